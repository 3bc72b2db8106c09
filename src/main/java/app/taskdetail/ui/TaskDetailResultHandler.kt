/*
 * Handles fragment results for a task detail screen, with the branch fixed by the caseIndex given
 * at construction rather than by the request key. Each branch reads its payload from the Bundle
 * and writes it into the screen's views and cached task data. Most branches then copy the screen's
 * backStack with a new details map and taction and pass it to taskDetailViewModel.updateTask.
 * Several also log to Analytics and publish a TaskBackStackModel as a new fragment result. The
 * priority and status branches also ask every TodayListWidget instance to refresh. All mutable
 * state lives on the screen, so the handler itself holds only the screen and the index.
 */
package app.taskdetail.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import android.support.v4.media.session.a_2 as Analytics
import app.creation.ui.OrgContactsAdapter
import util.ViewUtils
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import app.taskdetail.actions.updateTask

/**
 * Being a function of a request key and a Bundle, an instance can be passed wherever such a
 * listener lambda is expected. caseIndex values 0 to 10 pick their own branches, and any other
 * value runs the status branch.
 */
class TaskDetailResultHandler(
    val screen: TaskDetailScreen,
    val caseIndex: Int
) : (String, android.os.Bundle) -> Unit {
    /**
     * The request key is only cast and never read, so one instance is needed per result source,
     * each built with its own caseIndex.
     */
    override fun invoke(requestKey: String, resultData: android.os.Bundle) {
        when (caseIndex) {
            0 -> {
                val assignee = requestKey as String
                val bundle = resultData as android.os.Bundle
                // Reads the picked contact; the non-null assertion on the next line throws if the
                // Bundle has no entry under this key.
                val data = bundle.getParcelable<OrgContacts>("TASK_DETAIL_ASSIGNEE")
                screen.binding!!.assigneeText.setText(data!!.displayName())
                // copy replaces the whole details map with one "assignee" entry; if backStack is
                // null the safe call leaves it null and updateTask receives null.
                screen.backStack = screen.backStack?.copy(details = mapOf("assignee" to data.id), taction = "changeAssignee")
                // Called after the copy so the request carries the new assignee rather than the
                // previous details.
                screen.taskDetailViewModel.updateTask(screen.backStack)
                // Only the navigation ids and the new assignee id are set; every other field keeps
                // the model's defaults.
                val summaryEditData = TaskBackStackModel(
                    screen.navArgs.groupId,
                    screen.navArgs.entityId,
                    screen.navArgs.bucketKey,
                    assigneeId = data.id
                )

                // Evaluated after setText above, so it is "true" whenever the new display name is
                // non-empty.
                val input = hashMapOf("Has_Assignee_Changed" to
                    "${screen.binding!!.assigneeText.text.isNotEmpty()}")
                Analytics.logEvent("Task_Edit-Task", input)
                screen.binding!!.assigneeText.text.isNotEmpty()

                // Key and Bundle entry share one name, so a listener registered for
                // "TASK_ASSIGNEE_UPDATE" reads the model back under the same string.
                screen.setFragmentResult(
                    "TASK_ASSIGNEE_UPDATE",
                    bundleOf("TASK_ASSIGNEE_UPDATE" to summaryEditData)
                )
                return
            }
            1 -> {
                val assignee = requestKey as String
                val bundle = resultData as android.os.Bundle
                // Same flow as case 0 but for a group member, whose numeric zid is turned into a
                // string for both the request and the published result.
                val assignType = bundle.getParcelable<Glist>("zGroup_member")
                screen.binding!!.assigneeText.text = assignType!!.fn
                screen.backStack = screen.backStack?.copy(
                    details = mapOf("assignee" to assignType.zid.toString()),
                    taction = "changeAssignee"
                )
                screen.taskDetailViewModel.updateTask(screen.backStack)
                // Publishes under the same key as case 0, so listeners get the same model shape
                // from either picker.
                screen.setFragmentResult(
                    "TASK_ASSIGNEE_UPDATE",
                    bundleOf(
                        "TASK_ASSIGNEE_UPDATE" to TaskBackStackModel(
                            screen.navArgs.groupId,
                            screen.navArgs.entityId,
                            screen.navArgs.bucketKey,
                            assigneeId = assignType.zid.toString()
                        )
                    )
                )
                return
            }
            2 -> {
                val assignType = requestKey as String
                val bundle = resultData as android.os.Bundle
                val uri = bundle.getString("image_uri")
                // A null or empty uri makes the branch return without uploading, logging or
                // observing anything.
                if (uri != null && uri.isNotEmpty()) {
                    screen.addAttachmentViewModel.uploadAttachment(
                        uri,
                        screen.navArgs.groupId,
                        screen.navArgs.entityId
                    )

                    val input = hashMapOf("edited" to "Attachment Added")
                    Analytics.logEvent("Task_Detail-Task", input)
                    // The previous pick's observer is removed first, so each result is handled once.
                    // Bound to viewLifecycleOwner, it is also removed when the fragment's view is destroyed.
                    val onAttachmentResult = TaskDetailObserverHandler(screen, 2)
                    screen.addAttachmentViewModel.attachmentState.removeObservers(screen.viewLifecycleOwner)
                    screen.addAttachmentViewModel.attachmentState.observe(
                        screen.viewLifecycleOwner
                    ) { onAttachmentResult(it) }
                }
                return
            }
            3 -> {
                val assignType = requestKey as String
                val bundle = resultData as android.os.Bundle
                val data = bundle.getParcelable<Category>("CategoryBottomSheetFragment")
                // The category name goes to the view first and is then read back from it, so
                // currentGroupName always matches what is shown.
                screen.binding!!.categoryText.text = data?.categoryName
                screen.currentGroupName = screen.binding!!.categoryText.text.toString()
                screen.lastSummary = data!!.categoryId
                screen.backStack = screen.backStack?.copy(
                    details = mapOf("categoryId" to data.categoryId), taction = "changeCategory"
                )

                // Keeps the cached task in step with the change just sent, so later comparisons
                // against initialTaskData see the new category.
                screen.initialTaskData?.tasks?.categoryId = data.categoryId

                val input = hashMapOf(
                    "Has_Changed_Category" to
                        "${screen.binding!!.categoryText.text.isNotEmpty()}")
                Analytics.logEvent("Task_Edit-Task", input)
                screen.binding!!.categoryText.text.isNotEmpty()
                // Here updateTask follows the analytics call; the order does not matter because
                // backStack was already copied.
                screen.taskDetailViewModel.updateTask(screen.backStack)
                return
            }
            4 -> {
                val f = requestKey as String
                val bundle = resultData as android.os.Bundle
                // The list is required; a missing entry throws at the non-null assertion.
                val assignees = bundle.getParcelableArrayList<OrgContacts>("EDITED_ASSIGNEES_LIST")!!
                // Compared against the old screen.assignees before it is replaced below, so this
                // removal request is sent only when a non-empty list becomes empty.
                if (assignees.isEmpty() && screen.assignees.isNotEmpty()) {
                    screen.backStack = screen.backStack?.copy(
                        details = mapOf("assignee" to ""),
                        taction = "changeAssignees")
                    screen.taskDetailViewModel.updateTask(screen.backStack)
                    val input = hashMapOf(
                        "Has_Assignee_Removed" to "true")
                    Analytics.logEvent("Task_Edit-Task", input)
                }
                screen.assignees = assignees

                // Build comma-separated IDs list
                var isMultipleAssignees = ""
                // Each id must parse as a Long, or toLong throws NumberFormatException.
                val assigneeIds = assignees.map { it.id.toLong() }
                screen.initialTaskData?.tasks?.assigneeIds = assigneeIds
                // Joins the ids with commas: ids 12 and 34 give "12,34", a single id 12 gives
                // "12", and an empty list leaves "".
                assigneeIds.forEach { id ->
                    if (isMultipleAssignees == "") isMultipleAssignees = id.toString()
                    else isMultipleAssignees += ",$id"
                }

                // A comma means more than one assignee, so "12,34" sends "changeAssignees" while
                // "12" or "" sends "changeAssignee".
                val taction = if (isMultipleAssignees.contains(",")) "changeAssignees" else "changeAssignee"
                screen.backStack = screen.backStack?.copy(
                    details = mapOf("assignee" to isMultipleAssignees),
                    taction = taction)
                // This request is sent in every case, so clearing all assignees issues two
                // requests, the second with an empty assignee string.
                screen.taskDetailViewModel.updateTask(screen.backStack)
                val input = hashMapOf(
                    "Has_Assignee_Changed" to "true",
                    "Has_Multiple_Assignee" to "${isMultipleAssignees.contains(",")}"
                )
                Analytics.logEvent("Task_Edit-Task", input)

                // A non-empty list swaps the single-name text for the list view, backed by a new
                // adapter whose callback is the screen.
                if (assignees.isNotEmpty()) {
                    ViewUtils.hide(screen.binding!!.assigneeText)

                    ViewUtils.show(screen.binding!!.assigneeList)
                    var adapter = OrgContactsAdapter()
                    adapter.callback = screen
                    adapter.submitList(assignees.toList())
                    // Run in the fragment's lifecycleScope, so the assignment is dropped if that
                    // scope is cancelled before the coroutine runs.
                    screen.lifecycleScope.launch {
                        screen.binding!!.assigneeList.adapter = adapter
                    }
                } else {
                    screen.lifecycleScope.launch {
                        ViewUtils.show(screen.binding!!.assigneeText)
                        ViewUtils.hide(screen.binding!!.assigneeList)
                    }
                }

                // The published model carries the comma-joined id string in assigneeId, so
                // listeners must split it themselves.
                screen.setFragmentResult(
                    "EDITED_ASSIGNEES_LIST_MULTIPLE",
                    bundleOf("EDITED_ASSIGNEES_LIST_MULTIPLE" to
                                TaskBackStackModel(
                                    screen.navArgs.groupId,
                                    screen.navArgs.entityId,
                                    screen.navArgs.bucketKey,
                                    assigneeId = isMultipleAssignees
                                )
                    )
                )
                return
            }
            5 -> {
                val f = requestKey as String
                val bundle = resultData as android.os.Bundle
                // A missing entry gives null and leaves the like views untouched.
                val likeCount = bundle.getString("TASK_LIKES_UPDATE")
                if (likeCount != null) {
                    // Empty or "0" hides the count and resets the icon; any other string, such as
                    // "3", is shown and stored in likesCount.
                    if (likeCount.isEmpty() || likeCount == "0") {
                        ViewUtils.hide(screen.binding!!.likeCountText)
                        screen.binding!!.likeIcon.setImageResource(R.drawable.ic_support_icon)
                    } else {
                        ViewUtils.show(screen.binding!!.likeCountText)
                        screen.binding!!.likeCountText.text = likeCount
                        screen.likesCount = likeCount
                    }
                }
                return
            }
            6 -> {
                val f = requestKey as String
                val bundle = resultData as android.os.Bundle
                // Both screen fields receive the negation of the flag, and no updateTask request
                // is made, so only local state changes.
                val refuseInvites = bundle.getBoolean("refuseInvites")
                screen.allowInvites = !refuseInvites
                screen.initialTaskData?.gnrl?.lockInvites = !refuseInvites
                return
            }
            7 -> {
                val f = requestKey as String
                val bundle = resultData as android.os.Bundle
                // The same archive flag is written to three fields; this branch sends nothing to
                // the view model.
                val archiveSate = bundle.getBoolean("archiveSate")
                screen.isEditAllowed = archiveSate
                screen.isArchived = archiveSate
                screen.initialTaskData?.tasks?.isArchived = archiveSate
                return
            }
            8 -> {
                val f = requestKey as String
                val bundle = resultData as android.os.Bundle
                val customStatusName = bundle.getString("customStatus")
                val subtaskId = bundle.getString("subtaskId")
                // Every subtask whose id equals subtaskId gets the new status name; with no match
                // the list stays unchanged.
                screen.initialTaskData?.tasks?.subtask?.forEach { taskData ->
                    if (taskData.id == subtaskId) {
                        taskData.tasks?.status = customStatusName
                    }
                }
                return
            }
            9 -> {
                val f = requestKey as String
                val bundle = resultData as android.os.Bundle
                // Like cases 6 to 8, this branch only updates local fields and sends no request.
                val disableComments = bundle.getBoolean("disableComments")
                screen.allowComments = disableComments
                screen.initialTaskData?.gnrl?.allowComments = disableComments
                return
            }
            10 -> {
                val priority = requestKey as String
                val bundle = resultData as android.os.Bundle
                val data = bundle.getString("PriorityBottomSheetFragment")

                // Text is set before updateStatusColor so that call sees the new priority label.
                screen.binding!!.priorityText.text = data
                screen.updateStatusColor()
                // The request carries the numeric index from getPriorityIndex as a string, while
                // the published summary below carries the label text.
                screen.backStack = screen.backStack?.copy(
                    details = mapOf("priority" to screen.getPriorityIndex(data).toString()),
                    taction = "changePriority")

                // Set after the copy, so the priority field is written on the copied object that
                // updateTask receives.
                screen.backStack?.priority = screen.getPriorityIndex(data).toString()
                screen.taskDetailViewModel.updateTask(screen.backStack)
                val summaryEditData = TaskBackStackModel(
                    screen.navArgs.groupId,
                    screen.navArgs.entityId,
                    screen.navArgs.bucketKey,
                    priority = screen.binding!!.priorityText.text.toString()
                )

                screen.initialTaskData?.tasks?.priority = screen.binding!!.priorityText.text.toString()
                val context = screen.requireContext()
                val mAppWidgetManager = AppWidgetManager.getInstance(context)
                // Collects the ids of all placed TodayListWidget instances; with none placed, the
                // notify and broadcast calls get an empty array.
                val ids = mAppWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context, TodayListWidget::class.java)
                                                           )
                // Makes the collection views with id stack_view in those widgets reload their
                // data.
                mAppWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.stack_view)
                // The explicit ACTION_APPWIDGET_UPDATE broadcast with the ids makes the widget
                // provider run its update for those instances.
                val intent = Intent(context, TodayListWidget::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                }
                context.sendBroadcast(intent)
                val input = hashMapOf(
                    "Has_Priority_Changed" to
                        "${screen.binding!!.priorityText.text.isNotEmpty()}")
                screen.binding!!.priorityText.text.isNotEmpty()
                Analytics.logEvent("Task_Edit-Task", input)
                screen.setFragmentResult(
                    "PriorityChangedBottomSheetFragment",
                        bundleOf("PriorityChangedBottomSheetFragment" to summaryEditData))
                return
            }
            else -> {
                val f = requestKey as String
                val bundle = resultData as android.os.Bundle
                // The status branch is the fallback for any caseIndex above 10 or below 0.
                val data = bundle.getParcelable<CustomStatusResponse>("StatusBottomSheetFragment")
                // Color.parseColor needs a color string such as "#FF0000"; a null or badly formed
                // statusColour throws IllegalArgumentException.
                screen.binding!!.statusText.setTextColor(
                    Color.parseColor(data?.statusColour)
                                                      )
                // statusId "3" gets the green dot, and "2" or any other id gets the red dot, which
                // the color filter below then tints.
                screen.binding!!.statusIcon.setImageResource(
                    if (data?.statusId == "2") R.drawable.red_dot
                    else if (data?.statusId == "3") R.drawable.green_dot
                    else R.drawable.red_dot)
                screen.binding!!.statusIcon.setColorFilter(
                    Color.parseColor(data?.statusColour)
                                                        )
                screen.binding!!.statusText.text = data?.statusName
                // The details map is replaced only when data is present; taskStatus is set on the
                // line below either way.
                if (data != null) {
                    screen.backStack = screen.backStack?.copy(
                        details = mapOf("status" to data.statusId), taction = "changeStatus")
                }
                screen.backStack?.taskStatus = data!!.statusId
                screen.taskDetailViewModel.updateTask(screen.backStack)
                val context = screen.requireContext()
                val mAppWidgetManager = AppWidgetManager.getInstance(context)
                val ids = mAppWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context, TodayListWidget::class.java)
                                                           )
                mAppWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.stack_view)
                val intent = Intent(context, TodayListWidget::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                }
                context.sendBroadcast(intent)
                // Mirrors the new status into the cached task so initialTaskData matches the
                // request just sent.
                screen.initialTaskData?.tasks?.status = data?.statusId
                val updateData = TaskBackStackModel(
                    screen.navArgs.groupId,
                    screen.navArgs.entityId,
                    screen.navArgs.bucketKey,
                    taskStatus = data!!.statusId
                )

                // Status "3" cascades to every subtask, both in the cached task data and in the
                // view model's list.
                if (data.statusId == "3") {
                    // Update subtasks
                    screen.initialTaskData?.tasks?.subtask?.forEach { subtask ->
                        subtask.tasks?.status = "3"
                    }
                    // Refresh widget
                    val context = screen.requireContext()
                    val mAppWidgetManager = AppWidgetManager.getInstance(context)
                    val ids = mAppWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context, TodayListWidget::class.java)
                                                               )
                    mAppWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.stack_view)
                    val intent = Intent(context, TodayListWidget::class.java).apply {
                        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    }
                    context.sendBroadcast(intent)
                    // Update subtask list in view model
                    val subtasks = screen.taskDetailViewModel.mutableTaskListState.value as List<TaskDetailDTO>? ?: listOf<TaskDetailDTO>()
                    // Items are changed in place, so any holder of these same objects sees status
                    // "3" even before the reassignment below.
                    subtasks.forEachIndexed { i,
                                              item ->
                        item.tasks?.status = "3"
                    }
                    // Writing the list back to mutableTaskListState is what lets its observers
                    // react to the changed items.
                    screen.taskDetailViewModel.mutableTaskListState.value = subtasks
                }
                // Read after statusText was set above, so it reflects whether the new status name
                // is non-empty.
                val input = hashMapOf("Has_Status_Changed" to
                        "${screen.binding!!.statusText.text.isNotEmpty()}")
                Analytics.logEvent("Task_Edit-Task", input)
                // The published model carries only the navigation ids and the new status id under
                // "zTaskDetail_status".
                screen.setFragmentResult(
                    "zTaskDetail_status",
                    bundleOf(
                        "zTaskDetail_status" to updateData)
                )
                return
            }
        }
    }
}
