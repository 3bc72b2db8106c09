/*
 * Handles the result of an archive call from the more-options sheet, and acts only when kind is 0.
 * On Success it updates the task list view model, the sheet's label, the grandparent fragment and
 * the user, then closes the sheet. On ApiErrorResult it only shows a toast, and any other value is
 * ignored.
 */
package app.taskdetail.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import app.network.client.ApiErrorResult
import app.network.client.Success
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet

// Handles the archive result of the more sheet (kind 0); isSubtask holds the task's archive state.
class TaskDetailMoreResultObserver(
    private val sheet: TaskDetailMoreBottomSheet,
    private val groupId: String,
    private val entityId: String,
    private val bucketKey: String,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value is Success<*>) {
                sheet.taskListViewModel.archiveTask(groupId, entityId, bucketKey, !sheet.isSubtask)
                // A fresh, empty MutableLiveData replaces the old one, so observers that attach
                // later find no value from the result just handled.
                sheet.viewModel.statusLiveData = MutableLiveData()
                sheet.binding.subTaskTV.setText(if (sheet.isSubtask) R.string.convert_to_subtask else R.string.convert_to_task)
                // If either parent fragment is null, no result is sent. The toast and the back
                // press below still run.
                sheet.parentFragment?.parentFragment?.setFragmentResult("archiveSate", bundleOf("archiveSate" to !sheet.isSubtask))
                sheet.showToast(if (sheet.isSubtask) 2132017598 else 2132017659)
                sheet.requireActivity().onBackPressedDispatcher.onBackPressed()
            } else if (value is ApiErrorResult) {
                sheet.showToast(2132017891)
            }
        }
    }
}
