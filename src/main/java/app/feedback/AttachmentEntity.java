/*
 * Holds one attachment row: the owning feedback's row id, a file URI, three kind flags and a sync
 * failure counter. rowId is left at 0 by the constructor.
 */
package app.feedback;

public final class AttachmentEntity {
    public int rowId;
    public final int feedbackRowId;
    public String fileUri;
    public boolean isLogFile;
    public boolean isDiagnosticsFile;
    public boolean isImageFile;
    public int syncFailedCounter;

    public AttachmentEntity(int feedbackRowId) {
        this.feedbackRowId = feedbackRowId;
        // fileUri starts empty rather than null.
        this.fileUri = "";
    }
}
