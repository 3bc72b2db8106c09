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

    public FeedbackEntity(int id, int retryCount) {
        this.id = id;
        this.retryCount = retryCount;
        // createdTime starts at -1, and message and sessionId start empty, never null.
        this.createdTime = -1;
        this.message = "";
        this.sessionId = "";
    }
}
