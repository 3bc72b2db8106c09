package app.feedback

import app.zennonix.util.AppUtils

class ResetTask(
    private val sender: FeedbackRepository,
    private val feedbackId: Int
) {
    /**
     * Clears the feedback tables for feedbackId through the repository's database manager.
     */
    suspend fun run() {
        AppUtils.runWithDatabase(
            sender.databaseManager,
            ClearFeedbackTables(feedbackId, null)
        )
    }
}
