/*
 * Handles a tap on one row of the task detail "more" bottom sheet, choosing the action from the
 * index given at construction. Indices 0 to 5 copy the task link, open the timeline, open the copy
 * or move screen, share the link, or archive. Any other index asks the user to confirm a delete.
 * The navigation actions pass the sheet's args together with the task, group and category fields
 * cached on the sheet, so those fields must be filled before a click. Archive either waits for a
 * confirmation or starts the archive request at once and then watches the view model's status.
 */
package app.taskdetail.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import navigation.NavHelper
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet
import kotlinx.coroutines.launch

/**
 * The clicked view v is ignored. Each row needs its own listener instance, built with its own
 * caseIndex against the same sheet.
 */
class TaskDetailMoreClickListener(private val sheet: TaskDetailMoreBottomSheet, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> { // Permalink
                sheet.trackEvent("Permalink-Task_Detail_More", hashMapOf())
                // activity is null once the sheet is detached. In that case the copy is skipped,
                // but the toast below still shows.
                sheet.activity?.apply {
                    ToDoApplication.copyToClipboard(this, sheet.getTaskUrl())
                }
                sheet.showToast(R.string.linkCopiedToClipBoard)
            }
            1 -> { // Timeline
                sheet.trackEvent("Timeline-Task_Detail_More", hashMapOf())
                NavHelper.getController(sheet)
                    .navigate(
                        ActionTaskDetailMoreBottomSheetToTaskTimelineArgs(
                            sheet.args.groupId,
                            sheet.args.entityId,
                            sheet.args.isOwner
                        )
                    )
            }
            2 -> { // Copy
                sheet.trackEvent("Copy-Task_Detail_More", hashMapOf())
                NavHelper.getController(sheet)
                    .navigate(
                        ActionTaskDetailMoreBottomSheetToCopyTask(
                            sheet.args.groupId,
                            sheet.args.entityId,
                            sheet.taskTitle,
                            sheet.groupName,
                            sheet.categoryName,
                            sheet.categoryId,
                            sheet.bucketKey, sheet.args.fromState
                        )
                    )
            }
            3 -> { // Move
                sheet.trackEvent("Move-Task_Detail_More", hashMapOf())
                NavHelper.getController(sheet)
                    .navigate(
                        ActionTaskDetailMoreBottomSheetToMoveTaskArgs(
                            sheet.args.groupId,
                            sheet.args.entityId,
                            sheet.taskTitle,
                            sheet.groupName,
                            sheet.categoryName,
                            sheet.categoryId,
                            sheet.bucketKey, sheet.args.fromState
                        )
                    )
            }
            4 -> { // Share
                sheet.trackEvent("Share-Task_Detail_More", hashMapOf())
                // This builds a plain-text ACTION_SEND carrying the task URL. createChooser with a
                // null title makes the system show its app picker on every share.
                val shareIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, sheet.getTaskUrl())
                    type = "text/plain"
                }
                sheet.startActivity(Intent.createChooser(shareIntent, null))
            }
            5 -> { // Archive
                val props = hashMapOf<String, String>().apply {
                    put("Archived", if (sheet.isSubtask) "true" else "false")
                }
                sheet.trackEvent("Archive-Task_Detail_More", props)
                // When isSubtask is false, the archive waits for the user's answer through
                // TaskDetailMoreConfirmAction with index 1. Otherwise it runs straight away.
                if (sheet.isSubtask.not()) {
                    sheet.showConfirmDialog(R.string.archive_confirmation_sub, TaskDetailMoreConfirmAction(sheet, 1))
                } else {
                    val viewModel = sheet.viewModel
                    // The request is launched in viewModelScope, so it continues after this click
                    // returns. Its outcome arrives through statusLiveData, which is observed
                    // below.
                    viewModel.viewModelScope.launch {
                        app.taskdetail.ui.ArchiveTaskAction(viewModel,
                            sheet.args.groupId,
                            sheet.args.entityId,
                            sheet.args.isArchive
                        )()
                    }
                    // The observer is bound to viewLifecycleOwner, so it is dropped when the
                    // sheet's view is destroyed. Handling of the result is passed to
                    // TaskDetailMoreResultObserver with index 0.
                    sheet.viewModel.statusLiveData.observe(
                        sheet.viewLifecycleOwner,
                        Observer(
                            TaskDetailMoreResultObserver(
                                sheet,
                                sheet.args.groupId,
                                sheet.args.entityId,
                                sheet.args.bucketKey,
                                0
                            )
                        )
                    )
                }
            }
            else -> { // Delete
                sheet.trackEvent("Delete-Task_Detail_More", hashMapOf())
                // Delete uses the same confirmation helper as archive, but with index 0 instead of
                // 1.
                sheet.showConfirmDialog(R.string.deleteConfirmationMsg, TaskDetailMoreConfirmAction(sheet, 0))
            }
        }
    }
}
