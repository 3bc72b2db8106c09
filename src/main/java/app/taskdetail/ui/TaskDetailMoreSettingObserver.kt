/*
 * Reacts to the "more" sheet's settings switches and to the API results they trigger, choosing the
 * branch by a fixed index. Index 4, index 5 and the default branch each take the Boolean switch
 * value. Each of these marks one setting LiveData as Loading, swaps the observers on one result
 * LiveData for a fresh instance of this class, launches the request and logs an analytics event.
 * Indices 0, 2 and 3 are those fresh observers: on Success they copy a switch state into the sheet
 * and send the inverted value to the grandparent fragment. Index 1 handles a delete result by
 * pruning lists, refreshing the widget and leaving the screen.
 */
package app.taskdetail.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import navigation.NavHelper
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlinx.coroutines.launch

/**
 * p1 is Any? so one class can serve both Boolean switch callbacks and ApiResult observers. It is
 * cast without a check, so pairing an index with the wrong source throws ClassCastException.
 */
class TaskDetailMoreSettingObserver(private val sheet: TaskDetailMoreBottomSheet, private val caseIndex: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val result = p1 as ApiResult<*>
                when (result) {
                    is Success -> {
                        // The switch is read when the result arrives, not when the request was
                        // sent. The bundle carries the opposite value: a checked switch sends
                        // disableComments = false.
                        sheet.isPinned = sheet.binding.fithestask.isChecked
                        // The result goes two fragment levels up. If either parent is null,
                        // nothing is sent, but isPinned is still updated.
                        sheet.parentFragment?.parentFragment?.apply {
                            val bundle =
                                bundleOf("disableComments" to !sheet.binding.fithestask.isChecked)
                            setFragmentResult("disableComments", bundle)
                        }
                    }
                    is ApiErrorResult -> {}
                    is Loading -> {}
                }
            }
            1 -> {
                val result = p1 as ApiResult<*>
                when (result) {
                    is Success -> {
                        val viewModel = sheet.viewModel
                        // A new empty MutableLiveData replaces deleteResult. Observers of the old
                        // instance stop receiving values, and a new observer gets no stale value.
                        viewModel.deleteResult = MutableLiveData()
                        // The task is dropped from the task list view model by group and entity
                        // id, then again under args.bucketKey.
                        sheet.taskListViewModel.removeDeletedTask(
                            sheet.args.groupId,
                            sheet.args.entityId
                        )
                        sheet.taskListViewModel.removeTaskFromList(
                            sheet.args.groupId,
                            sheet.args.entityId,
                            sheet.args.bucketKey
                        )

                        sheet.showAllListViewModel.search(sheet.args.entityId)
                        val context = sheet.requireContext()
                        // The widget refresh has two steps. notifyAppWidgetViewDataChanged makes
                        // every TodayListWidget instance reload its task_list collection, and the
                        // ACTION_APPWIDGET_UPDATE broadcast with the same ids asks the provider to
                        // update them.
                        val appWidgetManager =
                            AppWidgetManager.getInstance(context)
                        val allWidgetIds = appWidgetManager.getAppWidgetIds(
                            ComponentName(
                                context,
                                TodayListWidget::class.java
                            )
                        )
                        appWidgetManager.notifyAppWidgetViewDataChanged(
                            allWidgetIds, R.id.task_list
                        )

                        val intent = Intent(
                            context,
                            TodayListWidget::class.java
                        )
                        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        intent.putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds
                        )
                        context.sendBroadcast(intent)
                        sheet.showToast(R.string.taskDeletedSuccess)

                        // When the sheet was opened from task detail, the grandparent's stack is
                        // popped through taskDetailFragment inclusive, so the deleted task's page
                        // closes as well.
                        if (sheet.args.fromState == "taskDetail") {
                            sheet.parentFragment?.parentFragment?.apply {
                                NavHelper.getController(this)
                                    .popBackStack(
                                        R.id.taskDetailFragment, true
                                    )
                            }
                        } else {
                            // Otherwise the grandparent's current back stack entry stores the
                            // value "deleteId" under the key entityId, and the parent then
                            // navigates up.
                            sheet.parentFragment?.parentFragment?.let {
                                NavHelper.getController(it)
                                    ?.currentBackStackEntry?.savedStateHandle?.set(
                                        sheet.args.entityId,
                                        "deleteId"
                                    )
                            }
                            sheet.parentFragment?.let {
                                NavHelper.getController(it)?.navigateUp()
                            }
                        }
                    }
                    is ApiErrorResult -> {
                        // Only the delete branch reports errors. In branches 0, 2 and 3, an
                        // ApiErrorResult leaves the sheet's fields unchanged.
                        sheet.showToast(R.string.goofy_error)
                    }
                    is Loading -> {}
                }
            }
            2 -> {
                val result = p1 as ApiResult<*>
                when (result) {
                    is Success -> {
                        sheet.isMuted = sheet.binding.leave.isChecked
                        sheet.parentFragment?.parentFragment?.apply {
                            val bundle =
                                bundleOf("refuseInvites" to !sheet.binding.leave.isChecked)
                            setFragmentResult("refuseInvites", bundle)
                        }
                    }
                    is ApiErrorResult -> {}
                    is Loading -> {}
                }
            }
            3 -> {
                val result = p1 as ApiResult<*>
                when (result) {
                    is Success -> {
                        sheet.isCompleted = sheet.binding.fiveday.isChecked
                        sheet.parentFragment?.parentFragment?.apply {
                            val bundle =
                                bundleOf("unwatch" to !sheet.binding.fiveday.isChecked)
                            setFragmentResult("unwatch", bundle)
                        }
                    }
                    is ApiErrorResult -> {}
                    is Loading -> {}
                }
            }
            4 -> {
                // p1 only sets the analytics mode. The request itself sends sheet.isPinned.
                val it = p1 as Boolean
                val viewModel = sheet.viewModel
                // Each toggle branch has its own slot: this branch uses settingLiveData(0), the
                // invites branch 1 and the watch branch 2.
                viewModel.settingLiveData(0).value = Loading<Any>()
                // Removing the earlier observers for this owner before adding one below keeps a
                // single observer on categoryResult, so each Success is handled once.
                viewModel.categoryResult.removeObservers(sheet.viewLifecycleOwner)
                viewModel.viewModelScope.launch {
                    app.taskdetail.ui.CommentsToggleRequest(viewModel,
                        sheet.args.groupId, sheet.args.entityId, sheet.isPinned
                    ).invoke(this)
                }
                // The toast is chosen from the current switch state right away, before the request
                // finishes.
                sheet.showToast(if (sheet.binding.fithestask.isChecked) R.string.pinSuccess else R.string.unpinSuccess)
                sheet.viewModel.categoryResult.observe(
                    sheet.viewLifecycleOwner, Observer(
                        TaskDetailMoreSettingObserver(sheet, 0)
                    )
                )
                val props = hashMapOf<String, String>()
                // For example, p1 = true logs Comments_Mode = "comments disabled".
                val mode = if (it) "comments disabled" else "comments enabled"
                props["Comments_Mode"] = mode
                props["Comments_Mode"] = mode
                sheet.trackEvent("Comments-Task_Detail_More", props)
            }
            5 -> {
                val it = p1 as Boolean
                val props = hashMapOf<String, String>()
                val viewModel = sheet.viewModel
                viewModel.settingLiveData(1).value = Loading<Any>()
                // This is the same pattern as branch 4, applied to groupResult. Its results are
                // handled by index 2, which updates isMuted and sends refuseInvites.
                viewModel.groupResult.removeObservers(sheet.viewLifecycleOwner)
                viewModel.viewModelScope.launch {
                    app.taskdetail.ui.lockInvites(viewModel,
                        sheet.args.groupId, sheet.args.entityId, sheet.isMuted
                    )
                }
                sheet.showToast(if (sheet.binding.leave.isChecked) R.string.remoteInviteSuccess else R.string.allowInviteSuccess)
                sheet.viewModel.groupResult.observe(
                    sheet.viewLifecycleOwner, Observer(
                        TaskDetailMoreSettingObserver(sheet, 2)
                    )
                )
                // For example, p1 = false logs Invites_Mode = "invites allowed".
                val mode = if (it) "invites denied" else "invites allowed"
                props["Invites_Mode"] = mode
                props["Invites_Mode"] = mode
                sheet.trackEvent("Refuse_Other_Invitees-Task_Detail_More", props)
            }
            else -> {
                val it = p1 as Boolean
                val props = hashMapOf<String, String>()
                val viewModel = sheet.viewModel
                viewModel.settingLiveData(2).value = Loading<Any>()
                // This is the same pattern again on watchResult. Its results are handled by index
                // 3, which updates isCompleted and sends unwatch.
                viewModel.watchResult.removeObservers(sheet.viewLifecycleOwner)
                viewModel.viewModelScope.launch {
                    app.taskdetail.ui.watchTask(viewModel,
                        sheet.args.groupId,
                        sheet.args.entityId,
                        sheet.isCompleted
                    )
                }
                sheet.showToast(if (sheet.binding.fiveday.isChecked) R.string.report_success else R.string.watching_success)
                sheet.viewModel.watchResult.observe(
                    sheet.viewLifecycleOwner, Observer(
                        TaskDetailMoreSettingObserver(sheet, 3)
                    )
                )
                // The Boolean is logged as the text "true" or "false" under Unwatch.
                val mode = if (it) "true" else "false"
                props["Unwatch"] = mode
                props["Unwatch"] = mode
                sheet.trackEvent("Watch-Task_Detail_More", props)
            }
        }
    }
}
