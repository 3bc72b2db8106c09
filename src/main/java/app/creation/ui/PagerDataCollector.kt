/*
 * For each emitted page set, hides progress, attaches the adapter, submits the data, then
 * reapplies the selected assignee.
 */
package app.creation.ui

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet

internal class PagerDataCollector(
    private val sheet: CreationAssigneeBottomSheet,
) {
    suspend operator fun invoke(pagingItem: androidx.paging.PagingData<OrgContacts>) {
        sheet.setProgressVisible(false)
        (sheet.binding!!.contactsList as RecyclerView).setAdapter(sheet.assigneeAdapter)
        sheet.assigneeAdapter?.submitData(pagingItem)
        sheet.assigneeAdapter?.setSelectedZuid(sheet.selectedAssigneeId)
    }
}
