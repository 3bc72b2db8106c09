/*
 * Displays one PagingData batch in the assignee list, hiding progress, clearing the detail field's
 * error and re-marking the selected assignee.
 */
package app.creation.ui

import androidx.paging.PagingData
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import util.clearError

suspend fun CreationAssigneeBottomSheet.AssigneePagerCollector(pagingData: PagingData<User>) {
    progressVisible = false
    binding.detail.clearError()
    binding.containerB.adapter = assigneeAdapter
    assigneeAdapter?.submitData(pagingData)
    assigneeAdapter?.setSelectedZuid(selectedAssigneeId)
}
