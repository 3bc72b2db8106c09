package app.feedback

// Outcomes of a feedback upload: the post went through, or it failed and the row is kept.
class FeedbackSyncFinished

class FeedbackSyncFailed
