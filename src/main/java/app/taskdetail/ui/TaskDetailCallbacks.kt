/*
 * Dispatches observed values for the task detail screen, with the constructor's mode choosing how
 * invoke casts and handles each value. The branches cover assignees, attachment deletion, comment
 * counts, moves, editability, access requests, statuses, subtasks and checklist items. Each branch
 * writes into the screen's binding, its fields or its view models. Several branches start
 * coroutines in lifecycleScope or viewModelScope instead of working inline. The status-adapter
 * branch registers another instance of this class, in the subtask-list mode, as an observer of
 * taskListState, so that mode runs on each change to the list.
 */
package app.taskdetail.ui

import observers.ObserverAdapter
import navigation.NavHelper
import util.ViewUtils
import com.zoho.mail.task.R
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.annotation.Logger
import app.creation.ui.OrgContactsAdapter
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.tasks.adapters2.FilterListAdapter
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch
import com.zoho.mail.task.features.datasync.data.TagResponse
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.RefreshTaskDetailAction
import kotlin.jvm.internal.Ref

/**
 * Implements Function1 so an instance can be passed as an observer callback; mode is fixed per
 * instance.
 */
class TaskDetailCallbacks(
    private val screen: TaskDetailScreen,
    val mode: Int,
) : Function1<Any?, Unit> {
    /**
     * Every mode returns Unit, and a value of the wrong type for its mode fails at that branch's
     * cast.
     */
    override fun invoke(value: Any?) { when (mode) {
        0 -> {
            // A non-empty list is also cast to ArrayList when it is stored, so the runtime list
            // must be an ArrayList.
            val list = value as List<OrgContacts>
            if (list.isNotEmpty()) {
                screen.assignees = list as ArrayList<OrgContacts>
                OrgContactsAdapter().apply {
                    callback = screen
                    submitList(list.toMutableList())
                    // The adapter reaches adapterAttachCoroutine inside a Ref.ObjectRef holder
                    // whose element is this adapter.
                    val adapterHolder = Ref.ObjectRef<Any?>()
                    adapterHolder.element = this
                    // Attaching and hiding run as coroutines in lifecycleScope, so they are
                    // cancelled when the screen's lifecycle is destroyed.
                    screen.lifecycleScope.launch { screen.adapterAttachCoroutine(adapterHolder) } // Main
                }
            } else {
                screen.lifecycleScope.launch { screen.hideAssigneeCoroutine() } // Main
            }
            Unit
        }
        1 -> {
            val item = value as? OrgContacts
            // A null item, or one whose name is null or empty, clears the assignee; for example,
            // an OrgContacts with name "" goes to AssigneeClearUpdater.
            if (!item?.name.isNullOrEmpty()) { // Main
                screen.lifecycleScope.launch { ContactNameUpdater(screen, item).update() }
            } else { // Main
                screen.lifecycleScope.launch { AssigneeClearUpdater(screen).update() }
            }
            Unit
        }
        2 -> {
            val result = value as ApiResult<String>
            when (result) {
                is Success -> {
                    Toast.makeText(
                        screen.context,
                        screen.resources.getString(R.string.attachment_delete_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    // The refresh runs in viewModelScope rather than lifecycleScope, so it is tied
                    // to the view model's lifetime, using the screen's navArgs groupId and
                    // entityId.
                    with(screen.taskDetailViewModel) {
                        viewModelScope.launch {
                            RefreshTaskDetailAction(this@with, true, screen.navArgs.groupId, screen.navArgs.entityId).execute()
                        }
                    }
                }

                is ApiErrorResult -> Toast.makeText(
                    screen.context,
                    screen.resources.getString(R.string.attachment_delete_failure),
                    Toast.LENGTH_SHORT
                ).show()

                is Loading -> Toast.makeText(
                    screen.context,
                    screen.resources.getString(R.string.attachmnet_deleting),
                    Toast.LENGTH_SHORT
                ).show()
            }
            Unit
        }
        3 -> {
            val captionValue = value as String
            // An empty string or "0" hides the comment divider and count, while any other text,
            // such as "3", is shown as it is.
            if (captionValue.isEmpty() || captionValue == "0") {
                val binding = screen.binding!!
                ViewUtils.hide(binding.commentDivider)
                screen.binding!!.commentCountText.visibility = View.GONE
            } else {
                val binding = screen.binding!!
                ViewUtils.show(binding.commentDivider)
                ViewUtils.show(binding.commentCountText)
                screen.binding!!.commentCountText.text = captionValue
            }
            Unit
        }
        4 -> {
            val result = value as ApiResult<MoveCopyResponse>
            when (result) {
                is Success -> {
                    // isSyncing is cleared on Success and on error, and it is set only while
                    // Loading.
                    screen.isSyncing = false
                    screen.setEmptyState(false)
                    val responseData = result.data
                    // A Success with null data is shown as the empty state, the same as an error.
                    if (responseData != null) {
                        // Both the initial task data and the back stack entry take the task id
                        // from the response.
                        screen.initialTaskData?.id = responseData.tASKID.toString()
                        screen.backStack?.entityId = responseData.tASKID.toString()

                        Toast.makeText(
                            screen.context,
                            screen.resources.getString(R.string.task_moved_successfully),
                            Toast.LENGTH_SHORT
                        ).apply {
                            // Gravity.TOP with zero offsets places the toast at the top of the
                            // screen.
                            setGravity(Gravity.TOP, 0, 0)
                            show()
                        }

                        // The list entry is removed by the navArgs ids, which the id updates above
                        // do not change, before the screen navigates up.
                        with(screen.taskListViewModel) {
                            removeTaskFromList(
                                groupId = screen.navArgs.groupId,
                                entityId = screen.navArgs.entityId,
                                bucketKey = screen.navArgs.bucketKey
                            )
                        }
                        NavHelper.findNavController(screen).navigateUp()
                    } else {
                        screen.setEmptyState(true)
                    }
                }

                is ApiErrorResult -> {
                    screen.isSyncing = false
                    screen.setEmptyState(true)
                }

                is Loading -> {
                    screen.isSyncing = true
                    screen.setEmptyState(false)
                }
            }
            Unit
        }
        5 -> {
            screen.showSaveTitleDialog()
            Unit
        }
        6 -> {
            // A null value is passed to setEditable unchanged.
            screen.setEditable(value as Boolean?)
            Unit
        }
        7 -> {
            val response = value as ApiResult<*>
            // Only data exactly equal to true counts as success; null, false or any other value
            // shows the failure toast.
            val success = (response).data == true
            if (success) {
                Toast.makeText(screen.context, "Access Requested.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(screen.context, "Unable to request access.", Toast.LENGTH_SHORT)
                    .show()
            }
            Unit
        }
        8 -> {
            val dto = value as AllCustomStatusDTO
            // The adapter is built before the observer is added below, because the subtask-list
            // branch submits into screen.subTaskListAdapter.
            screen.subTaskListAdapter = FilterListAdapter(screen, dto)
            screen.binding!!.historyList.adapter = screen.subTaskListAdapter
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // and each run of this branch adds another observer.
            screen.taskDetailViewModel.taskListState.observe(
                screen.viewLifecycleOwner,
                ObserverAdapter(17, TaskDetailCallbacks(screen, 11)),
            )
            Unit
        }
        9 -> {
            val deleteId = value as String?
            Logger.debug("deleteId -> ", deleteId, "message")
            // A null id skips all three removals.
            if (deleteId != null) {
                with(screen.taskDetailViewModel) {
                    // The view model's list is copied, every entry whose id equals deleteId is
                    // dropped, and the copy is written back; for example, ids [a, b, c] with
                    // deleteId b leave [a, c].
                    val parentList = (mutableTaskListState.value as List<TaskDetailDTO>?)?.toMutableList()
                    if (parentList != null) {
                        parentList.removeIf { it.id == deleteId }
                    }
                    mutableTaskListState.value = parentList!!
                }
                // The adapter's current list is copied, filtered and resubmitted, and
                // notifyDataSetChanged then rebinds every row.
                with(screen.subTaskListAdapter) {
                    val subtasks = currentList.toMutableList()
                    subtasks.removeAll { (it as TaskDetailDTO).id == deleteId }
                    submitList(subtasks)
                    notifyDataSetChanged()
                }
                // The subtask list inside initialTaskData is filtered in place, so each of the
                // three lists drops the deleted id.
                val tasks = screen.initialTaskData?.tasks?.subtask
                tasks?.let { list ->
                    list.removeIf { it.id == deleteId }
                }

                // This is the last write to the state. It holds the filtered list set above.
                screen.taskDetailViewModel.taskListState.value =
                    screen.taskDetailViewModel.mutableTaskListState.value as List<TaskDetailDTO>?
            }
            Unit
        }
        10 -> {
            val checkListItems = value as ArrayList<TagResponse>
            // A non-empty list shows the checklist view with screen.uiHelper as its adapter and
            // the screen as its click listener. An empty list makes the view INVISIBLE, which
            // keeps its space, and shows the title text.
            if (!checkListItems.isEmpty()) {
                ViewUtils.hide(screen.binding!!.checklistTitleText)
                ViewUtils.show(screen.binding!!.checklistView)
                with((screen.binding!!.checklistView)) {
                    val checkListAdapter = screen.uiHelper
                    adapter = checkListAdapter
                    checkListAdapter.clickListener = screen
                    checkListAdapter.submitList(checkListItems.toMutableList())
                }
            } else {
                ViewUtils.show(screen.binding!!.checklistTitleText)
                screen.binding!!.checklistView.visibility = View.INVISIBLE
            }
            Unit
        }
        11 -> {
            value as List<TaskDetailDTO>
            // A non-empty list also makes the screen editable; an empty one hides contentLayout
            // only when allowComments is true.
            if (value.isNotEmpty()) {
                screen.setEditable(true)
                screen.updateSubtaskCount(value.size)
            } else {
                if (screen.allowComments) {
                    ViewUtils.hide(screen.binding!!.contentLayout)
                }
                screen.updateSubtaskCount(0)
            }

            // attachmentList gets every entry. Entries whose tasks status is "3" go to
            // pendingItems, and all others, including those with null tasks, go to subtasks.
            with((screen.attachmentList)) {
                clear()
                addAll(value)
            }

            with(screen.subtasks) {
                clear()
                addAll(value.filterNot { it.tasks?.status == "3" })
            }

            // Only the subtasks without status "3" are submitted to the adapter.
            screen.subTaskListAdapter.submitList(screen.subtasks.toMutableList<Any>())

            with(screen.pendingItems) {
                clear()
                addAll(value.filter { it.tasks?.status == "3" })
            }

            if (screen.pendingItems.isEmpty()) {
                ViewUtils.hide(screen.binding!!.completedTasksText)
            } else {
                // For example, two pendingItems give "Show more 2 Completed task(s)".
                val finalMsg = "Show more ${screen.pendingItems.size} Completed task(s)"

                screen.binding!!.completedTasksText.text = finalMsg
                ViewUtils.show(screen.binding!!.completedTasksText)
            }
            Unit
        }
        12 -> {
            val result = value as ApiResult<List<CustomStatusResponse>>
            when (result) {
                is Success -> {
                    val statuses = result.data
                    if (statuses != null) {
                        screen.initialTaskData?.run {
                            // Each status whose statusId equals the task's status colours both
                            // views, so when several match the last one wins. Color.parseColor
                            // throws IllegalArgumentException on a string it cannot parse.
                            statuses.forEach {
                                if (tasks?.status == it.statusId) {
                                    screen.binding!!.reminderText
                                        .setTextColor(Color.parseColor(it.statusColour))
                                    screen.binding!!.attachmentIcon.setColorFilter(
                                        Color.parseColor(it.statusColour)
                                    )
                                }
                            }
                        }
                    }
                }

                is ApiErrorResult -> Unit
                is Loading -> Unit
            }
            Unit
        }
        else -> {
            // Any other mode treats the value as an updated subtask. It finds the entry with the
            // same id in the loaded task's subtask list and copies tasks onto it in place, without
            // reassigning mutableLoadState.
            value as TaskDetailDTO
            val subtasksList =
                (screen.taskDetailViewModel.mutableLoadState.value as ApiResult<TaskDetailDTO>?)?.data?.tasks?.subtask
            val requiredValue =
                subtasksList?.find { dto -> dto.id == value.id }

            // No loaded data or no matching id leaves everything unchanged.
            if (requiredValue != null)
                requiredValue.tasks = value.tasks
            Unit
        }
    }
}
}
