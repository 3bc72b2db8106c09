/*
 * Starts the delete or archive request in the view model's scope, then observes the matching
 * LiveData with the sheet's view lifecycle to react to the result.
 */
package app.taskdetail.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet
import kotlinx.coroutines.launch

// Runs once the more sheet's confirmation dialog is accepted: kind 0 deletes the task, any other kind archives it.
class TaskDetailMoreConfirmAction(private val sheet: TaskDetailMoreBottomSheet, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val viewModel = sheet.viewModel
        when (kind) {
            0 -> {
                // The launched request is not awaited, so its result arrives later through
                // deleteResult, which the next line observes.
                viewModel.viewModelScope.launch(block = DetailMoreLoadJob(viewModel, sheet.args.groupId, sheet.args.entityId))
                viewModel.deleteResult.observe(sheet.viewLifecycleOwner, Observer(TaskDetailMoreSettingObserver(sheet, 1)))
            }
            else -> {
                viewModel.viewModelScope.launch {
                    // isArchive from the sheet's arguments is passed to ArchiveTaskAction
                    // unchanged.
                    ArchiveTaskAction(viewModel, sheet.args.groupId, sheet.args.entityId, sheet.args.isArchive)()
                }
                viewModel.statusLiveData.observe(
                    sheet.viewLifecycleOwner,
                    Observer(TaskDetailMoreResultObserver(sheet, sheet.args.groupId, sheet.args.entityId, sheet.args.bucketKey, 0))
                )
            }
        }
    }
}
