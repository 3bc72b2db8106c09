package app.taskdetail.ui

import account.flows.AuthManager
import app.annotation.Logger
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet

class InvitedMemberFilter (private val excludedList : ArrayList<String>,private val sheet: InvitesAssigneeBottomSheet):
    suspend (OrgContacts) -> Boolean {
    override suspend fun invoke(orgContact: OrgContacts): Boolean {

        Logger.log("Filter invited members item : " + orgContact.email)

        // A contact is kept only if its email is not excluded and its zuid differs from both the
        // current user's zuid and the sheet's ownerId. All checks are exact, case-sensitive matches.
        return !excludedList.contains(orgContact.email) && orgContact.zuid != AuthManager.getCurrentUser()?.zuid && orgContact.zuid != sheet.args.ownerId

    }

}
