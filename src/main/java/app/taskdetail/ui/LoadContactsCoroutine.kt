/*
 * Filters a paged stream of org contacts with an InvitedMembersFilter built from the zuid values
 * of the sheet's tempContactList. It then turns off syncing, attaches the invites adapter to the
 * list view and submits the filtered pages.
 */
package app.taskdetail.ui

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet

class LoadContactsCoroutine(
    private val sheet: InvitesAssigneeBottomSheet
) {
    private val loadStateListener = InvitesLoadStateListener(sheet, true)

    suspend fun run(data: PagingData<OrgContacts>) {
        val contactZuIds = sheet.tempContactList.map { it.zuid }
        val override = InvitedMembersFilter(contactZuIds, sheet)
        val contacts = data.filter(override)

        sheet.setSyncing(false)
        sheet.binding!!.containerB.adapter = sheet.invitesAdapter
        // Removing this instance's listener before adding it means repeated run calls on the same
        // object, one for each new page stream, register it only once.
        sheet.invitesAdapter?.removeLoadStateListener(loadStateListener)
        sheet.invitesAdapter?.addLoadStateListener(loadStateListener)
        sheet.invitesAdapter?.submitData(contacts)
    }
}
