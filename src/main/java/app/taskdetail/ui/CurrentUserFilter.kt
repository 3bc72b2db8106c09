package app.taskdetail.ui

import account.flows.AuthManager
import app.annotation.Logger
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

/**
 * Filter predicate that drops the current user from assignee search results.
 */
internal class CurrentUserFilter : suspend (OrgContacts) -> Boolean {

    override suspend fun invoke(item: OrgContacts): Boolean {
        Logger.log("Filter invited members item : ", item.zuid ,"message")
        // With no signed-in user, only contacts whose zuid is null are dropped.
        return item.zuid != AuthManager.getCurrentUser()?.zuid
    }
}
