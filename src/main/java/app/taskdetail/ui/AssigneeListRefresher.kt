/*
 * Shows a page of org contacts in the assignee sheet: it clears the syncing flag, attaches
 * assigneeAdapter to the container RecyclerView and submits the data, then redraws the whole list.
 */
package app.taskdetail.ui

import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet

class AssigneeListRefresher(private val sheet: MultipleAssigneeBottomSheet) {
    suspend fun refresh(value: PagingData<OrgContacts>) {
        sheet.setSyncing(false)
        (sheet.binding!!.containerB as RecyclerView).adapter = sheet.assigneeAdapter
        sheet.assigneeAdapter?.submitData(value)
        sheet.assigneeAdapter?.notifyDataSetChanged()
    }
}
