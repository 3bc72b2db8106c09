/*
 * Filters a paged stream of org contacts against the sheet's current members and the signed-in
 * user, then hides the loading indicator and hands the result to the sheet's chip adapter. Both
 * branches of the fromAction check do the same work, so the outcome does not depend on which
 * action opened the sheet.
 */
package app.raltavan.listeners

import account.flows.AuthManager
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import app.annotation.Logger
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet

/**
 * Shows the given paged contacts, leaving out members already added and the current user.
 */
suspend fun AddMembersBottomSheet.membersFilterRefresher(pagingData: PagingData<OrgContacts>) {

    // Filter out already added members and the current user
    val initialContactStrings = ArrayList<String>(allMembers.size)
    // The member zuids are gathered once, before filtering, so each paged contact is checked
    // against this list; with no members, only the current user is removed.
    for (item in allMembers) {
        initialContactStrings.add(item.zuid)
    }

    if (fromAction == "MembersBottomSheet") {
        val filteredData = pagingData.filter { contact ->
            Logger.logMessage("Filter group members item : ", contact.zuid, "message")
            contact.zuid !in initialContactStrings && contact.zuid != AuthManager.getCurrentUser()?.zuid
        }

        setLoadingVisible(false)
        (binding.containerB as RecyclerView).adapter = selectedChipAdapter
        // The adapter is attached before data is submitted; when selectedChipAdapter is null, the
        // list gets no adapter and nothing is submitted.
        selectedChipAdapter?.submitData(filteredData)
    } else {
        val filteredData = pagingData.filter { contact ->
            Logger.logMessage("Filter group members item : ", contact.zuid, "message")
            contact.zuid !in initialContactStrings && contact.zuid != AuthManager.getCurrentUser()?.zuid
        }
        setLoadingVisible(false)
        (binding.containerB as RecyclerView).adapter = selectedChipAdapter
        selectedChipAdapter?.submitData(filteredData)
    }
}
