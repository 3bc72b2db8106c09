/*
 * Deletes the stored data for one feedback id by running ClearFeedbackTables through the
 * repository's database manager.
 */
package app.feedback

import app.zennonix.util.AppUtils

internal class ResetTask(
    private val sender: FeedbackRepository,
    private val feedbackId: Int
) {
    suspend fun run() {
        AppUtils.runWithDatabase(
            sender.databaseManager,
            ClearFeedbackTables(feedbackId, null)
        )
    }
}
