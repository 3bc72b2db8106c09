/*
 * Looks up one feedback row by its row id through the database's feedback DAO.
 */
package app.feedback

import com.zoho.zennonix.core.ZennonixDB

class FeedbackEntityLoader(
    private val database: ZennonixDB,
    private val rowId: Int
) {
    suspend fun load(): FeedbackEntity? {
        return database.feedbackDao().getFeedbackByRowId(rowId)
    }
}
