/*
 * Routes clicks from many screens through one View.OnClickListener. The integer actionType fixed
 * at construction picks a branch in onClick, and that branch casts target and owner to the types
 * it expects, so a mismatched pair fails with ClassCastException only when the view is tapped.
 * Most branches build navigation arguments, either Bundles or generated direction objects, and
 * navigate with the NavController of a view, fragment or activity, often after recording an
 * analytics event. Other branches hand the clicked item to a listener interface, post fragment
 * results from bottom sheets, or change view model state. Longer handlers are split into the
 * private methods below. The dispatcher keeps nothing of its own between clicks beyond its three
 * constructor values.
 */
package app.listeners

import analytics.EventTracker
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.media.session.a_2 as AnalyticsTracker
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.AppUpdateDialogFragment
import app.appupdate.UpdateEvent
import app.appupdate.AppUpdateManager
import account.flows.AuthManager
import app.categories.CategoryClickListener
import com.bumptech.glide.d_2
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.model.AttachmentVewerItemModel
import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment
import com.zoho.mail.task.features.common.view.RecurrenceBottomSheetFragment
import com.zoho.mail.task.features.creation.data.TagsBottomSheetData
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO
import com.zoho.mail.task.features.todolist.model.Glist
import app.task.RequestFactory
import app.annotation.Logger
import contactlisteners.ContactSelectionListener
import contacts.ContactViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.ui.menu.MenuItemModel
import menubinding.NotificationMenuBinding
import app.notification.feed.NotificationFeedToTaskDirections
import app.notification.feed.NotificationViewHolder
import app.recents.list.TaskListAdapter as RecentTasksAdapter
import recentsnav.RecentsToTaskDetailAction
import task.creation.jobs.EndRecurringModel
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel
import app.adapters.SearchFilterAdapter
import app.adapters.SearchFilterClickListener
import search.filter.model.SearchHolderBase
import search.filter.model.SearchHolderHelper
import statuslist.StatusSelectionListener
import app.fragment.base.CreationTagsBottomSheetAction
import app.fragment.base.ToReminderBottomSheetDirections
import listeners.CellItemClickListener
import app.taskdetail.ui.RecurringBottomSheetAction
import app.taskdetail.actions.updateTask
import com.zoho.mail.task.features.datasync.data.TagResponse
import taskdetailnav.TaskDetailToEditTaskAction
import app.listadapters.GlistViewHolder
import app.listadapters.ListenerViewHolder
import app.listadapters.ShowAllTasksAdapter
import app.listadapters.TagTasksAdapter
import app.listadapters.TaskAdapter
import app.todolist.callbacks.ShowAllTasksToSubTaskDetailArgs
import app.todolist.callbacks.ShowAllTasksToTaskDetailArgs
import app.todolist.callbacks.TagTasksToTaskDetailArgs
import app.todolist.callbacks.TaskListToSubTaskDetailArgs
import util.ViewUtils

/**
 * Click listener shared by many views: [actionType] selects the handler,
 * [target] and [owner] are the two values that handler works on.
 */
class ClickDispatcher(val actionType: Int, val target: Any?, val owner: Any?) : View.OnClickListener {
    /**
     * Codes 0 to 28 each have their own branch. Any other actionType falls through to the final
     * else, which expects a TagTasksAdapter and a TaskTagDTO, so an unknown code with other
     * argument types throws instead of being ignored.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> enlistOptionsLis(view)
            1 -> recycleNotificationFrags(view)
            2 -> {
                // Case 2 opens a notification feed entry. The ntype string picks one of three
                // fixed groups first. Every ntype not listed falls through to the parentId check
                // after the when.
                val response = target as NotificationResponse
                val holder = owner as NotificationViewHolder
                when (response.ntype) {
                    "31", "36", "38", "49" -> {
                        // Comment notifications go to the comment destination with a bundle rather
                        // than a generated direction, and return early so the parentId logic below
                        // is never reached.
                        val attributes = HashMap<String, String>()
                        attributes["Comment_Opened_From"] = "notification feed"
                        AnalyticsTracker.recordEvent("comment_opened-Comments", attributes)
                        Bundle()
                        // The NavController comes from the holder's itemView, so navigation acts
                        // on whichever host contains the feed list.
                        val navController = holder.itemView.findNavController()
                        val bundle = Bundle()
                        // response.group must be non-null here or the !! throws, and nothing in
                        // this branch catches it.
                        bundle.putString(RequestFactory.groupIdKey, response.group!!.id.toString())
                        bundle.putString(RequestFactory.entityIdKey, response.eid.toString())
                        bundle.putString(RequestFactory.ownerIdKey, "")
                        bundle.putString(RequestFactory.commentIdKey, response.commentuuid.toString())
                        // The flag is passed as the text "true", not as a Boolean, so the
                        // receiving screen must read it with getString.
                        bundle.putString(RequestFactory.fromNotificationKey, "true")
                        navController.navigate(2131361926, bundle)
                        return
                    }
                    "105" -> {
                        // ntype "105" always opens subtask detail, even when parentId is empty,
                        // unlike the generic path below.
                        holder.openSubTaskDetail(response)
                        return
                    }
                    "109", "329", "50", "51" -> {
                        // These notifications can't be opened: vibrate briefly and show a message
                        val contextProvider = ToDoApplication.appContext
                        // The system service is looked up by its string name and cast directly, so
                        // a missing vibrator service would throw here.
                        val vibrator = contextProvider.getSystemService("vibrator") as Vibrator
                        val effect = VibrationEffect.createOneShot(100L, -1)
                        // cancel runs before vibrate, so a repeated tap restarts the 100 ms pulse
                        // instead of queuing behind one still running. The -1 amplitude is
                        // VibrationEffect.DEFAULT_AMPLITUDE.
                        vibrator.cancel()
                        vibrator.vibrate(effect)
                        val message = contextProvider.getString(2132018021)
                        d_2.showToast(message)
                        return
                    }
                }
                // Fallback for every other ntype. For example, ntype "12" with parentId "7" opens
                // subtask detail, while the same ntype with a null or empty parentId opens task
                // detail.
                val parentId = response.parentId
                if (!parentId.isNullOrEmpty()) {
                    holder.openSubTaskDetail(response)
                } else {
                    val attributes = HashMap<String, String>()
                    attributes["Task_Detail_Opened_From"] = "notification feed"
                    AnalyticsTracker.recordEvent("Task_Detail-Task", attributes)
                    val groupId = response.group!!.id.toString()
                    // eid is required here. group is also dereferenced with !! on the line above,
                    // so either one being null throws.
                    val entityId = response.eid!!
                    val commentId = response.commentuuid.toString()
                    // toString on a null nby or commentuuid yields the text "null", which is what
                    // the direction object then receives.
                    val notifiedBy = response.nby.toString()
                    val action = NotificationFeedToTaskDirections(groupId, entityId, commentId, notifiedBy)
                    holder.itemView.findNavController().navigate(action)
                }
            }
            3 -> clearNotificationFrags(view)
            4 -> {
                // Case 4 opens a main task from the recents list. The holder's cellClickListener
                // is treated as the fragment whose view supplies the NavController.
                val holder = target as RecentTasksAdapter
                val task = owner as TodoListMetaDTO.TaskDTO
                val nmspId = task.NMSPID.toString()
                val taskId = task.TASKID.toString()
                val fragment = holder.cellClickListener
                val attributes = HashMap<String, Any?>()
                attributes["FROM_SOURCE"] = "RECENTS"
                attributes["FROM_TASKTYPE"] = "MAIN_TASK"
                EventTracker.trackEvent("Task_Detail-Task", attributes)
                val action = RecentsToTaskDetailAction(nmspId, taskId)
                // If the fragment has no view (for example, it has been detached), the safe calls
                // skip navigation without any error.
                fragment.view?.findNavController()?.navigate(action)
            }
            5 -> {
                // Cases 5 and 6 run identical code, and both delegate to a fresh
                // SearchFilterClickListener built for the adapter's fragment.
                val searchFilter = target as SearchHolderBase
                val adapter = owner as SearchFilterAdapter
                // Filters that are not SearchHolderHelper are ignored. An id that is in none
                // of the lists below also does nothing.
                if (searchFilter is SearchHolderHelper) {
                    // Each filter type code opens its own filter picker
                    SearchFilterClickListener(adapter.fragment, searchFilter).onClick(view)
                }
            }
            // Same handling as case 5. A SearchHolderBase that is not a SearchHolderHelper is
            // ignored.
            6 -> {
                val searchFilter = target as SearchHolderBase
                val adapter = owner as SearchFilterAdapter
                if (searchFilter is SearchHolderHelper) {
                    SearchFilterClickListener(adapter.fragment, searchFilter).onClick(view)
                }
            }
            7 -> {
                // Case 7 applies a saved search. The three binding fields are cast to concrete
                // view types, so the layout must keep those types.
                val adapter = target as SearchFilterAdapter
                val searchName = owner as SearchHolderHelper
                val fragment = adapter.fragment
                (fragment.binding.keyWordContainer as ConstraintLayout).visibility = View.GONE
                (fragment.binding.recentSearchContainer as ConstraintLayout).visibility = View.GONE
                (fragment.binding.recentSearchRecycler as RecyclerView).visibility = View.GONE
                // The selection is stored before commitSearchText runs, after the filter, suggestion
                // and list panels are hidden.
                fragment.pendingFilter = searchName
                // commitSearchText runs last, so it sees the hidden panels and the new
                // pendingFilter already in place.
                fragment.commitSearchText()
            }
            8 -> {
                // Case 8 wraps a Snackbar action. The wrapped listener runs first with the same
                // view, and the Snackbar is dismissed only afterwards. If that listener throws,
                // the Snackbar stays visible.
                val clickHandler = target as Snackbar
                (owner as View.OnClickListener).onClick(view)
                clickHandler.dismiss()
            }
            9 -> {
                // Case 9 forwards the tapped contact to the holder's listener. The listener must
                // implement ContactSelectionListener or the cast throws.
                val holder = target as ContactViewHolder
                val contact = owner as OrgContacts
                (holder.listener as ContactSelectionListener).onContactSelected(contact)
            }
            10 -> {
                // Case 10 opens the tags sheet from subtask detail and pre-fills it with the list
                // held in mutableAssigneeState when one is present.
                val fragment = target as SubTaskDetailFragment
                try {
                    // The cast is unchecked for the element type. A null value takes the run
                    // branch, and a non-null value that is not an ArrayList throws
                    // ClassCastException, which the catch below logs.
                    val tags = fragment.taskViewmodel.mutableAssigneeState.value as ArrayList<TagResponse>?
                    tags?.let {
                        val action = CreationTagsBottomSheetAction(TagsBottomSheetData(it))
                        fragment.view?.findNavController()?.navigate(action)
                    } ?: run {
                        val action = CreationTagsBottomSheetAction(null)
                        fragment.view?.findNavController()?.navigate(action)
                    }
                } catch (e: Exception) {
                    val message = e.message
                    // Failures are only logged under the fragment's logTag. The click then has no
                    // visible effect.
                    Logger.e(fragment.logTag, message)
                }
            }
            11 -> {
                // Case 11 opens the reminder sheet from subtask detail. owner may be null, which
                // passes a null recurring value to the sheet.
                val recurring = owner as Tasks.Recurring?
                val fragment = target as SubTaskDetailFragment
                try {
                    val orgId = fragment.taskViewmodel.getSelectedId()
                    // hasNoOrg is true when the view model's selected id is null or empty, and
                    // false otherwise.
                    val hasNoOrg = orgId.isNullOrEmpty()
                    // A missing taskDetail or tasks yields a null overDueReminder rather than an
                    // exception.
                    val overDueReminder = fragment.taskDetail?.tasks?.overDueReminder
                    val action = ToReminderBottomSheetDirections(null, recurring, overDueReminder, hasNoOrg)
                    fragment.findNavController().navigate(action)
                } catch (e: Exception) {
                    val message = e.message
                    Logger.e(fragment.logTag, message)
                }
            }
            12 -> {
                // Case 12 opens an attachment from subtask detail. The attachment travels under
                // the key "taskDetailDto", alongside the group and entity ids from the fragment's
                // nav args.
                val attachment = target as AttachmentVewerItemModel
                val fragment = owner as SubTaskDetailFragment
                try {
                    val bundle = Bundle()
                    bundle.putParcelable("taskDetailDto", attachment)
                    bundle.putString("groupId", fragment.navArgs.groupId)
                    bundle.putString("entityId", fragment.navArgs.entityId)
                    Bundle()
                    // Any failure in building the bundle or navigating is caught and logged under
                    // the fragment's logTag.
                    fragment.findNavController().navigate(R.id.attachment_fragment, bundle)
                } catch (e: Exception) {
                    val message = e.message
                    Logger.e(fragment.logTag, message)
                }
            }
            13 -> {
                // Case 13 dismisses the dialog before popping the back stack, so the dialog never
                // outlives the screen it belongs to.
                val dialog = target as Dialog
                val fragment = owner as SubTaskDetailFragment
                dialog.dismiss()
                fragment.findNavController().popBackStack()
            }
            14 -> {
                // Case 14 is the update button of the app update dialog.
                val dialogFragment = target as AppUpdateDialogFragment
                val dialog = owner as AlertDialog
                val activity = dialogFragment.requireActivity()
                // The store page address is built from the running package name.
                // FLAG_ACTIVITY_NEW_TASK starts the store in its own task.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // The click is recorded with the dialog's updateId whether or not the store
                // activity actually opened.
                AppUpdateManager.tracker(dialogFragment.dialogData.updateId, UpdateEvent.UPDATE_CLICKED)
                // With option "3" the dialog stays open after the update action. Every other
                // type dismisses it.
                if (dialogFragment.dialogData.option != "3") {
                    dialog.dismiss()
                }
            }
            15 -> {
                // Case 15 returns the chosen assignees to whichever screen opened the sheet.
                val sheet = target as MultipleAssigneeBottomSheet
                // tagRef is shared with the caller. If no destination label below matches, element
                // keeps whatever the caller stored, and the String cast after the chain throws
                // when that value is null or not a String.
                val tagRef = owner as Ref.ObjectRef<Any?>
                // The result key depends on the destination that opened this sheet
                if (sheet.findNavController().currentBackStackEntry?.destination?.label == sheet.getString(R.string.add_assignees)) {
                    tagRef.element = "SELECTED_ASSIGNEES_LIST"
                } else if (sheet.findNavController().currentBackStackEntry?.destination?.label == sheet.getString(R.string.edit_assignees)) {
                    tagRef.element = "EDITED_ASSIGNEES_LIST"
                } else if (sheet.findNavController().currentBackStackEntry?.destination?.label == sheet.getString(R.string.edit_subtask_assignees)) {
                    tagRef.element = "SUBTASK_EDITED_ASSIGNEES_LIST"
                } else if (sheet.findNavController().currentBackStackEntry?.destination?.label == "quickcreation") {
                    tagRef.element = "UICK_CREATION_ASSIGNEES_LIST"
                } else if (sheet.findNavController().currentBackStackEntry?.destination?.label == "wquickcreation") {
                    tagRef.element = "WQUICK_CREATION_ASSIGNEES_LIST"
                }
                val resultKey = tagRef.element as String
                // The result key and the bundle key are the same string, so a receiver reads the
                // list with the key it registered for.
                sheet.setFragmentResult(resultKey, bundleOf(Pair(resultKey, sheet.selectedAssignees)))
                // The back stack is popped only after the result is set, so the receiving fragment
                // gets the result when it resumes.
                sheet.findNavController().popBackStack()
            }
            16 -> {
                // Case 16 opens the edit screen for a task. target must also be a
                // TaskDetailScreen, because the cast on the next lines is unconditional and sits
                // outside the try.
                val listener = target as CellItemClickListener
                val task = owner as TaskDetailDTO
                val screen = listener as TaskDetailScreen
                // A missing gnrl or group makes groupId the text "null" instead of failing.
                val groupId = task.gnrl?.group?.id.toString()
                val entityId = task.id.toString()
                try {
                    val bucketKey = screen.navArgs.bucketKey
                    val action = TaskDetailToEditTaskAction(groupId, entityId, bucketKey)
                    screen.findNavController().navigate(action)
                } catch (e: Exception) {
                    // Only errors from reading navArgs or from navigating are caught, and they are
                    // logged with a fixed prefix.
                    Logger.log("menu click -> ", e.message, "message")
                }
            }
            17 -> updateRecurrence(view)
            18 -> {
                val attachment = target as AttachmentVewerItemModel
                val screen = owner as TaskDetailScreen
                val bundle = Bundle()
                bundle.putParcelable("taskDetailDto", attachment)
                bundle.putString("groupId", screen.navArgs.groupId)
                bundle.putString("entityId", screen.navArgs.entityId)
                Bundle()
                screen.findNavController().navigate(R.id.current_task_attachment_fragment, bundle)
            }
            19 -> {
                // Case 19 removes every assignee from a task. The local list is cleared, the
                // pending change is recorded, the placeholder text is shown, and then the update
                // is sent.
                val screen = target as TaskDetailScreen
                val task = owner as TaskDetailDTO
                screen.assignees = ArrayList()
                val backStack = screen.backStack
                // copy keeps the other fields of backStack. If backStack is null it stays null,
                // and null is what updateTask receives.
                screen.backStack = backStack?.copy(
                    details = mapOf("assignee" to ""),
                    taction = "changeAssignees",
                )
                // A group task shows the "unassigned" string. Any other task shows its own gnrl
                // name in the same text view.
                val isGroupTask = task.gnrl?.group?.isGroup == true
                if (isGroupTask) {
                    // binding must be non-null here. These view changes are applied without
                    // waiting for the result of the update call.
                    screen.binding!!.recyclerView.visibility = View.INVISIBLE
                    ViewUtils.visible(screen.binding!!.assigneeText)
                    screen.binding!!.assigneeText.text = screen.resources.getString(R.string.unassigned)
                    ViewUtils.gone(screen.binding!!.removeAssigneeIcon)
                } else {
                    screen.binding!!.recyclerView.visibility = View.INVISIBLE
                    ViewUtils.visible(screen.binding!!.assigneeText)
                    screen.binding!!.assigneeText.text = task.gnrl?.name
                    ViewUtils.gone(screen.binding!!.removeAssigneeIcon)
                }
                // The update is sent after the UI has already been changed.
                screen.taskDetailViewModel.updateTask(screen.backStack)

                val attributes = HashMap<String, String>()
                attributes["Has_Assignee_Removed"] = "true"
                AnalyticsTracker.recordEvent("Task_Edit-Task", attributes)
            }
            20 -> {
                // Case 20 mirrors case 13 for TaskDetailScreen: it dismisses the dialog first,
                // then pops the back stack.
                val dialog = target as Dialog
                val screen = owner as TaskDetailScreen
                dialog.dismiss()
                screen.findNavController().popBackStack()
            }
            21 -> {
                // Case 21 returns the chosen priority from the priority sheet through several
                // channels, because different callers listen on different ones.
                val sheetFragment: DialogFragment = target as PriorityBottomSheetFragment
                val priority = owner as String
                sheetFragment.setFragmentResult("PriorityBottomSheetFragment", bundleOf(Pair("PriorityBottomSheetFragment", priority)))
                // The priority text is used as the saved state key and the sheet's name as its
                // value, so a listener must look up the key by the priority it expects.
                sheetFragment.findNavController().currentBackStackEntry?.savedStateHandle?.set(priority, "PriorityBottomSheetFragment")

                if (sheetFragment.findNavController().currentBackStackEntry?.destination?.id == 2131363311 ||
                    sheetFragment.findNavController().currentBackStackEntry?.destination?.id == 2131363250
                ) {
                    // For two specific destination ids, the same key is overwritten with a second
                    // marker, which tells those screens that the priority changed.
                    sheetFragment.findNavController().currentBackStackEntry?.savedStateHandle?.set(priority, "PriorityChangedBottomSheetFragment")
                }

                // The extra list-level result is sent only when the destination beneath the sheet
                // has one specific id.
                if (sheetFragment.findNavController().previousBackStackEntry?.destination?.id == 2131363313) {
                    sheetFragment.setFragmentResult("ListPriorityBottomSheetFragment", bundleOf(Pair("ListPriorityBottomSheetFragment", priority)))
                }
                // will dismiss the bottom sheet.
                sheetFragment.dialog?.dismiss()
            }
            22 -> {
                // Case 22 returns the chosen recurrence through a single fragment result and then
                // dismisses the sheet.
                val sheetFragment: DialogFragment = target as RecurrenceBottomSheetFragment
                val recurrence = owner as String
                sheetFragment.setFragmentResult("RecurrenceBottomSheetFragment", bundleOf(Pair("RecurrenceBottomSheetFragment", recurrence)))
                // will dismiss the bottom sheet.
                sheetFragment.dialog?.dismiss()
            }
            23 -> {
                // Case 23 hands the tapped status to the listener. owner must be a
                // CustomStatusResponse or the cast throws.
                val listener = target as StatusSelectionListener
                listener.onStatusSelected(owner as CustomStatusResponse)
            }
            24 -> {
                // Case 24 does the same for a Category.
                val listener = target as CategoryClickListener
                listener.onCategorySelected(owner as Category)
            }
            25 -> {
                // Cases 25 and 26 differ only in the holder type. Both forward the Glist to the
                // holder's listener.
                val holder = target as ListenerViewHolder
                val glist = owner as Glist
                holder.listener.onGlistSelected(glist)
            }
            26 -> {
                val holder = target as GlistViewHolder
                val glist = owner as Glist
                holder.listener.onGlistSelected(glist)
            }
            27 -> openParentTask(view)
            28 -> openShowAllTask(view)
            else -> {
                // Default branch: it opens detail for a task reached through a tag list, using the
                // adapter's cellClickListener view for navigation.
                val adapter = target as TagTasksAdapter
                val taskDTO = owner as TodoListTagMetaDTO.TaskTagDTO
                val nmspId = taskDTO.tasks.nMSPID.toString()
                val entityId = taskDTO.tasks.id.toString()
                val fragment = adapter.cellClickListener
                val action = TagTasksToTaskDetailArgs(nmspId, entityId)
                fragment.view?.findNavController()?.navigate(action)
            }
        }
    }

    /**
     * Handles a drawer menu tap. Items fall into three kinds, checked in order: groups, tags, and
     * fixed views matched by title. Each kind updates the task list or tag view model and the
     * action bar title, then closes the drawer.
     */
    private fun enlistOptionsLis(view: View) {
        val activity = target as MainActivity
        val menuItem = owner as MenuItemModel
        val isGroup = menuItem.isGroup
        val title = menuItem.title
        if (isGroup) {
            // A group item with an empty id takes the current user's zuid. With no signed-in user,
            // toString turns the null into the text "null".
            if (menuItem.id == "") {
                menuItem.id = AuthManager.getCurrentUser()?.zuid.toString()
            }
            // The personal tasks item is always owned by the current user, whatever id
            // held.
            if (activity.resources.getString(R.string.personal_tasks) == title) {
                menuItem.id = AuthManager.getCurrentUser()?.zuid.toString()
                // selectGroup runs before personalTaskId and userZuid are set, so anything it
                // triggers sees the previous values.
                activity.taskListViewModel.selectGroup(menuItem)
                activity.taskListViewModel.personalTaskId.value = menuItem.id
                activity.supportActionBar?.title = title
                activity.taskListViewModel.setTitle(title)
                // The personal tasks group always grants admin rights, whatever its ownerZuID
                // holds.
                activity.taskListViewModel.isGroupAdmin.value = true
                activity.binding.drawerLayout.close()
                activity.taskListViewModel.lhsChosen.value = "Personal tasks"
                activity.taskListViewModel.onViewChosen("Personal tasks")
                activity.taskListViewModel.userZuid.setValue(AuthManager.getCurrentUser()?.zuid.toString())
            } else {
                activity.taskListViewModel.selectGroup(menuItem)
                activity.taskListViewModel.personalTaskId.value = menuItem.id
                activity.supportActionBar?.title = title
                activity.taskListViewModel.setTitle(title)
                // ownerZuID must be non-null. Private assigned tasks are shown only when the group
                // owner is the current user.
                if (menuItem.ownerZuID!!.toString() == AuthManager.getCurrentUser()?.zuid.toString()) {
                    activity.taskListViewModel.isGroupAdmin.value = true
                } else {
                    activity.taskListViewModel.isGroupAdmin.value = false
                }
                activity.binding.drawerLayout.close()
                activity.taskListViewModel.lhsChosen.value = "Group tasks"
                activity.taskListViewModel.onViewChosen("Group tasks")
                // For an ordinary group, userZuid becomes the group's id rather than the user's
                // zuid.
                activity.taskListViewModel.userZuid.setValue(menuItem.id)
            }
        } else if (menuItem.isTag) {
            // isGroup is checked first, so an item flagged as both a group and a tag is handled as
            // a group.
            val bundle = Bundle()
            // For tag items id carries the tag id, both in the bundle and in the view
            // model.
            bundle.putString(RequestFactory.tagIdKey, menuItem.id)
            // Navigation to the tag list happens before the tag view model is updated.
            // mutableSelectedTag uses postValue, so observers receive that change on a later
            // main-thread pass.
            activity.navController.navigate(R.id.tasksByTagFragment, bundle)
            activity.tagTasksViewModel.mutableTags.value = menuItem.id
            activity.tagTasksViewModel.mutableSelectedTag.postValue(menuItem)
            activity.binding.drawerLayout.close()
        } else {
            // Titles are compared with localized resource strings, while lhsChosen and
            // onViewChosen receive fixed English labels, so a view's label stays the same in every
            // language.
            when (title) {
                activity.resources.getString(R.string.agenda) -> {
                    activity.supportActionBar?.title = title
                    activity.taskListViewModel.setTitle(title)
                    activity.taskListViewModel.lhsChosen.value = "Agenda view"
                    activity.taskListViewModel.onViewChosen("Agenda view")
                    activity.taskListViewModel.personalTaskId.value = AuthManager.getCurrentUser()?.zuid.toString()
                    activity.taskListViewModel.selectGroup(menuItem)
                    activity.taskListViewModel.userZuid.setValue(AuthManager.getCurrentUser()?.zuid.toString())
                }
                activity.resources.getString(R.string.created_by_me) -> {
                    activity.supportActionBar?.title = title
                    activity.taskListViewModel.setTitle(title)
                    activity.taskListViewModel.lhsChosen.value = "Created by me"
                    activity.taskListViewModel.onViewChosen("Created by me")
                    activity.taskListViewModel.personalTaskId.value = AuthManager.getCurrentUser()?.zuid.toString()
                    activity.taskListViewModel.selectGroup(menuItem)
                    activity.taskListViewModel.userZuid.setValue(AuthManager.getCurrentUser()?.zuid.toString())
                }
                activity.resources.getString(R.string.assigned_by_me) -> {
                    activity.supportActionBar?.title = title
                    activity.taskListViewModel.setTitle(title)
                    activity.taskListViewModel.lhsChosen.value = "Assigned to me"
                    activity.taskListViewModel.onViewChosen("Assigned to me")
                    activity.taskListViewModel.personalTaskId.value = AuthManager.getCurrentUser()?.zuid.toString()
                    activity.taskListViewModel.selectGroup(menuItem)
                    activity.taskListViewModel.userZuid.setValue(AuthManager.getCurrentUser()?.zuid.toString())
                }
                activity.resources.getString(R.string.personal_tasks) -> {
                    activity.supportActionBar?.title = title
                    activity.taskListViewModel.setTitle(title)
                    activity.taskListViewModel.lhsChosen.value = "Personal tasks"
                    activity.taskListViewModel.onViewChosen("Personal tasks")
                    activity.taskListViewModel.personalTaskId.value = AuthManager.getCurrentUser()?.zuid.toString()
                    activity.taskListViewModel.selectGroup(menuItem)
                    activity.taskListViewModel.userZuid.setValue(AuthManager.getCurrentUser()?.zuid.toString())
                }
                // Deleted tasks only navigates to the trash screen. The title and view model are
                // left unchanged.
                activity.resources.getString(R.string.deleted_task) -> {
                    activity.navController.navigate(R.id.action_global_trashScreenFragment, null)
                }
            }
            // The drawer closes for every item in this branch, including titles that match none of
            // the cases above.
            activity.binding.drawerLayout.close()
        }
    }

    /**
     * Opens the notification feed from the drawer. The drawer closes first, then an event is
     * recorded, the app navigates through a deep link URI, and the unread count badge is hidden.
     */
    private fun recycleNotificationFrags(view1: View) {
        val activity = target as MainActivity
        val menuBinding = owner as NotificationMenuBinding
        activity.binding.drawerLayout.close()
        AnalyticsTracker.recordEvent("Notification_List-Notification", HashMap<String, String>())
        val deepLinkUri = Uri.parse("App://notificationFeedFragment")
        activity.navController.navigate(deepLinkUri)
        // notificationCount must be a MaterialTextView, or the cast throws after navigation has
        // already happened.
        ViewUtils.gone(menuBinding.notificationCount as MaterialTextView)
    }

    /**
     * Clears all notifications after the confirm dialog is accepted.
     */
    private fun clearNotificationFrags(view: View) {
        val fragment = target as NotificationFeedPageFragment
        val dialog = owner as Dialog
        EventTracker.registerEvent("Clear_All-Notification", null)
        val model = fragment.viewModel
        // The deletion runs in the view model's scope, so it keeps going after the dialog and
        // fragment go away. The dialog is dismissed right away, without waiting for the deletion
        // to finish.
        model.viewModelScope.launch { model.deleteAllNotifications() }
        dialog.dismiss()
    }

    /**
     * Opens a task from the main task list. target is an ObjectRef whose element must be a
     * TaskDTO. A subtask navigates to subtask detail with analytics, and any other task goes
     * through the screen's own openTaskDetail.
     */
    private fun openParentTask(view: View) {
        val taskRef = target as Ref.ObjectRef<*>
        val adapter = owner as TaskAdapter
        val holder = taskRef.element as TodoListMetaDTO.TaskDTO

        holder.pARENTTASKID
        val parentTaskId = holder.pARENTTASKID
        val bucket = adapter.presenter
        val screen = adapter.listScreen

        // A task counts as a subtask only when pARENTTASKID is non-null and not "-1".
        if (parentTaskId != null && holder.pARENTTASKID != "-1") {
            val nmspId = holder.NMSPID.toString()
            val taskId = holder.TASKID.toString()
            val bucketKey = bucket.bucketKey
            try {
                // A null preferences object or a missing key both give "List view" as the reported
                // view type.
                val viewType = AnalyticsTracker.preferences
                    ?.getString("USER_PREF_DISPLAY_VIEW", "List view") ?: "List view"

                val attributes = HashMap<String, Any?>()
                attributes["FROM_VIEW"] = viewType.toString()
                attributes["FROM_TASKTYPE"] = "SUB_TASK"
                EventTracker.trackEvent("Task_Detail-Task", attributes)
                val action = TaskListToSubTaskDetailArgs(nmspId, taskId, bucketKey)
                // Errors on the subtask path are only printed, so a failed navigation does nothing
                // visible.
                screen.view?.findNavController()?.navigate(action)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Main tasks skip the analytics event here and leave it to openTaskDetail, with the
            // same ids and bucket key.
            screen.openTaskDetail(holder.NMSPID.toString(), holder.TASKID.toString(), bucket.bucketKey)
        }
    }

    /**
     * Opens a task from the show-all list. Both paths record the same event with FROM_SOURCE
     * "SHOW_ALL" and differ only in FROM_TASKTYPE and the direction object used.
     */
    private fun openShowAllTask(view: View) {
        val holder = target as TodoListMetaDTO.TaskDTO
        val adapter = owner as ShowAllTasksAdapter
        val parentTaskId = holder.pARENTTASKID
        val screen = adapter.clickListener
        // Same subtask rule as openParentTask: pARENTTASKID non-null and not "-1".
        if (parentTaskId != null && holder.pARENTTASKID != "-1") {
            val nmspId = holder.NMSPID.toString()
            val taskId = holder.TASKID.toString()
            val attributes = HashMap<String, Any?>()
            attributes["FROM_SOURCE"] = "SHOW_ALL"
            attributes["FROM_TASKTYPE"] = "SUB_TASK"
            EventTracker.trackEvent("Task_Detail-Task", attributes)
            // The bucket key comes from the click listener's model, not from the adapter.
            val bucket = screen.model
            val action = ShowAllTasksToSubTaskDetailArgs(nmspId, taskId, bucket.bucketKey)
            screen.view?.findNavController()?.navigate(action)
        } else {
            val nmspId = holder.NMSPID.toString()
            val taskId = holder.TASKID.toString()
            val attributes = HashMap<String, Any?>()
            attributes["FROM_SOURCE"] = "SHOW_ALL"
            attributes["FROM_TASKTYPE"] = "MAIN_TASK"
            EventTracker.trackEvent("Task_Detail-Task", attributes)
            val bucket = screen.model
            val action = ShowAllTasksToTaskDetailArgs(nmspId, taskId, bucket.bucketKey)
            screen.view?.findNavController()?.navigate(action)
        }
    }

    /**
     * Loads the task's recurrence into the shared recurring view model and then opens the
     * recurrence sheet. Every step sits in one try block, so any failure stops before navigation.
     */
    private fun updateRecurrence(view: View) {
        val task = target as Tasks
        val frag = owner as TaskDetailScreen

        try {
            // RL is required. If recurring or RL is null this throws, the catch below swallows it,
            // and the recurrence sheet does not open.
            val repeatLimit = task.recurring?.RL!!
            // RU and RC are passed as text. A null value becomes "null" rather than failing.
            val until = task.recurring?.RU.toString()
            val count = task.recurring?.RC.toString()
            // Reset every recurrence type to its defaults before loading the task's own values
            frag.recurringViewModel.setEndRecurringModel(EndRecurringModel(until, repeatLimit, count))
            // These defaults are set for every type so that switching types in the sheet starts
            // from known values. The branch below overwrites only the model that matches RPT.
            frag.recurringViewModel.setDayModel(TaskRecurringDailyModel(1L, false, 1L, repeatLimit, until, count))
            frag.recurringViewModel.setWeeklyModel(TaskRecurringWeeklyModel(1L, 2L, "1,3", repeatLimit, until, count))
            frag.recurringViewModel.setMonthlyModel(TaskRecurringMonthlyModel(1L, 2L, "1", repeatLimit, until, "1", "", count))
            // The monthly and yearly options start at 1 and are recomputed only in their own
            // branches.
            frag.recurringViewModel.monthlyOption.setValue(1)
            frag.recurringViewModel.setYearlyModel(TaskRecurringYearlyModel(4L, repeatLimit, until, count, "0", "1", "1", ""))
            frag.recurringViewModel.yearlyOption.setValue(1)

            // RPT is required and must parse as an Int. The when below picks daily for "1", weekly
            // for "2", monthly for "3" and yearly for "4". Any other value leaves only the
            // defaults.
            frag.recurringViewModel.repeatIntervalLiveData.value = task.recurring?.RPT!!.toInt()
            when (task.recurring?.RPT.toString()) {
                "1" -> {
                    // The result is 1 when RPTI's text is non-empty and not "-1", otherwise 0. A
                    // null RPTI becomes the text "null", which gives 1.
                    frag.recurringViewModel.selectedDayLiveData.value =
                        if (task.recurring?.RPTI.toString().isNotEmpty() && task.recurring?.RPTI.toString() != "-1") 1 else 0
                    // DRWD is cast to Boolean. A null DRWD throws at this point, and the catch
                    // then stops the sheet from opening.
                    frag.recurringViewModel.setDayModel(
                        TaskRecurringDailyModel(
                            task.recurring?.RPTI,
                            task.recurring?.DRWD as Boolean,
                            task.recurring?.RPT,
                            task.recurring?.RL,
                            task.recurring?.RU.toString(),
                            task.recurring?.RC.toString(),
                        )
                    )
                }

                "2" -> frag.recurringViewModel.setWeeklyModel(
                    TaskRecurringWeeklyModel(
                        task.recurring?.RPTI!!,
                        task.recurring?.RPT!!,
                        task.recurring?.WRD!!,
                        task.recurring?.RL!!,
                        task.recurring?.RU.toString(),
                        task.recurring?.RC.toString(),
                    )
                )

                "3" -> {
                    // RPTI, RPT, MRD and RL are required here. Any null throws and is caught, so
                    // the monthly model is replaced only when all of them are present.
                    frag.recurringViewModel.setMonthlyModel(
                        TaskRecurringMonthlyModel(
                            task.recurring?.RPTI!!,
                            task.recurring?.RPT!!,
                            task.recurring?.MRD!!,
                            task.recurring?.RL!!,
                            task.recurring?.RU.toString(),
                            task.recurring?.MRDM.toString(),
                            task.recurring?.MRWD.toString(),
                            task.recurring?.RC.toString(),
                        )
                    )

                    // The result is 1 when MRD's text is non-empty and not "-1". MRD was already
                    // required to be non-null above.
                    frag.recurringViewModel.monthlyOption.setValue(
                        if (task.recurring?.MRD.toString().isNotEmpty() && task.recurring?.MRD.toString() != "-1") 1 else 0
                    )
                }

                "4" -> {
                    // RPTI and RL are required. The month and day fields are passed as their text
                    // forms.
                    frag.recurringViewModel.setYearlyModel(
                        TaskRecurringYearlyModel(
                            task.recurring?.RPTI!!,
                            task.recurring?.RL!!,
                            task.recurring?.RU.toString(),
                            task.recurring?.RC.toString(),
                            task.recurring?.YRM.toString(),
                            task.recurring?.YRD.toString(),
                            task.recurring?.YRDM.toString(),
                            task.recurring?.YRWD.toString(),
                        )
                    )

                    // The result is 1 when YRD's text is non-empty and not "-1". A null YRD
                    // becomes "null" and also gives 1.
                    frag.recurringViewModel.yearlyOption.setValue(
                        if (task.recurring?.YRD.toString().isNotEmpty() && task.recurring?.YRD.toString() != "-1") 1 else 0
                    )
                }
            }

            // The variable name aside, this holds the task's due date text.
            val orgId = task.dueDateInMilliseconds
            // A null or empty due date is passed to the sheet as 0. Otherwise the text is converted
            // with toLong.
            val orgIdValue = if (!orgId.isNullOrEmpty()) orgId.toLong() else 0L

            // The sheet receives the task's own recurring object together with the due date. For
            // example, the text "12345" becomes 12345L. Non-numeric text throws
            // NumberFormatException, which is caught, so the sheet does not open.
            val action = RecurringBottomSheetAction(task.recurring, orgIdValue)
            frag.view?.findNavController()?.navigate(action)

        } catch (e: Exception) {
            // Failures are only printed. The tap leaves the view model partly updated and shows
            // nothing to the user.
            e.printStackTrace()
        }
    }
}
