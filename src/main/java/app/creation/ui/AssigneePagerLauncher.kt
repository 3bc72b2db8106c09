/*
 * Streams the view model's paged assignees into the list, hiding progress and re-marking the
 * selected assignee on every emission.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

suspend fun CreationAssigneeBottomSheet.AssigneePagerLauncher() {
    dataSyncViewModel.value.getPagerData().collectLatest {
        progressVisible = false
        binding.containerB.adapter = assigneeAdapter
        assigneeAdapter?.submitData(it)
        assigneeAdapter?.setSelectedZuid(selectedAssigneeId)
    }
}
