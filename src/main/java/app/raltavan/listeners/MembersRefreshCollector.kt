package app.raltavan.listeners

import account.flows.AuthManager
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet

/**
 * Shows the given paged contacts, leaving out the initial contacts and the current user.
 *
 * Nothing is shown when the sheet was opened from "MembersBottomSheet".
 *
 * @param pagingData  Paged Data
 */
suspend fun AddMembersBottomSheet.membersRefreshCollector(pagingData: PagingData<OrgContacts>) {
        // Filter out the initial contacts and the current user
        val initialContactStrings = ArrayList<String>(initialContacts.size)
        // This uses initialContacts, not allMembers, so members added in this session are not left
        // out here.
        for (item in initialContacts) {
            initialContactStrings.add(item.zuid)
        }
        val filteredData = pagingData.filter { contact ->
            contact.zuid !in initialContactStrings && contact.zuid != AuthManager.getCurrentUser()?.zuid
        }

        // From "MembersBottomSheet" the adapter is left untouched and the loading indicator keeps
        // its state.
        if (fromAction != "MembersBottomSheet") {
            setLoadingVisible(false)
            (binding.containerB as RecyclerView).adapter = selectedChipAdapter
            selectedChipAdapter?.submitData(filteredData)
        }
}
