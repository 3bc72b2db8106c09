/*
 * Provides the more-options sheet's actions for a task as callbacks. Each action launches a
 * request coroutine in the sheet view model's scope, using the group and entity ids from the sheet
 * arguments, then observes the matching LiveData with the sheet's view lifecycle.
 * ArchiveResultObserver reacts to the archive outcome. On success it updates the task list, flips
 * the title, notifies the list screen and navigates back. On error it only shows a message, and it
 * ignores Loading.
 */
package app.taskdetail.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet
import kotlinx.coroutines.launch

/**
 * Needs the sheet to have a view when invoked, since observing uses viewLifecycleOwner.
 */
class TaskDetailSupplier(private val sheet: TaskDetailMoreBottomSheet) : () -> Unit {
    override fun invoke() {
        val model = sheet.viewModel
        val groupId = sheet.args.groupId
        val entityId = sheet.args.entityId
        // The request object itself is the coroutine body, so it runs in the view model's scope
        // and can outlive the sheet's view.
        model.viewModelScope.launch(block = DetailStatusRequest(model, groupId, entityId))

        // Tied to the view lifecycle, so the observer is dropped when the sheet's view is
        // destroyed, while the launched request may keep running.
        sheet.viewModel.statusLiveData.observe(
            sheet.viewLifecycleOwner,
            Observer(StatusResultObserver(sheet))
        )
    }
}

class TaskArchiveSupplier(private val sheet: TaskDetailMoreBottomSheet) : () -> Unit {
    override fun invoke() {
        val model = sheet.viewModel
        val groupId = sheet.args.groupId
        val entityId = sheet.args.entityId
        val isArchived = sheet.args.isArchived
        // Passes the current archive state so the request can act on it.
        model.viewModelScope.launch(block = ArchiveTaskRequest(model, groupId, entityId, isArchived))

        // These are read from the same arguments as groupId and entityId above, so they hold the
        // same values.
        val archiveGroupId = sheet.args.groupId
        val archiveEntityId = sheet.args.entityId
        val bucketKey = sheet.args.bucketKey
        sheet.viewModel.archiveResult.observe(
            sheet.viewLifecycleOwner,
            Observer(ArchiveResultObserver(sheet, archiveGroupId, archiveEntityId, bucketKey))
        )
    }
}

class ArchiveResultObserver(
    private val sheet: TaskDetailMoreBottomSheet,
    private val groupId: String,
    private val entityId: String,
    private val bucketKey: String
) : (ApiResult<*>) -> Unit {
    override fun invoke(value: ApiResult<*>) {
        if (value is Success<*>) {
            // The list view model receives the negated flag as the task's new archive state.
            sheet.taskListViewModel.archiveTask(
                groupId,
                entityId,
                bucketKey,
                !sheet.isArchived
            )
            // Replaces archiveState with an empty LiveData rather than clearing it.
            sheet.viewModel.archiveState = MutableLiveData()
            // Reads sheet.isArchived at this point; when it is true the title shows the archive
            // label.
            sheet.binding.title.setText(if (sheet.isArchived) R.string.archive else R.string.unArchive)

            // tells the list screen two levels up that the archive state flipped
            val parentFragment = sheet.parentFragment
            // If the sheet has no parent or grandparent fragment, the result is silently skipped
            // and only the message and back navigation follow.
            if (parentFragment != null) {
                val parentParentFragment = parentFragment.parentFragment
                if (parentParentFragment != null) {
                    // The bundle key matches the request key, and the value is the negated archive
                    // flag.
                    parentParentFragment.setFragmentResult(
                        "archiveSate",
                        bundleOf("archiveSate" to !sheet.isArchived)
                    )
                }
            }

            sheet.showMessage(if (sheet.isArchived) 2132017598 else 2132017659)
            // Closes the sheet through the back dispatcher once the message is queued.
            sheet.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else if (value is ApiErrorResult) {
            // Failure leaves the archive state, title and lists unchanged.
            sheet.showMessage(2132017891)
        } else if (value is Loading) {
        }
    }
}
