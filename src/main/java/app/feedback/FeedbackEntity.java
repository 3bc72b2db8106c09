/*
 * Holds one feedback record. id and retryCount are fixed at construction, while rowId, sync
 * status, the text fields and the device and user row links stay writable.
 */
package app.feedback;

public final class FeedbackEntity {
    public final int id;
    public final int retryCount;
    public int rowId;
    public int syncStatus;
    public String sessionId;
    public long createdTime;
    public String message;
    public String feedInfo = "";
    public String guestInfo = "";
    /**
     * Both row links start at -1 rather than 0, and the constructor also sets createdTime to -1.
     */
    public int deviceRowId = -1;
    public int userRowId = -1;

    public FeedbackEntity(int id, int retryCount) {
        this.id = id;
        this.retryCount = retryCount;
        this.createdTime = -1;
        this.message = "";
        this.sessionId = "";
    }
}
