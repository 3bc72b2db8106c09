/*
 * Filters a paged contact snapshot for the invite sheet, clears the syncing flag, attaches
 * invitesAdapter to the sheet's list view and submits the filtered result.
 */
package app.taskdetail.ui

import account.flows.AuthManager
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet

internal suspend fun InvitesAssigneeBottomSheet.MemberPagingCollector(v: PagingData<OrgContacts>) {
    val noInviteContact = invitedMembers.map { it.zuid }
    // Leaves out already invited members, the current user and the assignee
    val filteredItems = v.filter { item ->
        item.zuid !in noInviteContact &&
                item.zuid != AuthManager.getCurrentUser()?.zuid &&
                item.zuid != args.zuid
    }
    setSyncing(false)
    (binding!!.containerB as RecyclerView).adapter = invitesAdapter
    invitesAdapter?.a(InvitesAdapterListener(this, false, 0))
    invitesAdapter?.submitData(filteredItems)
}
