package app.feedback;

public final class AttachmentEntity {
    public int id;
    public final int feedbackId;
    public String filePath;
    public boolean uploaded;
    public int count;
    public boolean failed;
    public boolean locked;

    public AttachmentEntity(int feedbackId) {
        this.feedbackId = feedbackId;
        // filePath starts empty rather than null.
        this.filePath = "";
    }
}
