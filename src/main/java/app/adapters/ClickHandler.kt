/*
 * Routes taps from many screens through one View.OnClickListener. The primary constructor stores
 * three untyped slots (owner, item, extra) and an integer clickType. onClick switches on
 * clickType, casts the slots to the types that branch expects, and acts on them. The secondary
 * constructors fix clickType for three callers: 3 for comment likes, 25 for group selection and 9
 * for the network-checked sheet action. Branches 16 and 18 to 28 hand off to the private handle*
 * methods. A listener whose slots hold other types throws ClassCastException only when tapped. Any
 * clickType not listed, such as 29 or a negative value, runs the member-chip removal in the else
 * branch.
 */
package app.adapters

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.support.v4.media.session.a_2
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.creation.ui.AssigneeAdapter
import app.creation.ui.ConstraintRowViewHolder
import app.creation.ui.ScreenActionsHandler
import attachments.AttachmentAdapter
import attachments.saveAttachmentThumbnail
import account.flows.AuthManager
import callbacks.TagSelectionCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.core.ztaskwidgets.AvatarView
import com.zoho.mail.task.features.common.attachments.view.FullAttachmentViewer
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.creation.data.AssigneeItemClickListener
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.data.GroupsMemberItemClickListener
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import com.zoho.mail.task.features.todolist.data.ToDoListSearchMetaDTO
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import app.comments.viewmodel.deleteCommentCoroutine
import app.comments.viewmodel.toggleLike
import app.comments.CommentViewHolder
import app.comments.CommentsAdapter
import app.comments.nav.CommentsEventHandler
import app.comments.nav.MenuItemClickHandler
import app.annotation.SwitchCallback
import app.annotation.Logger
import androidx.core.content.ContextCompat
import ui.list.OrgContactsAdapter
import contacts.OrgContactsViewHolder
import app.taskdetail.actions.TaskActionFlow
import app.taskdetail.actions.UpdateStatusAction
import app.taskdetail.actions.UpdateStatusFromLiveData
import app.taskdetail.actions.UpdateTitleAction
import app.taskdetail.ui.AssigneeViewHolder
import app.taskdetail.ui.InviteeViewHolder
import app.taskdetail.ui.ReminderBottomSheetAction
import app.taskdetail.ui.TaskDetailObserver
import app.taskdetail.ui.TaskLiveDataObserver
import navigation.NavHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import app.ui.binding.DailyRecurringBinding
import app.listadapters.FilterAdapter
import app.listadapters.FilterViewHolder
import app.listadapters.MultiTypeAdapter
import app.listadapters.SectionAdapter
import app.listadapters.SectionViewHolder
import app.listadapters.KanbanSectionViewHolder
import app.listadapters.ShowAllTasksAdapter
import app.listadapters.TagTasksAdapter
import app.listadapters.TaskListAdapter
import app.listadapters.KanbanSectionAdapter
import tasklist.FilterItemModel
import tasklist.LoadDataFlowCoroutine
import tasklist.ShowAllListLoader
import tasklist.fetchTagTasksResponse
import tasklist.TasksBucketModel
import navigation.NavControllerFinder
import observers.ObserverAdapter
import app.tasks.adapters.MultiTypeOptionAdapter
import colorlist.ColorViewHolder
import app.members.MembersViewHolder
import app.task.RequestFactory
import detail.TaskDetailPickers
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.timepicker.MaterialTimePicker
import util.ViewUtils
import app.attachments.AttachmentBitmapSaver
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens: [clickType] selects the action,
 * while [owner], [item] and [extra] carry the values that action works on.
 */
class ClickHandler(val owner: Any?, val item: Any?, val extra: Any?, val clickType: Int) : View.OnClickListener {
    /**
     * Builds the comment-like listener. Adapter, comment and view holder fill the owner, item and
     * extra slots, and branch 3 reads them in that order.
     */
    constructor(adapter: CommentsAdapter, comment: Comment, holder: CommentViewHolder, flag: Boolean) : this(adapter, comment, holder, 3)
    /**
     * Stores the listener as a Fragment, and branch 25 casts it back to
     * GroupsMemberItemClickListener. This cast throws at construction if the listener object is
     * not a Fragment.
     */
    constructor(listener: GroupsMemberItemClickListener, groupId: String, group: Group) : this(listener as Fragment, groupId, group, 25)
    /**
     * Routes to branch 9, which invokes callback only when a Wi-Fi or cellular network is active.
     * Otherwise the dialog stays open.
     */
    constructor(sheet: TaskDetailMoreBottomSheet, callback: Function0<*>, dialog: Dialog) : this(sheet, callback, dialog, 9)

    /**
     * Only branches 13 and 22 use the tapped view. Branch 13 dereferences it with !! inside its
     * coroutine, so a null view fails there rather than here.
     */
    override fun onClick(view: View?) {
        when (clickType) {
            // Undo of a status change in search results. STATUS is restored from the back-stack
            // model's taskStatus string, and toInt() throws if that string is not numeric. The
            // whole list is then redrawn, because no row position is carried in the slots.
            0 -> {
                val adapter = owner as SearchResultAdapter
                val item = item as ToDoListSearchMetaDTO.TaskDTO
                val backStack = extra as TaskBackStackModel
                adapter.trackStatusChange("undo")
                item.sTATUS = backStack.taskStatus.toInt()
                adapter.notifyDataSetChanged()
            }
            // Builds a profile dialog for a contact and stores it in adapter.profileDialog, and
            // every later step reads it through that field. Each findViewById assumes
            // dialog_profile contains name, mail_id and avatar_view; a missing id makes the !!
            // throw.
            1 -> {
                val adapter = owner as OrgContactsAdapter
                val holder = item as OrgContactsViewHolder
                val contact = extra as OrgContacts
                val activity = holder.itemView.context
                val dialog = Dialog(activity)
                adapter.profileDialog = dialog
                // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                // setContentView, or the framework throws.
                dialog.requestWindowFeature(1)
                val window1 = adapter.profileDialog.window
                if (window1 != null) {
                    // Clears the default dialog window background, so only the layout's own views
                    // are drawn.
                    window1.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                adapter.profileDialog.setContentView(R.layout.dialog_profile)
                adapter.profileDialog.setCancelable(true)
                adapter.profileDialog.setCanceledOnTouchOutside(true)
                adapter.profileDialog.findViewById<MaterialTextView>(R.id.name)!!.text = contact.name
                adapter.profileDialog.findViewById<MaterialTextView>(R.id.mail_id)!!.text = contact.email
                val url = RequestFactory.taskUrlPattern
                val glideUrl = RequestFactory.createThumbnailRequest(contact.zuid)
                // Glide loads the thumbnail request built from the contact's zuid. It shows
                // task_default_profile while loading and circle-crops the result into avatar_view.
                // The dialog is shown right after the load is queued, not after it completes.
                val dialogBuilder = Glide.with(adapter.profileDialog.findViewById<AvatarView>(R.id.avatar_view)!!.context).load(glideUrl)
                val error = dialogBuilder.placeholder(ContextCompat.getDrawable(adapter.profileDialog.findViewById<AvatarView>(R.id.avatar_view)!!.context, R.drawable.task_default_profile))
                val circleBuilder = error.circleCrop()
                val avatar = circleBuilder.into(adapter.profileDialog.findViewById<ImageView>(R.id.avatar_view)!!)
                adapter.profileDialog.show()
            }
            // Opens the comment's overflow menu, anchored on the binding's detail view. The delete
            // entry is visible only when comment.by equals the current user's zuid. When there is
            // no current user, the author id is compared with null.
            2 -> {
                val adapter = owner as CommentsAdapter
                val comment = item as Comment
                val detail = extra as databinding.CommentItemBinding
                val commentsFrag = adapter.fragment
                val menu = PopupMenu(commentsFrag.requireContext(), detail.detail)
                menu.inflate(R.menu.metadata_menu)
                val deleteItem = menu.menu.findItem(R.id.action_delete_comment)
                val isMyComment = comment.by == AuthManager.getCurrentUser()?.getZuid()
                deleteItem.isVisible = isMyComment
                // The delete entry's title is replaced by a SpannableString colored un_sup_color
                // from index 0 to its full length.
                val deleteText = commentsFrag.getString(R.string.delete)
                val spannable = SpannableString(deleteText)
                val deleteIconColor = ContextCompat.getColor(commentsFrag.requireView().context, R.color.un_sup_color)
                spannable.setSpan(ForegroundColorSpan(deleteIconColor), 0, spannable.length, 0)
                menu.menu.findItem(R.id.action_delete_comment).title = spannable
                // Menu item selections go to MenuItemClickHandler, which receives the comments
                // fragment and this comment.
                menu.setOnMenuItemClickListener(MenuItemClickHandler(0, commentsFrag, comment))
                menu.show()
            }
            // Toggles a like without waiting for the server. The like request is launched in the
            // view model's scope, and the row and the Comment object change at once.
            3 -> {
                val adapter = owner as CommentsAdapter
                val comment = item as Comment
                val holder = extra as CommentViewHolder
                val fragment = adapter.fragment
                val model = fragment.viewModel
                model.viewModelScope.launch { model.toggleLike(comment) }
                a_2.a("Comment_Like-Comments", hashMapOf("Liked_From" to "${!comment.liked}"))
                // likes and liked are captured before any change, and the icon and count shown are
                // the state after the tap. Example: liked=false and likes=4 show the selected icon
                // and a count of 5. Example: liked=true and likes=5 show the unselected icon and
                // 4.
                val likes = comment.likes
                val liked = comment.liked
                val binding = holder.binding
                val liking_icon = if (!liked) R.drawable.icon_comment_like_selected else R.drawable.icon_comment_like_un_selected
                binding.panel.setImageResource(liking_icon)
                if (liked) {
                    CommentsAdapter.bindLikesCount(binding, likes - 1L)
                } else {
                    CommentsAdapter.bindLikesCount(binding, likes + 1L)
                }
                // The Comment object is then brought in line with the row. The count moves by one
                // in the same direction, and liked flips last, because both if-tests read the old
                // liked value.
                if (comment.liked) {
                    comment.likes = comment.likes - 1L
                } else {
                    val newLikes = comment.likes + 1L
                    comment.likes = newLikes
                }
                val newLiked = !comment.liked
                comment.liked = newLiked
            }
            // Confirms deleting a comment. The delete is launched, and the result is observed on
            // deleteComment with viewLifecycleOwner, so the observer goes away with the fragment's
            // view. The dialog closes without waiting for the result.
            4 -> {
                val frag = owner as CommentsListFragment
                val comment = item as Comment
                val dialog = extra as Dialog
                val model = frag.viewModel
                model.viewModelScope.launch { deleteCommentCoroutine(model, comment) }
                frag.viewModel.deleteComment.observe(frag.viewLifecycleOwner, ObserverAdapter(9, CommentsEventHandler(frag, 8)))
                a_2.a("Delete-Comments", hashMapOf<String, String>())
                dialog.dismiss()
            }
            // Saves a subtask title from the edit dialog. Validation reads the live text in
            // editHelper, not the item slot. The title that gets sent and stored comes from item.
            5 -> {
                val fragment = owner as SubTaskDetailFragment
                val enteredTitle = item as String
                val dialog = extra as Dialog
                val textPresent = fragment.binding2!!.editHelper.getText()?.trim()
                // Text that is blank after trimming, such as "   ", shows title_alert and puts
                // originalTitle back into the field.
                if (textPresent == null || textPresent.isEmpty()) {
                    Toast.makeText(fragment.requireContext(), R.string.title_alert, Toast.LENGTH_SHORT).show()
                    fragment.binding2!!.editHelper.setText(SpannableStringBuilder(fragment.originalTitle))
                } else if (fragment.binding2!!.editHelper.getText()!!.length > 500) {
                    Toast.makeText(fragment.requireContext(), R.string.title_length_alert, Toast.LENGTH_SHORT).show()
                } else {
                    val groupId = fragment.navArgs.groupId
                    val entityId = fragment.navArgs.entityId
                    val taskTitle = enteredTitle.trim()
                    val status = TaskBackStackModel(groupId, entityId, "", taskTitle)
                    // On this path the trimmed text is already known to be non-empty, so
                    // Has_Title_Changed is logged as "true" every time.
                    val eventData = "${fragment.binding2!!.editHelper.getText()}".length > 0
                    a_2.logEvent("Task_Edit-Task", hashMapOf("Has_Title_Changed" to "${eventData}"))
                    // originalTitle is updated before the request, so a later blank edit reverts
                    // to this new title.
                    fragment.originalTitle = enteredTitle.trim()
                    val model = fragment.taskViewmodel
                    model.viewModelScope.launch { UpdateTitleAction(model, status)() }
                    // The in-memory detail keeps the untrimmed title. The copy stored in the
                    // previous back-stack entry under zSubTask_update carries the trimmed title.
                    // If taskDetail is null, the stored value is null.
                    fragment.taskDetail?.tasks?.title = enteredTitle
                    NavHelper.findNavController(fragment).previousBackStackEntry?.savedStateHandle?.set("zSubTask_update", fragment.taskDetail?.copy( tasks = fragment.taskDetail?.tasks?.copy(
                        title = enteredTitle.trim())))
                }
                // The dialog is dismissed and the screen navigates up on every path, including
                // both rejected ones, so a rejected edit also leaves the subtask screen.
                dialog.dismiss()
                fragment.view?.let { NavControllerFinder.findFrom(it).navigateUp() }
            }
            // Removes a selected assignee chip. bindingAdapterPosition is RecyclerView.NO_POSITION
            // (-1) when the holder is no longer bound, and then nothing is removed.
            6 -> {
                val fragment = owner as AssigneeViewHolder
                val member = item as OrgContacts
                val adapter = extra as RecyclerView.Adapter<*>
                val position = fragment.bindingAdapterPosition
                if (position != -1) {
                    // The list data changes before notifyItemRemoved, which is the order
                    // RecyclerView expects: notify after the backing data has changed.
                    fragment.listnerInvitee.assigneeAdapter.removeMember(member)
                    fragment.listnerInvitee.updateSelectedVisibility()
                    adapter.notifyItemRemoved(position)
                }
            }
            // Invitee version of branch 6. If invitesAdapter is null, no member is removed, but
            // the view is still refreshed and the row removal is still notified.
            7 -> {
                val fragment = owner as InviteeViewHolder
                val member = item as OrgContacts
                val adapter = extra as RecyclerView.Adapter<*>
                val position = fragment.bindingAdapterPosition
                if (position != -1) {
                    fragment.listnerInvitee.invitesAdapter?.removeMember(member)
                    fragment.listnerInvitee.updateSelectedView()
                    adapter.notifyItemRemoved(position)
                }
            }
            // Subtask status icon in the task detail list. The request carries "3" when the DTO's
            // status is "2", and "2" for any other value, including null.
            8 -> {
                val listener = owner as TaskDetailPickers
                val data = item as TaskDetailDTO
                val task = extra as Tasks

                a_2.a("Task_Edit-Task", hashMapOf("SubtaskList_Status_Icon_Clicked" to "true"))
                val screen = listener as TaskDetailScreen

                val newStatus = if (data.tasks?.status == "2") {
                    "3"
                } else {
                    "2"
                }
                // Ids are put into strings by template, so a null group id becomes the text
                // "null".
                val status = TaskBackStackModel("${data.gnrl?.group?.id}", "${data.id}", "", taskStatus = newStatus)

                val model = screen.taskDetailViewModel
                model.viewModelScope.launch { UpdateStatusAction(model, status)() }
                // notifyDataSetChanged only schedules a rebind. The rows rebind on a later layout
                // pass, after the local status below has already been changed.
                screen.subTaskListAdapter.notifyDataSetChanged()
                // Status results are handled by TaskDetailObserver and bound to the screen's view
                // lifecycle. A new observer is attached on each tap.
                screen.taskDetailViewModel.statusResult.observe(screen.viewLifecycleOwner, TaskDetailObserver(screen, 0))

                // Local flip of the Tasks object. Any status other than "3", including "2" and
                // null, becomes "3", and only "3" becomes "2".
                val taskStatus = task.status
                if (taskStatus == "2" || taskStatus != "3") {
                    task.status = "3"
                } else {
                    task.status = "2"
                }
            }
            // Checks the active network's capabilities before running the sheet's action. No
            // active network gives null capabilities and counts as offline. A network with neither
            // Wi-Fi nor cellular transport, such as Ethernet, also counts as offline.
            9 -> {
                val sheet = owner as TaskDetailMoreBottomSheet
                val action = item as Function0<*>
                val popup = extra as Dialog
                val cm =
                    sheet.requireContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
                val network = cm.activeNetwork
                val capability = cm.getNetworkCapabilities(network)
                if (capability != null && (capability.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) || capability.hasTransport(
                        android.net.NetworkCapabilities.TRANSPORT_CELLULAR))) {
                    action.invoke()
                    popup.dismiss()
                } else {
                    // Offline, only a toast is shown. The popup stays open and the action is not
                    // run.
                    Toast.makeText(sheet.requireContext(), R.string.no_network, Toast.LENGTH_SHORT).show()
                }
            }
            // Opens the reminder sheet from task detail. recurringRef is a reference shared with
            // the code that built this listener, so the recurrence chosen here is visible to it as
            // well.
            10 -> {
                val screen = owner as TaskDetailScreen
                item as Tasks
                @Suppress("UNCHECKED_CAST")
                val recurringRef = extra as Ref.ObjectRef<Any?>
                try {
                    val isAssigneeNull = screen.taskDetailViewModel.getSelectedId().isNullOrEmpty()
                    val currentRecurring = screen.initialTaskData?.tasks?.recurring
                    // A recurrence whose repeat type is 0 counts as no recurrence
                    recurringRef.element = if (currentRecurring != null && currentRecurring.RPT.toInt() == 0) null else screen.initialTaskData?.tasks?.recurring

                    // An overdue reminder counts as set only when its due date is present and
                    // nonzero.
                    val overdueRemDate = screen.initialTaskData?.tasks?.overDueReminder?.reminderDueDate
                    val isOverdueDateNotNull = overdueRemDate != null && overdueRemDate.toInt() != 0
                    val recurring = recurringRef.element
                    // Because recurringRef already holds null for a repeat type of 0, this flag is
                    // true exactly when a recurrence with nonzero RPT exists.
                    val isRecurringNotNull = recurring != null && (recurring as Tasks.Recurring).RPT.toInt() != 0

                    val reminderModel = screen.taskReminderViewModel
                    // Seeds the reminder view model from the stored reminder. The millisecond
                    // value fills both of the first two arguments. Missing values fall back to 0,
                    // to -1 for the due date, and to false for the email and popup flags.
                    reminderModel.setReminder(
                        screen.initialTaskData?.tasks?.reminderDetail?.RDinMilliseconds ?: 0L,
                        screen.initialTaskData?.tasks?.reminderDetail?.RDinMilliseconds ?: 0L,
                        screen.initialTaskData?.tasks?.reminderDetail?.reminderDueDate ?: -1L,
                        screen.initialTaskData?.tasks?.reminderDetail?.isEmailReminder ?: false,
                        screen.initialTaskData?.tasks?.reminderDetail?.isPopupReminder ?: false,
                        isOverdueDateNotNull,
                        isRecurringNotNull
                    )
                    val remDetail = screen.initialTaskData?.tasks?.reminderDetail
                    // The sheet receives the filtered recurrence, so a repeat type of 0 arrives as
                    // null. isAssigneeNull is true when getSelectedId() is null or empty.
                    val action = ReminderBottomSheetAction(remDetail, recurringRef.element as Tasks.Recurring?, screen.initialTaskData?.tasks?.overDueReminder, isAssigneeNull)
                    NavHelper.findNavController(screen).navigate(action)
                } catch (e: Exception) {
                    Logger.logMessage("menu click -> ", e.message, "message")
                }
            }
            // Quick close or reopen of the task shown in detail. Any status other than "3" maps to
            // "3", and "3" maps to "2". Example: "2" becomes "3", "3" becomes "2", and null
            // becomes "3".
            11 -> {
                val screen = owner as TaskDetailScreen
                val task = item as Tasks
                val binding = extra as AppCompatImageView
                a_2.a("Task_Edit-Task", hashMapOf("Quick_Close_Open" to "task detail"))
                val groupId = screen.navArgs.groupId
                val entityId = screen.navArgs.entityId
                val bucketKey = screen.navArgs.bucketKey
                val currentStatus = task.status
                val newStatus = if (currentStatus == "2" || currentStatus != "3") {
                    "3"
                } else {
                    "2"
                }
                val status = TaskBackStackModel(groupId, entityId, bucketKey, taskStatus = newStatus)

                // Only a task whose status is exactly "2" also closes its subtasks, both in
                // task.subtask and in the list in mutableTaskListState. A null status closes the
                // task but leaves the subtasks unchanged.
                if (task.status == "2") {
                    task.subtask?.forEach {
                        it.tasks?.status = "3"
                    }
                    // A null state value is treated as an empty list, so nothing changes and an
                    // empty list is written back.
                    val previousValue = screen.taskDetailViewModel.mutableTaskListState.value as List<TaskDetailDTO>? ?: emptyList()
                    previousValue.forEachIndexed { _, subtaskItem ->
                        subtaskItem.tasks?.status = "3"
                    }
                    // The same list instance is assigned back. LiveData dispatches on every
                    // setValue, so observers still see the changed statuses.
                    screen.taskDetailViewModel.mutableTaskListState.value = previousValue
                }
                val model = screen.taskDetailViewModel
                // The new status goes three ways: the network update, the section's row in
                // taskListViewModel, and the previous back-stack entry under zTaskDetail_status.
                // The nav controller is found from the icon view.
                model.viewModelScope.launch { UpdateStatusFromLiveData(model, status)() }
                screen.taskListViewModel.updateSectionTaskStatus(status)
                NavControllerFinder.findFrom(binding).previousBackStackEntry?.savedStateHandle?.set("zTaskDetail_status", status)
            }
            // Same validation as branch 5, applied to a top-level task title. Blank text reverts
            // to originalTitle, and text over 500 untrimmed characters is refused.
            12 -> {
                val screen = owner as TaskDetailScreen
                val title = item as String
                val dialog = extra as Dialog
                val textPresent = screen.binding!!.editHelper.getText()?.trim()
                if (textPresent == null || textPresent.isEmpty()) {
                    Toast.makeText(screen.requireContext(), R.string.title_alert, Toast.LENGTH_SHORT).show()
                    screen.binding!!.editHelper.setText(SpannableStringBuilder(screen.originalTitle))
                } else if (screen.binding!!.editHelper.getText()!!.length > 500) {
                    Toast.makeText(screen.requireContext(), R.string.title_length_alert, Toast.LENGTH_SHORT).show()
                } else {
                    val groupId = screen.navArgs.groupId
                    val entityId = screen.navArgs.entityId
                    val bucketKey = screen.navArgs.bucketKey
                    // The request carries the trimmed dialog title from item, plus the route's
                    // bucketKey, which branch 5 leaves out.
                    val taskTitle = title.trim()
                    val status = TaskBackStackModel(groupId, entityId, bucketKey, taskTitle)
                    val model = screen.taskDetailViewModel
                    model.viewModelScope.launch { TaskActionFlow(model, status)() }
                    // The previous screen's savedStateHandle gets the whole TaskBackStackModel
                    // under zTaskDetail_title. Branch 5 instead stores a copied detail object.
                    NavHelper.findNavController(screen).previousBackStackEntry?.savedStateHandle?.set("zTaskDetail_title", status)
                    a_2.a("Task_Edit-Task", hashMapOf("Has_Title_Changed" to "${status.taskTitle.length > 0}"))
                }
                // As in branch 5, the dialog is dismissed and the screen navigates up whether or
                // not the title was accepted.
                dialog.dismiss()
                screen.view?.let { NavControllerFinder.findFrom(it).navigateUp() }
            }
            // Saves the attachment thumbnail from the attachment list.
            13 -> {
                val adapter = owner as AttachmentAdapter
                val uri = item as GlideUrl
                val attachment = extra as Attachment
                // The save runs in GlobalScope, so it is not tied to any screen's lifecycle. The
                // toast below appears right away, before the save completes.
                GlobalScope.launch { saveAttachmentThumbnail(view!!, uri, attachment) }
                // The application context is used for the toast, so it does not depend on a screen
                // still being attached.
                val context = ToDoApplication.appContext
                Toast.makeText(context, context.getString(R.string.adding_attachment_to_library), Toast.LENGTH_SHORT).show()
            }
            // Deletes a task from the expandable list. The task arrives through a shared
            // reference, and its ids are turned into strings, so a null id becomes "null". The
            // section's bucketKey goes to the observer that handles the result.
            14 -> {
                val adapter = owner as TaskListAdapter
                val taskRef = item as Ref.ObjectRef<*>
                val dialog = extra as Dialog
                val task = taskRef.element as TodoListMetaDTO.TaskDTO
                a_2.a("Delete-Context_Menu", hashMapOf("Context_Menu_From" to "expandable_list"))
                val spaceId = "${task.NMSPID}"
                val taskId = "${task.TASKID}"
                val bucketKey = adapter.section.bucketKey
                val screen = adapter.screen
                try {
                    val model = screen.taskListViewModel
                    // The request is launched with LoadDataFlowCoroutine as the coroutine body.
                    // The observer on uiStateSource receives the space id, task id and bucket key
                    // to act on the outcome.
                    model.viewModelScope.launch(block = LoadDataFlowCoroutine(model, spaceId, taskId))
                    screen.taskListViewModel.uiStateSource.observe(screen.viewLifecycleOwner,
                        ObserverAdapter(23, TaskLiveDataObserver(screen, spaceId, taskId, bucketKey)))
                } catch (e: Exception) {
                    // A failure while starting the request or attaching the observer is swallowed,
                    // and the dialog below still closes.
                    e.message
                }
                dialog.dismiss()
            }
            // Section retry in the list view. The more button spins with the adapter's shared
            // rotation animation, and the list screen is asked to load the bucket held in
            // tasksRef.
            15 -> {
                val holder = owner as SectionViewHolder
                val adapter = item as SectionAdapter
                val tasksRef = extra as Ref.ObjectRef<*>
                a_2.a("Filter-Filters", hashMapOf("List_View" to "section retry"))
                val syncAnim = adapter.syncRotateAnim
                holder.moreButton.startAnimation(syncAnim)
                adapter.listScreen.loadMoreTasks(tasksRef.element as TasksBucketModel)
            }
            16 -> {
                handleSortFilter(view)
            }
            // Board (kanban) version of branch 15. adapter.screen is cast to TaskListScreen, so
            // this branch works only when that screen hosts the adapter.
            17 -> {
                val holder = owner as KanbanSectionViewHolder
                val adapter = item as KanbanSectionAdapter
                val tasksData = extra as TasksBucketModel
                holder.expandIcon.startAnimation(adapter.itemAnimation)
                val screen = adapter.screen as TaskListScreen
                screen.loadMoreTasks(tasksData)
            }
            18 -> {
                handleQuickCreate(view)
            }
            19 -> {
                handleUndoStatus(view)
            }
            20 -> {
                handleDeleteShowAllTask(view)
            }
            21 -> {
                handleDeleteTagTask(view)
            }
            22 -> {
                handleAttachmentDownload(view)
            }
            23 -> {
                handleDeleteGroup(view)
            }
            24 -> {
                handleReminderTimeSet(view)
            }
            25 -> {
                handleGroupSelected(view)
            }
            26 -> {
                handleAssigneeToggle(view)
            }
            27 -> {
                handleRecurringSet(view)
            }
            28 -> {
                handleItemSelected(view)
            }
            else -> {
                // Fallback for every unlisted clickType: removes a member chip in
                // AddMembersBottomSheet. The chain of casts requires adapter.data to be a
                // ScreenActionsHandler whose fragment is that sheet. A null selectedChipAdapter
                // makes the call a no-op.
                val holder = owner as MembersViewHolder
                val adapter = item as MultiTypeAdapter
                val member = extra as OrgContacts
                val position = holder.bindingAdapterPosition
                if (position != -1) {
                    ((adapter.data as ScreenActionsHandler).fragment as AddMembersBottomSheet).selectedChipAdapter?.removeMember(member)
                }
            }
        }
    }

    /**
     * Handles a tap on a filter chip. Ids 1, 2 and 3 open the group-by, filter and sort menus,
     * anchored on the chip's row. Id 0 toggles the view type. Any other id does nothing.
     */
    private fun handleSortFilter(view: View?) {
        val adapter = owner as FilterAdapter
        val filter = item as FilterItemModel
        val holder = extra as FilterViewHolder
        val anchorView = holder.itemView
        val listener = adapter.clickListener as TaskListScreen
        when (filter.filterId) {
            1 -> {
                a_2.registerEvent("Group_By-Filters", null)
                listener.showSortMenu(anchorView, R.menu.group_by_menu)
            }
            2 -> {
                listener.showSortMenu(anchorView, R.menu.filter_menu)
                a_2.registerEvent("Filter-Filters", null)
            }
            3 -> {
                a_2.registerEvent("Sort_Filter-Filters", null)
                listener.showSortMenu(anchorView, R.menu.sort_by_menu)
            }
            else -> {}
        }
        // The id-0 chip's name is the view currently shown. Tapping "List view" switches to board
        // and relabels the chip "Board view". Tapping any other name switches to list and relabels
        // it "List view".
        if (filter.filterId == 0) {
            val viewRepository = listener.taskListViewModel.todoRepository
            // The tab list is changed in place at index 0, which requires it to be mutable and
            // non-empty. The same list is then pushed to filterCountsState and to the chip
            // adapter.
            val filterList = viewRepository.getTabs()
            if (filter.filterName == "List view") {
                a_2.registerEvent("List_View-View_Type", null)
                filterList[0] = FilterItemModel(0, "Views", "Board view", true, true)
                // The chosen view is saved under USER_PREF_DISPLAY_VIEW only when a_2.a is
                // non-null. Otherwise the switch applies to this session only.
                val preference = a_2.a
                preference?.let { pref ->
                    val editor  = pref.edit()
                    editor.putString("USER_PREF_DISPLAY_VIEW", "Board view")
                    editor.apply()
                }
                // Board view shows kanbanRv and the footer divider and hides the section header
                // list. The list branch reverses all three.
                listener.kanbanRv.setVisibility(View.VISIBLE);
                listener.taskListViewModel.setSearchFilter("Board view")
                listener.binding!!.footerDivider.setVisibility(View.VISIBLE);
                listener.section_header_rv.setVisibility(View.GONE);
            } else {
                a_2.registerEvent("Kanban_View-View_Type", null)
                filterList[0] = FilterItemModel(0, "Views", "List view", true, true)
                val preference = a_2.a
                preference?.let { pref ->
                    val editor  =  pref.edit()
                    editor.putString("USER_PREF_DISPLAY_VIEW", "List view")
                    editor.apply()
                }
                listener.kanbanRv.setVisibility(View.GONE)
                listener.binding!!.footerDivider.setVisibility(View.GONE)
                listener.section_header_rv.setVisibility(View.VISIBLE)
                listener.taskListViewModel.setSearchFilter("List view")
            }
            listener.taskListViewModel.filterCountsState.setValue(filterList)
            // After the list is submitted, notifyDataSetChanged rebinds every chip, including
            // index 0, which was replaced inside the same list.
            listener.bucketAdapter?.submitList(filterList)
            listener.bucketAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens quick creation for a board section. It passes the bucket key as text and the
     * QuickCreationData held in the shared reference, which must be non-null for the cast to
     * succeed.
     */
    private fun handleQuickCreate(view: View?) {
        val adapter = owner as KanbanSectionAdapter
        val section = item as TasksBucketModel
        val quickCreate = extra as Ref.ObjectRef<*>
        val screen = adapter.screen as TaskListScreen
        screen.showQuickCreation(section.bucketKey.toString(), quickCreate.element as QuickCreationData)
    }

    /**
     * Undo in the show-all list. If the referenced task is present, its STATUS is restored from
     * the back-stack model. The list is redrawn either way.
     */
    private fun handleUndoStatus(view: View?) {
        val adapter = owner as ShowAllTasksAdapter
        val taskRef = item as Ref.ObjectRef<*>
        val backStack = extra as TaskBackStackModel
        adapter.trackFilterStatus("undo")
        val task = taskRef.element as TodoListMetaDTO.TaskDTO?
        if (task != null) {
            task.STATUS = backStack.taskStatus.toInt()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Show-all version of branch 14. The ids become strings, the delete runs through
     * ShowAllListLoader, and the result on lists is handled by a SwitchCallback that holds the
     * screen and task id. Errors are swallowed and the dialog always closes.
     */
    private fun handleDeleteShowAllTask(view: View?) {
        val adapter = owner as ShowAllTasksAdapter
        val task = item as TodoListMetaDTO.TaskDTO
        val dialog = extra as Dialog
        a_2.a("Delete-Context_Menu", hashMapOf("Context_Menu_From" to "show_all"))
        val spaceId = "${task.NMSPID}"
        val taskId = "${task.TASKID}"
        val screen = adapter.clickListener
        try {
            val model = screen.getShowAllListViewModel()
            model.viewModelScope.launch { ShowAllListLoader(model, spaceId, taskId).load() }
            screen.getShowAllListViewModel().lists.observe(screen.viewLifecycleOwner,
                ObserverAdapter(20, SwitchCallback(15, screen, taskId)))
        } catch (e: Exception) {
            e.message
        }
        dialog.dismiss()
    }

    /**
     * Tag list version of the same delete. Here taskId is task.id as it stands, not converted
     * through a string template.
     */
    private fun handleDeleteTagTask(view: View?) {
        val adapter = owner as TagTasksAdapter
        val taskRef = item as Ref.ObjectRef<*>
        val dialog = extra as Dialog
        val task = taskRef.element as TodoListTagMetaDTO.TaskTagDTO.Task
        a_2.a("Delete-Context_Menu", hashMapOf("Context_Menu_From" to "tags_task_list"))
        val spaceId = "${task.nMSPID}"
        // The status observer is keyed by this taskId through SwitchCallback, and the dialog
        // closes whether or not starting the request failed.
        val taskId = task.id
        val screen = adapter.cellClickListener
        try {
            val model = screen.tagTasksViewModel
            model.viewModelScope.launch { model.fetchTagTasksResponse(spaceId, taskId) }
            screen.tagTasksViewModel.status.observe(screen.viewLifecycleOwner,
                ObserverAdapter(22, SwitchCallback(16, screen, taskId)))
        } catch (e: Exception) {
            e.message
        }
        dialog.dismiss()
    }

    /**
     * Full-screen viewer version of branch 13. The save runs as an AttachmentBitmapSaver block in
     * GlobalScope and receives the tapped view. The toast shows immediately.
     */
    private fun handleAttachmentDownload(view: View?) {
        val screen = owner as FullAttachmentViewer
        val uri = item as GlideUrl
        val attachment = extra as Attachment
        GlobalScope.launch(block = AttachmentBitmapSaver(screen, view, uri, attachment))
        val context = ToDoApplication.appContext
        Toast.makeText(context, context.getString(R.string.adding_attachment_to_library), Toast.LENGTH_SHORT).show()

    }

    /**
     * The slot order differs here: owner is the confirmation dialog, item is the screen and extra
     * is the group id. The dialog closes before the delete starts, and isGroupDeleted() carries
     * the outcome to SwitchCallback.
     */
    private fun handleDeleteGroup(view: View?) {
        val dialog = owner as Dialog
        val screen = item as TaskListScreen
        val groupId = extra as String
        dialog.dismiss()
        screen.dataSyncViewModel.deleteGroup(groupId)
        screen.dataSyncViewModel.isGroupDeleted().observe(screen.viewLifecycleOwner,
            ObserverAdapter(23, SwitchCallback(17, screen, groupId)))
    }

    /**
     * Applies the picked hour and minute to the date already in reminderTime and zeroes seconds
     * and milliseconds, in the device's default time zone. Example: a stored 10:17:42.500 with
     * 18:05 picked becomes 18:05:00.000 on the same day.
     */
    private fun handleReminderTimeSet(view: View?) {
        val fragment = owner as ReminderBottomSheetFragment
        val picker = item as MaterialTimePicker
        val selectedTime = extra as Ref.LongRef
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(fragment.reminderTime)
        calendar.set(Calendar.HOUR_OF_DAY, picker.hour)
        calendar.set(Calendar.MINUTE, picker.minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // The same millisecond value goes into selectedTime (shared with the caller),
        // reminderTime, the time label, selectedTime's text, and both startTime and endTime of the
        // reminder model.
        selectedTime.element = calendar.timeInMillis
        fragment.reminderTime = calendar.timeInMillis
        val dateStr = fragment.dateFormat.format(selectedTime.element)
        fragment.viewBinding!!.timeText.text = fragment.timeFormat.format(selectedTime.element)
        fragment.selectedTime = fragment.timeFormat.format(selectedTime.element)
        fragment.reminderModel.startTime.setValue(fragment.reminderTime)
        fragment.reminderModel.endTime.setValue(fragment.reminderTime)
    }

    /**
     * Undoes the Fragment cast made by the secondary constructor and reports the group as a
     * CreationGroupModel built from the id and the group.
     */
    private fun handleGroupSelected(view: View?) {
        val listener = owner as Fragment
        val groupId = item as String
        val group = extra as Group
        (listener as GroupsMemberItemClickListener).onGroupClicked(CreationGroupModel(groupId, group))
    }

    /**
     * Toggles a contact in the assignee picker.
     */
    private fun handleAssigneeToggle(view: View?) {
        val holder = owner as ConstraintRowViewHolder
        val adapter = item as AssigneeAdapter
        val contact = extra as OrgContacts
        val binding = holder.binding
        // Selection is read from the check icon's visibility, not from selectedIds. VISIBLE or
        // INVISIBLE means selected, and only GONE means not selected.
        val isSelected = binding.actionIcon.visibility != View.GONE
        val selectedList = adapter.selectedIds
        val nameView = binding.emailText
        val statusView = binding.nameText
        val checkIcon = binding.actionIcon
        val host = adapter.host

        if (!isSelected) {
            if (host is MultipleAssigneeBottomSheet) {
                // MultipleAssigneeBottomSheet allows at most 5 ids. With 4 selected, a fifth is
                // added. With 5 selected, the tap only shows a toast. Other hosts have no cap.
                if (selectedList.size < 5) {
                    // The host is notified before the id is added to selectedIds.
                    host.onAssigneeClicked(contact)
                    selectedList.add(contact.zuid)
                    ViewUtils.show(checkIcon)
                    // A selected row shows the binding's nameText in bold and emailText in normal
                    // weight. Deselecting sets both to normal.
                    statusView.setTypeface(null as Typeface?, Typeface.BOLD)
                    nameView.setTypeface(null as Typeface?, Typeface.NORMAL)
                } else {
                    val context = holder.itemView.context
                    val message = "You can select only 5 members"
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            } else {
                (host as AssigneeItemClickListener).onAssigneeClicked(contact)
                selectedList.add(contact.zuid)
                ViewUtils.show(checkIcon)
                statusView.setTypeface(null as Typeface?, Typeface.BOLD)
                nameView.setTypeface(null as Typeface?, Typeface.NORMAL)
            }
        } else {
            // On deselect, the id is removed and the icon hidden before the host is told. The host
            // is cast to AssigneeItemClickListener whatever its type.
            selectedList.remove(contact.zuid)
            ViewUtils.hide(checkIcon)
            (host as AssigneeItemClickListener).onAssigneeRemoved(contact)
            statusView.setTypeface(null as Typeface?, Typeface.NORMAL)
            nameView.setTypeface(null as Typeface?, Typeface.NORMAL)
        }
    }

    /**
     * Handles a tap in the daily recurrence sheet. endType is reset to 0, and the day model is
     * copied with repeatsOnWeekdays true and repeatInterval 0. dayModelLiveData must already hold
     * a value, or the !! throws.
     */
    private fun handleRecurringSet(view: View?) {
        val sheet = owner as TaskRecurringBottomSheet
        val binding = item as DailyRecurringBinding
        val dialogBinding = extra as View
        sheet.endType = 0
        val current = sheet.viewModel.dayModelLiveData.value!!
        val updated = current.copy(repeatsOnWeekdays = true, repeatInterval = 0L)
        sheet.viewModel.setDayModel(updated)
        // The count field shows "1" while endCountText is set to "0", and endDateDisabled is
        // raised.
        binding.countInput.setText("1")
        sheet.endDateDisabled = true
        sheet.endCountText = "0"
        // The end_count radio is checked and end_date unchecked. The end-date input, its radio
        // tint and the calendar icon take the sheet's end-text and disabled colors.
        dialogBinding.findViewById<RadioButton>(R.id.end_date)!!.isChecked = false
        dialogBinding.findViewById<RadioButton>(R.id.end_count)!!.isChecked = true
        dialogBinding.findViewById<RadioButton>(R.id.end_date)!!.buttonTintList = sheet.radioTint
        dialogBinding.findViewById<TextInputEditText>(R.id.end_date_input)!!.setTextColor(sheet.getResources().getColor(R.color.reminder_end_text))
        // The count field on the sheet's own binding is made non-editable by disabling it and
        // making it unfocusable and unclickable.
        sheet.binding!!.daily.countInput.setEnabled(false)
        sheet.binding!!.daily.countInput.setFocusable(false)
        sheet.binding!!.daily.countInput.setClickable(false)
        dialogBinding.findViewById<AppCompatImageView>(R.id.calendar_icon)!!
            .imageTintList = sheet.disabledTint
    }

    /**
     * Moves the single check mark in the option list. A holder whose absoluteAdapterPosition is -1
     * makes the items lookup throw.
     */
    private fun handleItemSelected(view: View?) {
        val adapter = owner as MultiTypeOptionAdapter
        val holder = item as ColorViewHolder
        val option = extra as String
        val currentIndex = holder.absoluteAdapterPosition
        // adapter.selectedPosition holds the previously selected position. That row is refreshed before the
        // field moves to the new position, so its check can clear.
        adapter.selectedValue = adapter.items[currentIndex] as String
        adapter.selectedPosition?.let { adapter.notifyItemChanged(it) }
        adapter.selectedPosition = holder.absoluteAdapterPosition
        val context = holder.binding.root.context
        val checkIcon = ContextCompat.getDrawable(context, R.drawable.check)
        // The check drawable is set on the tapped holder right away instead of waiting for a
        // rebind. The option slot, not selectedValue, is what the TagSelectionCallback receives.
        holder.binding.icon.setImageDrawable(checkIcon)
        (adapter.listener as TagSelectionCallback).onOptionSelected(option)
    }
}
