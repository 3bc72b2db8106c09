/*
 * Keeps an org contact only when its zuid is not in the given list, is not the signed-in user's
 * zuid, and is not the sheet's owner id.
 */
package app.taskdetail.ui

import account.flows.AuthManager
import app.annotation.Logger
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet

class InvitedMembersFilter(private val list: List<String>, private val sheet: InvitesAssigneeBottomSheet) : Function1<OrgContacts, Boolean> {
    override fun invoke(p1: OrgContacts): Boolean {
        Logger.log("Filter invited members item : ", p1.zuid, "message")
        return if (list.contains(p1.zuid)) false else p1.zuid != AuthManager.getCurrentUser()?.zuid && p1.zuid != sheet.args.ownerId
    }
}
