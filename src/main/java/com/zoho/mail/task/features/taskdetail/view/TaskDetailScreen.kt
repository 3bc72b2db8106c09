/*
 * Shows one task's details as an editable form and keeps it in step with the view models and with
 * the bottom sheets and screens it opens. onCreateView inflates the binding and registers the
 * back-press callback. onViewCreated then wires click listeners, LiveData observers and
 * fragment-result listeners, and starts a refresh through RefreshTaskDetailAction when both the
 * group id and the entity id are present. bindTaskDetail fills the form from a TaskDetailDTO and
 * picks one of four permission layouts. The other methods update single parts of the form (likes,
 * subtask count, empty and error states, date pickers) and navigate to the comments, invites,
 * assignee and tags screens. Every method reads the binding with `!!`, so none may run before
 * onCreateView sets it.
 */
package com.zoho.mail.task.features.taskdetail.view

import com.zoho.mail.task.R
import app.taskdetail.actions.FetchCategoriesAction
import app.taskdetail.actions.RefreshTaskDetailAction
import app.adapters.ClickHandler
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import account.flows.AuthManager
import app.fragment.base.BaseHiltFragment
import app.fragment.base.DateSelectedHandler
import app.fragment.base.DetailMenuHandler
import app.fragment.base.EditorActionHandler
import app.annotation.SwitchCallback
import app.annotation.SwitchLambda
import listeners.CellItemClickListener
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.model.AttachmentVewerItemModel
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.common.viewModels.TaskRecurringViewmodel
import com.zoho.mail.task.features.creation.data.TagsBottomSheetData
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import com.zoho.mail.task.features.widgets.TodayListWidget
import util.ViewUtils
import app.ui.binding.TaskFormBinding
import detail.TaskDetailPickers
import app.listadapters.TagAdapter
import app.tasks.flow.StatusCallback
import focus.FocusListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listeners.ClickDispatcher
import observers.ObserverAdapter
import pickers.PositiveButtonListener
import app.navargs.AdvancedSearchEditorActionListener
import app.tasks.adapters2.FilterListAdapter
import app.taskdetail.ui.AssigneeRemoveHider
import app.taskdetail.ui.DailyRecurrenceResult
import app.taskdetail.ui.GroupResultHandler
import app.taskdetail.ui.InviteCountUpdater
import app.taskdetail.ui.LoadTasksCoroutine
import app.taskdetail.ui.MenuClickListener
import app.taskdetail.ui.MonthlyRecurrenceResult
import app.taskdetail.ui.RecurringClearHandler
import app.taskdetail.ui.RecurringYearlyHandler
import app.taskdetail.ui.ReminderClearHandler
import app.taskdetail.ui.ReminderUpdater
import app.taskdetail.ui.TagsAndCompletedTasksClickListener
import app.taskdetail.ui.CustomTagsClickListener
import app.taskdetail.ui.TagsBottomSheetAction
import app.taskdetail.ui.TagsResultListener
import app.taskdetail.ui.hideAssignee
import app.taskdetail.ui.TaskDetailCallbacks
import app.taskdetail.ui.TaskDetailClickListener
import app.taskdetail.ui.TaskDetailObserver
import app.taskdetail.ui.TaskDetailResultHandler
import app.taskdetail.ui.TaskDetailLoadStateHandler
import app.taskdetail.ui.TaskDetailScreenArgs
import app.taskdetail.ui.TaskTextWatcher
import app.taskdetail.ui.TodayWidgetUpdater
import app.taskdetail.ui.WatchStateUpdater
import app.taskdetail.ui.WeeklyRecurrenceResult
import app.tasks.util.parseDateMillis
import app.tasks.util.toApiDate
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The numeric arguments passed to the listener, handler and callback classes throughout pick which
 * action those classes run for this fragment, so a listener given the wrong number runs the wrong
 * action.
 */
class TaskDetailScreen : BaseHiltFragment(1), CellItemClickListener, TaskDetailPickers {

    lateinit var subTaskListAdapter: FilterListAdapter
    /**
     * Set to true by bindTaskDetail when the current user's zuid is in myAct.inviteeList; it only
     * ever becomes true there. It is read by the permission branches, by canAddSubtasks and by
     * onAssigneeClick.
     */
    var isInvitee = false
    /**
     * Copied from tasks.isArchived on each bind. An archived task always falls through to the
     * last, read-only permission branch.
     */
    var isArchived = false
    var isEditable = false
    var allowInvites = false
    var isLikeable = false
    var isEditAllowed = false
    /**
     * Rebuilt on every bind from the group id, entity id and bucketKey, then copied with the
     * priority and status so it carries the task's current state.
     */
    var backStack: TaskBackStackModel? = null
    /**
     * Cached task used by the reminder section of bindTaskDetail. setLikes and setLiked write into
     * its act and myAct so the cache matches what the screen shows.
     */
    var initialTaskData: TaskDetailDTO? = null
    @set:JvmName("setLikedValue")
    var isLiked = false
    /**
     * Assigned in onViewCreated with an infinite repeat count. setSyncing reads it, so calling
     * setSyncing earlier throws UninitializedPropertyAccessException.
     */
    lateinit var syncRotateAnim: Animation
    /**
     * Set in onCreateView; all members dereference it with `!!`, so touching the UI before that
     * throws NullPointerException.
     */
    var binding: TaskFormBinding? = null
    /**
     * The current watchers and observers are kept so that the next bind can remove them before
     * adding new ones. Without this, each rebind would stack another listener on the same view or
     * LiveData.
     */
    private var titleTextWatcher: TaskTextWatcher? = null
    private var subtaskObserver: ObserverAdapter? = null
    private var descriptionTextWatcher: TaskTextWatcher? = null
    private var statusObserver: ObserverAdapter? = null
    @set:JvmName("setSyncingValue")
    var isSyncing = false
    var isErrorShown = false
    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    val taskDetailViewModel: TaskDetailScreenViewModel by viewModels()
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()
    val recurringViewModel: TaskRecurringViewmodel by activityViewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    val statusSheetViewModel: StatusSheetViewModel by activityViewModels()
    val navArgs: TaskDetailScreenArgs by navArgs()
    /**
     * Starts as true; the observer registered in onViewCreated sees that value as soon as the view
     * lifecycle is started.
     */
    val isRefreshing = MutableLiveData(true)
    val subtasks = ArrayList<TaskDetailDTO>()
    val pendingItems = ArrayList<TaskDetailDTO>()
    val addAttachmentViewModel: AddAttachmentViewModel by viewModels()
    val taskReminderViewModel: TaskReminderModel by activityViewModels()
    val attachmentList = ArrayList<TaskDetailDTO>()
    /**
     * Cleared by bindTaskDetail for invitees. setEditable and the group-name logic read it to hide
     * the add-subtask controls.
     */
    var canAddSubtasks = true
    /**
     * Filled from tasks.ownerid and passed to the comments and invites screens in their argument
     * bundles.
     */
    var ownerId = ""
    var likesCount = ""
    var invitesCount = ""
    var allowComments = true
    /**
     * The title as last loaded from the task. showSaveTitleDialog compares the field's current
     * text with it to decide whether to ask before leaving.
     */
    var originalTitle = ""
    /**
     * Holds the group name as finally shown after the group-name rules in bindTaskDetail have run.
     */
    var currentGroupName = ""
    var lastSummary = ""
    var lastDescription = ""
    val screenTag = "taskDetail"
    val selectedTags = ArrayList<TagResponse>()
    val filterTags = ArrayList<TagResponse>()
    var canEdit = true
    /**
     * Created once with the fragment and kept for its whole life; it is not rebuilt on rebind.
     */
    val uiHelper = TagAdapter()
    var tags: List<String?> = emptyList()
    /**
     * Mirrors the last count passed to setLikes, kept as text exactly as the server sent it.
     */
    var likesValue = "0"
    var assignees = ArrayList<OrgContacts>()
    var requestAccessLabel = "Request Access"

    /**
     * Fills the whole form from one TaskDetailDTO and may be called again for the same view.
     * Listeners and observers that would otherwise pile up are swapped rather than added.
     * Preconditions: tasks, tasks.isArchived, gnrl.group.id, act.likes and act.invitees must be
     * non-null, because each is read with `!!` and a null throws. Assignee ids must also be
     * present, because the cast to ArrayList needs a non-null list.
     */
    fun bindTaskDetail(data: TaskDetailDTO) {
        val viewBinding = binding!!
        val assigneeIds = data.tasks?.assigneeIds
        // The ids are turned into strings for LoadTasksCoroutine; for example, ids [42, 7] become
        // ["42", "7"].
        val assigneeIdList = assigneeIds?.map { it.toString() } as ArrayList<String>
        if (assigneeIds!!.isNotEmpty()) {
            ViewUtils.show(binding!!.assigneeList)
            ViewUtils.hide(binding!!.assigneeView)
            // With at least one assignee, the list view is shown instead of the single-assignee
            // view. The contacts are loaded in a coroutine tied to the view lifecycle, so it is
            // cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(block = LoadTasksCoroutine(this, assigneeIdList, null) as suspend CoroutineScope.() -> Unit)
        } else {
            lifecycleScope.launch { hideAssignee(this@TaskDetailScreen) }
        }

        // A single assignee is loaded by id; "-1" means there is none to load
        val assigneeId = if (data.tasks?.assigneeIds?.size == 1) {
            data.tasks?.assigneeIds?.firstOrNull()?.toString() ?: ""
        } else {
            "-1"
        }
        // The remove-assignee click gets the current data object, so a later bind replaces the
        // listener with one holding the newer data.
        binding!!.removeAssigneeIcon.setOnClickListener(ClickDispatcher(19, this, data))

        // Compares every invitee with the signed-in user's zuid. A match marks this user as an
        // invitee for the rest of the bind.
        data.myAct?.inviteeList?.forEach { invitee ->
            if (invitee == AuthManager.getCurrentUser()?.zuid) isInvitee = true
        }

        isArchived = data.tasks?.isArchived!!

        // First branch, full editing: the task is not archived and the server says the user may
        // delete it. Every core field is enabled and the remove-assignee icon is hidden.
        if (!isArchived && data.myAct?.showDelete == true) {
            val layout = binding!!
            layout.titleInput.isEnabled = true
            layout.statusText.isEnabled = true
            layout.statusIcon.isEnabled = true
            layout.priorityText.isEnabled = true
            layout.startDateText.isEnabled = true
            layout.dueDateText.isEnabled = true
            layout.groupNameText.isEnabled = true
            ViewUtils.show(layout.subtaskInput)
            ViewUtils.show(layout.addSubtaskLayout)
            ViewUtils.show(layout.subtaskInput)
            ViewUtils.show(layout.addSubtaskLayout)
            layout.moreIcon.isEnabled = true
            ViewUtils.hide(layout.removeAssigneeIcon)
        } else if (!isArchived &&
            data.tasks?.assigneeIds?.isNotEmpty() == true &&
            data.tasks?.assigneeIds?.contains(AuthManager.getCurrentUser()?.zuid?.toLong()) == true
        ) {
            val layout = binding!!
            layout.titleInput.isEnabled = true
            layout.statusText.isEnabled = true
            layout.statusIcon.isEnabled = true
            layout.assigneeView.isEnabled = true
            layout.priorityText.isEnabled = true
            layout.startDateText.isEnabled = true
            layout.dueDateText.isEnabled = true
            layout.groupNameText.isEnabled = false
            layout.groupIcon.isEnabled = true
            layout.moreIcon.isEnabled = true
            val ids = data.tasks?.assigneeIds
            if (ids != null && ids.isNotEmpty()) {
                ViewUtils.show(layout.removeAssigneeIcon)
            } else {
                ViewUtils.hide(layout.removeAssigneeIcon)
            }
            ViewUtils.show(layout.addSubtaskLayout)
            if (canAddSubtasks && !isInvitee) {
                ViewUtils.show(layout.addSubtaskIcon)
                ViewUtils.show(layout.subtaskInput)
            } else {
                ViewUtils.hide(layout.addSubtaskIcon)
                ViewUtils.hide(layout.subtaskInput)
            }
            ViewUtils.hide(layout.subtaskDivider)
        } else if (!isInvitee && !isArchived) {
            val layout = binding!!
            layout.statusText.isEnabled = false
            layout.statusIcon.isEnabled = false
            layout.titleInput.isEnabled = false
            layout.groupNameText.isEnabled = false
            layout.groupIcon.isEnabled = false
            // Inside this branch isInvitee is already false, so only the first arm runs.
            if (!isInvitee) {
                layout.assigneeView.isEnabled = data.tasks?.assigneeIds?.isEmpty() == true
                ViewUtils.hide(layout.removeAssigneeIcon)
            } else {
                layout.assigneeView.isEnabled = false
                ViewUtils.hide(layout.removeAssigneeIcon)
            }
            layout.priorityText.isEnabled = false
            layout.startDateText.isEnabled = false
            layout.dueDateText.isEnabled = false
            ViewUtils.show(layout.addSubtaskLayout)
            ViewUtils.show(layout.addSubtaskIcon)
            ViewUtils.show(layout.subtaskInput)
            ViewUtils.show(layout.subtaskDivider)
            ViewUtils.hide(layout.recurrenceText)
            layout.reminderText.isEnabled = false
            layout.fourthDivider.isEnabled = true
            layout.attachmentText.isEnabled = false
            layout.descriptionInput.isEnabled = false
        } else {
            val layout = binding!!
            layout.titleInput.isEnabled = false
            layout.groupNameText.isEnabled = false
            layout.groupIcon.isEnabled = false
            layout.assigneeView.isEnabled = false
            ViewUtils.hide(layout.removeAssigneeIcon)
            layout.priorityText.isEnabled = false
            layout.startDateText.isEnabled = false
            layout.dueDateText.isEnabled = false
            val subtask = data.tasks?.subtask
            if (subtask != null && subtask.isEmpty()) {
                ViewUtils.hide(layout.addSubtaskLayout)
                ViewUtils.hide(layout.addSubtaskIcon)
                ViewUtils.hide(layout.subtaskInput)
                ViewUtils.hide(layout.subtaskDivider)
            } else {
                ViewUtils.show(layout.addSubtaskLayout)
                ViewUtils.show(layout.addSubtaskIcon)
                ViewUtils.show(layout.subtaskInput)
                ViewUtils.show(layout.subtaskDivider)
            }
            ViewUtils.hide(layout.recurrenceText)
            layout.reminderText.isEnabled = false
            layout.fourthDivider.isEnabled = true
            layout.attachmentText.isEnabled = false
            layout.descriptionInput.isEnabled = false
            layout.moreIcon.isEnabled = true
            // Status controls are enabled only when this equality holds. Otherwise the elvis
            // operator falls back to false when there are no assignee ids.
            layout.statusText.isEnabled =
                data.tasks?.assigneeIds?.equals(AuthManager.getCurrentUser()?.zuid) ?: false
            layout.statusIcon.isEnabled =
                data.tasks?.assigneeIds?.equals(AuthManager.getCurrentUser()?.zuid) ?: false
        }

        // A single assignee is fetched by id on the IO dispatcher. For "-1", meaning none or
        // several, the assignee-remove state is updated on the main lifecycle scope instead.
        if (assigneeId != "-1") {
            mainViewModel.assignTask(assigneeId, Dispatchers.IO, TaskDetailCallbacks(this, 1))
        } else {
            lifecycleScope.launch { AssigneeRemoveHider(this@TaskDetailScreen).update() }
        }

        backStack = TaskBackStackModel(
            groupId = data.gnrl?.group?.id.toString(),
            entityId = data.id.toString(),
            bucketKey = navArgs.bucketKey
        )

        // The raw start and due dates are converted with toApiDate into the view model states that
        // showDatePicker later parses with the MM/dd/yyyy pattern. A null or empty date becomes an
        // empty string, so the picker falls back to today.
        val startRaw = data.tasks?.startDate
        if (!startRaw.isNullOrEmpty()) {
            taskDetailViewModel.startDateState.value = toApiDate(startRaw)
        } else {
            taskDetailViewModel.startDateState.value = ""
        }

        val dueRaw = data.tasks?.duedate
        if (!dueRaw.isNullOrEmpty()) {
            taskDetailViewModel.dueDateState.value = toApiDate(dueRaw)
        } else {
            taskDetailViewModel.dueDateState.value = ""
        }

        val tasks = data.tasks
        if (tasks != null) {
            data.tasks?.let { myTask ->
                val statusIcon = binding!!.statusIcon
                val status = myTask.status
                // The condition reduces to status == "3". For example, "3" picks the first icon,
                // while "2" or any other value picks the second.
                statusIcon.setImageResource(if (status != "2" && status == "3") 2131231085 else 2131231087)
                statusIcon.setOnClickListener(ClickHandler(this, myTask, statusIcon, 11))
            }
            ownerId = tasks.ownerid.toString()
            data.tasks?.let { model ->
                val titleLayout = binding!!
                // The 500-character check is made on the text already in the field before it is
                // replaced. When the text is longer, the model title is not set and a toast is
                // shown instead.
                val titleLength = binding!!.titleInput.text!!.length
                val titleInput = titleLayout.titleInput
                if (titleLength <= 500) {
                    titleInput.setText(model.title)
                    originalTitle = model.title.toString()
                } else {
                    val message = titleInput.resources.getString(2132017954)
                    com.bumptech.glide.d_2.showToast(message)
                }
                // The old title watcher is removed before the new one is added. The setText above
                // therefore runs while the previous watcher, if any, is still attached.
                titleTextWatcher?.let { binding!!.titleInput.removeTextChangedListener(it) }
                val watcher = TaskTextWatcher(2, this)
                titleTextWatcher = watcher
                binding!!.titleInput.addTextChangedListener(watcher)
                titleInput.imeOptions = EditorInfo.IME_ACTION_DONE
                titleInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                titleInput.setOnEditorActionListener(EditorActionHandler(this, titleInput, data, 1))
            }

            val status = tasks.status
            // The status label is held in a mutable box shared with StatusCallback, and statusText
            // is set from the box after the customStatus observer is registered. The label
            // resource uses the same "3"-versus-other rule as the status icon.
            val statusString = Ref.ObjectRef<String>()
            statusString.element = resources.getString(
                if (status != "2" && status == "3") 2132017839 else 2132017840
            )
            // Replaces the previous customStatus observer so repeated binds leave only one
            // observer from this method on that LiveData.
            statusObserver?.let { dataSyncViewModel.customStatus.removeObserver(it) }
            statusObserver = ObserverAdapter(17, StatusCallback(this, statusString, status))
            dataSyncViewModel.customStatus.observe(viewLifecycleOwner, statusObserver!!)
            viewBinding.statusText.text = statusString.element

            // Priority code to label: "2" and "4" have their own strings, and any other value,
            // including null, uses the third. getPriorityIndex maps these labels back to codes.
            val priorityRes = when (tasks.priority) {
                "2" -> 2132018184
                "4" -> 2132018185
                else -> 2132018186
            }
            viewBinding.priorityText.text = resources.getString(priorityRes)
            backStack = backStack?.copy(priority = tasks.priority.toString())
            backStack = backStack?.copy(taskStatus = tasks.status.toString())
            // updateStatusColor colours priorityText by comparing its text with the same three
            // labels, so it has to run after the priority text is set.
            updateStatusColor()
            viewBinding.startDateText.text = tasks.startDate
            viewBinding.dueDateText.text = tasks.duedate

            val descriptionInput = binding!!.descriptionInput
            descriptionTextWatcher?.let { descriptionInput.removeTextChangedListener(it) }
            descriptionTextWatcher = TaskTextWatcher(0, this)
            descriptionInput.addTextChangedListener(descriptionTextWatcher)
            descriptionInput.imeOptions = EditorInfo.IME_ACTION_DONE
            descriptionInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            descriptionInput.setOnEditorActionListener(EditorActionHandler(this, descriptionInput, data, 2))

            // The plain-text summary is preferred. The rich summary is used only when the plain
            // one is null or empty.
            data.tasks?.let {
                if (!it.plainTextSummary.isNullOrEmpty()) {
                    binding!!.descriptionInput.setText(it.plainTextSummary)
                } else {
                    binding!!.descriptionInput.setText(it.summary)
                }
            }
            tasks.subtask?.let {
                // postValue delivers on the main thread later. The subtask observer registered
                // further down still gets the value, because a LiveData hands its latest value to
                // a new observer.
                taskDetailViewModel.subtaskState.postValue(it.toList())
            }
            // Only codes "1" to "4" set a label; any other code, including "null" from a missing
            // recurrence, leaves the previous text.
            when (tasks.recurring?.RPT.toString()) {
                "1" -> binding!!.recurrenceText.text = "Daily"
                "2" -> binding!!.recurrenceText.text = "Weekly"
                "3" -> binding!!.recurrenceText.text = "Monthly"
                "4" -> binding!!.recurrenceText.text = "Yearly"
            }
            binding!!.recurrenceText.setOnClickListener(ClickDispatcher(17, tasks, this))

            // Existing reminder: the detailed one wins, else the plain reminder is shown
            initialTaskData?.tasks?.let { taskData ->
                val recurring = Ref.ObjectRef<Tasks.Recurring?>()
                val taskRecurring = taskData.recurring
                recurring.element =
                    if (taskRecurring != null && taskRecurring.RPT.toInt() == 0) null else taskData.recurring
                val reminderDetail = taskData.reminderDetail
                if (reminderDetail != null) {
                    val reminderDate = reminderDetail.reminderDate
                    if (!reminderDate.isNullOrEmpty()) {
                        val millis = reminderDetail.RDinMilliseconds
                        // For example, a reminder at 17:30 on 5 March 2024 reads "05 Mar 2024
                        // 05:30 PM" in an English locale; the time zone is the device default.
                        val formatted = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(millis)
                        binding!!.reminderText.text = formatted
                        // For recurring tasks the absolute time is replaced by a relative label. A
                        // reminderDueDate of 0 gives "Same day" and 2 gives "2 days before".
                        if (recurring.element != null) {
                            val reminderDueDate = reminderDetail.reminderDueDate
                            if (reminderDueDate != null && reminderDueDate.toInt() == 0) {
                                binding!!.reminderText.text = "Same day"
                            } else {
                                binding!!.reminderText.text = "${reminderDetail.reminderDueDate} days before"
                            }
                        }
                        ViewUtils.show(binding!!.reminderText)
                        binding!!.reminderText.setOnClickListener(MenuClickListener(this, recurring, 0))
                    } else {
                        // A reminder detail without a date gets a different click action, and its
                        // text is not changed here.
                        binding!!.reminderText.setOnClickListener(ClickHandler(this, taskData, recurring, 10))
                    }
                } else {
                    // Without reminderDetail, the plain reminder's date string is shown as is,
                    // with the same "Same day" and "N days before" rule for recurring tasks.
                    if (initialTaskData?.tasks?.reminder != null) {
                        if (initialTaskData?.tasks?.reminder?.reminderDate != null) {
                            binding!!.reminderText.text = initialTaskData?.tasks?.reminder?.reminderDate
                            ViewUtils.show(binding!!.reminderText)
                            if (recurring.element != null) {
                                if (initialTaskData?.tasks?.reminder?.reminderDueDate != null) {
                                    if (initialTaskData?.tasks?.reminder?.reminderDueDate?.toInt() == 0) {
                                        binding!!.reminderText.text = "Same day"
                                    } else {
                                        val days = initialTaskData?.tasks?.reminder?.reminderDueDate?.toString()
                                        binding!!.reminderText.text = "$days days before"
                                    }
                                }
                            }
                        }
                    }
                    binding!!.reminderText.setOnClickListener(MenuClickListener(this, recurring, 1))
                }
            }
            // The subtask observer is swapped like the watchers above. It is created with this
            // bind's tasks object, so it always refers to the latest bind.
            subtaskObserver?.let { taskDetailViewModel.subtaskState.removeObserver(it) }
            val observer = ObserverAdapter(17, SwitchLambda(9, tasks))
            subtaskObserver = observer
            taskDetailViewModel.subtaskState.observe(
                viewLifecycleOwner,
                observer
            )
        }

        val groupId = data.gnrl?.group?.id!!
        // Categories for the task's group are fetched in the view model's scope, so the fetch
        // outlives this view. The result goes to a callback that holds this fragment and the bound
        // data.
        taskDetailViewModel.viewModelScope.launch { FetchCategoriesAction(taskDetailViewModel, this, groupId, SwitchCallback(11, this@TaskDetailScreen, data)).execute() }
        // Both arms give the same result: any invitee loses the ability to add subtasks, whatever
        // canEdit is.
        if (!canEdit && isInvitee) {
            canAddSubtasks = false
        } else if (isInvitee) {
            canAddSubtasks = false
        }

        val general = data.gnrl
        // When the group id equals the user's zuid, a fixed string from resources replaces the
        // group name. When subtasks can't be added, the group icon is hidden and priority and
        // assignee stay clickable.
        if (data.gnrl?.group?.id.toString() == AuthManager.getCurrentUser()?.zuid) {
            binding!!.groupNameText.text = resources.getString(2132017981)
        } else if (!canAddSubtasks) {
            binding!!.groupNameText.text = general?.group?.name
            ViewUtils.hide(binding!!.groupIcon)
            binding!!.priorityText.isClickable = true
            binding!!.assigneeView.isClickable = true
        } else {
            binding!!.groupNameText.text = general?.group?.name
        }
        currentGroupName = binding!!.groupNameText.text.toString()
        // Attachments are hidden only when the preference exists and IS_MAIL_USER is false. If the
        // preferences object is null, the comparison with false fails and the attachment row is
        // shown.
        val preferences = android.support.v4.media.session.a_2.a
        if (preferences?.getBoolean("IS_MAIL_USER", false) == false) {
            ViewUtils.hide(binding!!.attachmentText)
        } else {
            ViewUtils.show(binding!!.attachmentText)
        }

        val attachments = data.attach
        if (attachments != null) {
            if (attachments.isNotEmpty()) {
                // For example, three attachments give "3 " followed by the localized label, and a
                // tap opens the viewer with the attachment list.
                binding!!.attachmentText.text = "${attachments.size} ${resources.getString(2132018008)}"
                val attachmentItem = AttachmentVewerItemModel(data.attach)
                binding!!.attachmentText.setOnClickListener(ClickDispatcher(18, attachmentItem, this))
            } else {
                // An empty list gets a different action; a null list leaves the listener
                // unchanged.
                try {
                    binding!!.attachmentText.setOnClickListener(TaskDetailClickListener(this, 14))
                } catch (e: Exception) {
                }
            }
        }

        // Tags are stored and a tagResponse observer is added each time a label list is present.
        data.myAct?.label?.let { label ->
            tags = label
            dataSyncViewModel.tagResponse.observe(viewLifecycleOwner, TaskDetailObserver(this, 1))
        }
        likesCount = data.act?.likes!!
        invitesCount = data.act?.invitees!!
        // A missing like flag counts as not liked, because only an explicit true sets it.
        isLiked = data.myAct?.like == true
        setLiked(isLiked)

        val invitees = data.act?.invitees!!
        val countLayout = binding!!
        // The invite count "0" hides both the divider and the count. Any other text, even "00",
        // shows them, since the check is an exact string match.
        if (invitees == "0") {
            ViewUtils.hide(countLayout.inviteDivider)
            countLayout.inviteCountText.visibility = View.GONE
        } else {
            ViewUtils.show(countLayout.inviteDivider)
            countLayout.inviteCountText.visibility = View.VISIBLE
        }
        countLayout.inviteCountText.text = invitees
        // setLikes hides the like count and divider on "0" in the same way and also updates
        // likesValue and the cached task.
        setLikes(data.act?.likes!!)

        val act = data.act
        val activityLayout = binding!!
        val inviteCountText = activityLayout.inviteCountText
        // `.equals` on a nullable string is safe here: a null act gives false, so the views are
        // left as they are.
        if (act?.invitees.equals("0", ignoreCase = false)) {
            ViewUtils.hide(inviteCountText)
        }
        if (act?.comments.equals("0", ignoreCase = false)) {
            ViewUtils.hide(binding!!.commentDivider)
            ViewUtils.hide(binding!!.commentCountText)
        } else {
            ViewUtils.show(binding!!.commentDivider)
            ViewUtils.show(binding!!.commentCountText)
        }
        inviteCountText.text = act?.invitees
        activityLayout.commentCountText.text = act?.comments
        val completedLayout = binding!!
        completedLayout.completedTasksText.setOnClickListener(TagsAndCompletedTasksClickListener(completedLayout, this))

        // This must run after the permission branches and the texts above, because it reads
        // isEnabled and the filled text. A field that is empty and disabled is hidden. A field the user can still edit stays visible even
        // when empty, so it can be filled in.
        val layout = binding!!
        updateDateText(layout.startDateText, layout.startDateText.text)
        updateDateText(layout.dueDateText, layout.dueDateText.text)
        updateDateText(layout.reminderText, layout.reminderText.text)
        updateDateText(layout.attachmentText, layout.attachmentText.text)
        updateDateText(layout.descriptionInput, layout.descriptionInput.text)
        val description: CharSequence? = layout.descriptionInput.text
        if (description.isNullOrEmpty() && !layout.descriptionInput.isEnabled) {
            ViewUtils.hide(layout.descriptionLabel)
        }
    }

    /**
     * Runs on leaving the screen. An unchanged title navigates up at once; a changed title shows a
     * save-or-discard dialog, and its buttons carry the typed title and the dialog so the handler
     * can save and dismiss.
     */
    fun showSaveTitleDialog() {
        val title = binding!!.titleInput.text.toString()
        if (title != originalTitle) {
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(2131558449)
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            val cancelButton = dialog.findViewById<MaterialTextView>(2131362143)!!
            val saveButton = dialog.findViewById<MaterialTextView>(2131362324)!!
            dialog.findViewById<TextView>(2131363375)!!.text = "Do you want to save the title?"
            saveButton.setText(2132017927)
            cancelButton.setText(2132017754)
            saveButton.setOnClickListener(ClickHandler(this, title, dialog, 12))
            cancelButton.setOnClickListener(ClickDispatcher(20, dialog, this))
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Replaces the content with the empty-state layout, using the server error code to choose the
     * message. A null or unknown code gets the generic message. Only OPERATION_NOT_PERMITTED shows
     * the action button, which onViewCreated wires to a click action.
     */
    fun showErrorState(error: String?) {
        isErrorShown = true
        val errorLayout = binding!!.sectionBinding
        ViewUtils.show(errorLayout.empty)
        val errText = errorLayout.emptyMessageTxt
        val errImg = errorLayout.emptyImg
        if (error != null) {
            when (error) {
                "ENTITY_DOES_NOT_EXIST" -> {
                    errImg.setImageResource(2131231058)
                    errText.text = resources.getString(2132018272)
                }

                "ACCESS_DENIED" -> {
                    errImg.setImageResource(2131231058)
                    errText.text =
                        "Hey! It's a private/restricted task. You do not have permission to view this task."
                }

                "CROSS_ORG_ACCESS" -> {
                    errImg.setImageResource(2131231058)
                    errText.text = resources.getString(2132018273)
                }

                "OPERATION_NOT_PERMITTED" -> {
                    errImg.setImageResource(2131231058)
                    errText.text =
                        "Hey! It's a private/restricted task. You do not have permission to view this task."
                    errorLayout.actionButton.visibility = View.VISIBLE
                }

                else -> {
                    errImg.setImageResource(2131231058)
                    errText.text = resources.getString(2132018275)
                }
            }
        } else {
            errImg.setImageResource(2131231058)
            errText.text = resources.getString(2132018275)
        }
        // The scroll view and content are hidden last so only the error layout stays visible;
        // setEmptyState(false) is what brings them back.
        ViewUtils.hide(binding!!.scrollView)
        ViewUtils.hide(binding!!.contentLayout)
    }

    /**
     * Hides a view only when it is both empty and disabled. An empty field the user may edit stays
     * visible, and a view is never shown again here.
     */
    fun updateDateText(view: View, text: CharSequence?) {
        if (text.isNullOrEmpty() && !view.isEnabled) {
            ViewUtils.hide(view)
        }
    }

    /**
     * Parses MM/dd/yyyy in UTC because MaterialDatePicker selections and validators work in UTC
     * milliseconds. For example, "03/15/2024" becomes midnight UTC on that day. Text that does not
     * match makes parse throw ParseException.
     */
    fun parseDate(s: String): Date? {
        val format: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.parse(s)
    }

    /**
     * Switches between the generic empty message and the normal content. isErrorShown follows the
     * flag, so showing content clears it.
     */
    fun setEmptyState(isVisible: Boolean) {
        isErrorShown = isVisible
        if (isVisible) {
            val errorLayout = binding!!.sectionBinding
            ViewUtils.show(errorLayout.empty)
            errorLayout.emptyImg.setImageResource(2131231058)
            errorLayout.emptyMessageTxt.text = resources.getString(2132018275)
            ViewUtils.hide(binding!!.scrollView)
            ViewUtils.hide(binding!!.contentLayout)
        } else {
            ViewUtils.show(binding!!.scrollView)
            ViewUtils.show(binding!!.contentLayout)
            ViewUtils.hide(binding!!.sectionBinding.empty)
        }
    }

    /**
     * The comment arguments are added only when both nav ids are present; otherwise the
     * destination is opened with an empty bundle. An analytics event is then sent with where the
     * comments were opened from. Any exception, such as one thrown by navigation, is caught and
     * ignored, so the screen stays as it is.
     */
    fun showComments() {
        try {
            Bundle()
            val navCont = findNavController()
            val bundle = Bundle()
            if (navArgs.groupId.isNotEmpty() && navArgs.entityId.isNotEmpty()) {
                bundle.putString("groupId", navArgs.groupId)
                bundle.putString("entityId", navArgs.entityId)
                bundle.putString("ownerid", ownerId)
                bundle.putString("commentid", "")
                bundle.putBoolean("allowComments", allowComments)
            }
            navCont.navigate(2131361968, bundle)
            val properties = HashMap<String, String>()
            properties["Comment_Opened_From"] = "task detail"
            android.support.v4.media.session.a_2.a("comment_opened-Comments", properties)
        } catch (e: Exception) {
        }
    }

    /**
     * Builds and shows one date picker. Type 0 opens on the date in startDateState and limits the
     * choices by the date in dueDateState; type 1 does the reverse. Any other type gets an empty
     * title and no selection or validator. The chosen date goes to DateSelectedHandler with the
     * same type.
     */
    fun showDatePicker(type: Int) {
        val builder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()
        // The local names are swapped: startDate holds the due-date state and endDate holds the
        // start-date state.
        val startDate = taskDetailViewModel.dueDateState.value as String?
        val endDate = taskDetailViewModel.startDateState.value as String?
        val calendar = Calendar.getInstance()
        // With any due-date state, even an empty one, the calendar opens at the current month.
        if (startDate != null) {
            constraintsBuilder.setOpenAt(calendar.timeInMillis)
        }
        val title: String
        if (type != 0) {
            if (type != 1) {
                title = ""
            } else {
                title = resources.getString(2132017815)
                // Type 1 preselects the due date, or today when the state is an empty string, and
                // nothing when it is null.
                if (startDate != null) {
                    if (startDate.isEmpty()) {
                        builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    } else {
                        parseDate(startDate)?.let { builder.setSelection(it.time) }
                    }
                }
                // Only days on or after the start date are allowed; with no start date, the bound
                // is the present moment.
                if (!endDate.isNullOrEmpty()) {
                    parseDate(endDate)?.let {
                        constraintsBuilder.setValidator(DateValidatorPointForward.from(it.time))
                    }
                } else {
                    constraintsBuilder.setValidator(DateValidatorPointForward.now())
                }
            }
        } else {
            title = resources.getString(2132018269)
            // Type 0 preselects the start date, or today when the state is empty.
            if (endDate != null) {
                if (endDate.isEmpty()) {
                    builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                } else {
                    parseDate(endDate)?.let { builder.setSelection(it.time) }
                }
            }
            // The upper bound is the due date moved one calendar day later. For example, a due
            // date of 10 March sets the bound at the same time on 11 March.
            if (!startDate.isNullOrEmpty()) {
                calendar.timeInMillis = parseDateMillis(startDate)
                calendar.add(Calendar.DATE, 1)
                constraintsBuilder.setValidator(DateValidatorPointBackward.before(calendar.timeInMillis))
            }
        }
        builder.setTitleText(title)
        builder.setTheme(2132083916)
        builder.setCalendarConstraints(constraintsBuilder.build())
        val picker = builder.build()
        picker.show(childFragmentManager, null)
        // The listener is attached after show; the picker reports its selection only once the
        // positive button is pressed, so registering here is in time.
        picker.addOnPositiveButtonClickListener(PositiveButtonListener(DateSelectedHandler(type, this, 1), 2))
    }

    /**
     * Maps a shown priority label back to its code, the reverse of the mapping in bindTaskDetail.
     * The first label gives 2, the second-position label in that mapping gives 4, and every other
     * text, including null, gives 3.
     */
    fun getPriorityIndex(priority: String?): Int =
        if (priority == getString(2132018184)) 2
        else if (priority == getString(2132018186) || priority != getString(2132018185)) 3
        else 4

    /**
     * Takes the count as the server's text. "0" hides the like count and its divider, and any
     * other value shows it. The count is also stored in likesValue and in the cached
     * initialTaskData.
     */
    fun setLikes(count: String) {
        val layout = binding!!
        if (count == "0") {
            ViewUtils.hide(layout.likeDivider)
            layout.likeCountText.visibility = View.GONE
        } else {
            ViewUtils.show(layout.likeDivider)
            layout.likeCountText.visibility = View.VISIBLE
        }
        layout.likeCountText.text = count
        likesValue = count
        initialTaskData?.act?.likes = count
    }

    /**
     * Switches between two like icons and writes the flag into the cached task, so the cache
     * matches the icon.
     */
    fun setLiked(liked: Boolean) {
        val likeIcon = binding!!.likeIcon
        if (liked) {
            likeIcon.setImageResource(2131231041)
        } else {
            likeIcon.setImageResource(2131231040)
        }
        initialTaskData?.myAct?.like = liked
    }

    /**
     * Publishes a new subtask count to every place that shows it: the matching task in the group
     * list, the saved task in the view model, the today widget, the previous back-stack entry and
     * the count badge here. A count of 0 hides the badge.
     */
    fun updateSubtaskCount(count: Int) {
        val backStackModel = TaskBackStackModel(
            groupId = navArgs.groupId,
            entityId = navArgs.entityId,
            bucketKey = navArgs.bucketKey,
            taskTitle = binding!!.titleInput.text.toString().trim(),
            subtaskCount = count
        )
        val taskList = taskListViewModel.personalTasksLiveData.value
        // The count is written straight into the matching list item. Because the LiveData value is
        // not replaced, its observers are not notified by this step.
        val matchedTask = taskList?.firstOrNull { it.TASKID == backStackModel.entityId }
        if (matchedTask != null) {
            matchedTask.SUBTASKCOUNT = backStackModel.subtaskCount
        }
        taskDetailViewModel.saveTask(
            TaskBackStackModel(
                groupId = navArgs.groupId,
                entityId = navArgs.entityId,
                bucketKey = navArgs.bucketKey,
                taskTitle = binding!!.titleInput.text.toString().trim(),
                subtaskCount = count
            )
        )
        // Two steps refresh the widget. notifyAppWidgetViewDataChanged reloads the collection view
        // in every instance, and the ACTION_APPWIDGET_UPDATE broadcast makes the widget provider
        // redraw those instances.
        val context = requireContext()
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TodayListWidget::class.java))
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, 2131362654)
        val intent = Intent(context, TodayListWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        context.sendBroadcast(intent)
        // The previous screen can read the model under "subtask_count" from its own
        // savedStateHandle when it comes back into view.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("subtask_count", backStackModel)
        val countText = binding!!.subtaskCountText
        if (count > 0) {
            ViewUtils.show(countText)
            countText.text = count.toString()
        } else {
            ViewUtils.hide(countText)
        }
    }

    /**
     * Expands the subtask section when editable is true and collapses it otherwise; null also
     * collapses. When expanded without permission to add subtasks, the add icon, input and divider
     * are hidden but the list and the completed text stay.
     */
    fun setEditable(editable: Boolean?) {
        val layout = binding!!
        val title = layout.subtaskTitleText
        val expandIcon = layout.subtaskExpandIcon
        val completedText = layout.completedTasksText
        val list = layout.subtaskRecyclerView
        val divider = layout.subtaskDivider
        val input = layout.subtaskInput
        val addIcon = layout.addSubtaskIcon
        if (editable == true) {
            ViewUtils.show(addIcon)
            ViewUtils.show(input)
            ViewUtils.show(divider)
            ViewUtils.show(list)
            ViewUtils.show(completedText)
            expandIcon.setImageResource(2131231094)
            title.setTextColor(ContextCompat.getColor(requireContext(), 2131099799))
            title.typeface = ResourcesCompat.getFont(requireContext(), 2131296262)
            if (!canAddSubtasks) {
                ViewUtils.hide(addIcon)
                ViewUtils.hide(input)
                ViewUtils.hide(divider)
                expandIcon.isClickable = true
            } else {
                ViewUtils.show(addIcon)
                ViewUtils.show(input)
                ViewUtils.show(divider)
                ViewUtils.show(list)
                ViewUtils.show(completedText)
            }
        } else {
            ViewUtils.hide(addIcon)
            ViewUtils.hide(input)
            ViewUtils.hide(divider)
            ViewUtils.hide(list)
            ViewUtils.hide(completedText)
            expandIcon.setImageResource(2131231021)
            title.setTextColor(ContextCompat.getColor(requireContext(), 2131100602))
            title.typeface = ResourcesCompat.getFont(requireContext(), 2131296264)
        }
    }

    /**
     * Passes the counts and permissions the invites screen needs. Any navigation exception is
     * caught and ignored.
     */
    fun navigateToInvites() {
        try {
            val bundle = bundleOf(
                "groupId" to navArgs.groupId,
                "entityId" to navArgs.entityId,
                "invitesCount" to invitesCount,
                "allowInvites" to allowInvites,
                "canEdit" to canEdit,
                "ownerId" to ownerId
            )
            findNavController().navigate(2131361973, bundle)
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the priority label, not the status, and picks one of three colours by exact match with
     * the priority strings. Text matching none of them keeps its current colour.
     */
    fun updateStatusColor() {
        val statusText = binding!!.priorityText.text
        if (statusText == context?.resources?.getString(2132018184)) {
            val colors = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099866))
            binding!!.priorityText.setTextColor(colors)
        } else if (statusText == context?.resources?.getString(2132018186)) {
            val colors = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131100598))
            binding!!.priorityText.setTextColor(colors)
        } else if (statusText == context?.resources?.getString(2132018185)) {
            val colors = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099884))
            binding!!.priorityText.setTextColor(colors)
        }
    }

    /**
     * The animation is attached to the sync icon on every call. The sync layout is shown or hidden
     * with the flag, and the flag is stored in isSyncing.
     */
    fun setSyncing(y: Boolean) {
        binding!!.progressBinding.syncImage.animation = syncRotateAnim
        isSyncing = y
        binding!!.progressBinding.syncLayout.visibility = if (y) View.VISIBLE else View.GONE
    }

    /**
     * Only users who are neither invitees nor viewing an archived task can open the assignee
     * picker. The current assignees are passed as a Parcelable array together with the group id.
     * The call does nothing when the fragment has no view.
     */
    override fun onAssigneeClick() {
        try {
            if (!isInvitee && !isArchived) {
                val contacts = assignees.toTypedArray()
                val groupId = navArgs.groupId
                requireNotNull(groupId) {
                    "Argument \"groupId\" is marked as non-null but was passed a null value."
                }
                view?.let {
                    val bundle = Bundle()
                    bundle.putParcelableArray("assignees", contacts)
                    bundle.putString("groupId", groupId)
                    Navigation.findNavController(it).navigate(2131361975, bundle)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the tags sheet with the list held in mutableAssigneeState, or with null when that
     * state has no value. The list is cast to ArrayList<TagResponse>, and a failed cast or
     * navigation error is caught and ignored.
     */
    override fun onTagsClick() {
        taskDetailViewModel.mutableAssigneeState.value?.let { list ->
            try {
                val action = TagsBottomSheetAction(TagsBottomSheetData(list as ArrayList<TagResponse>))
                view?.let { Navigation.findNavController(it).navigate(action) }
            } catch (e: Exception) {
            }
        } ?: run {
            try {
                val action = TagsBottomSheetAction(null)
                view?.let { Navigation.findNavController(it).navigate(action) }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TaskFormBinding.inflate(inflater, container, false)
        // The back-press callback is bound to the view lifecycle, so it is removed when the view
        // is destroyed and a recreated view registers it again.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, onBackPressed = TaskDetailCallbacks(this, 5))
            .isEnabled = true
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // The sync animation is loaded before anything can call setSyncing. The repeat count makes
        // it spin until the sync layout is hidden.
        val animation = AnimationUtils.loadAnimation(context, R.anim.sync_rotate)
        syncRotateAnim = animation
        animation.repeatCount = Animation.INFINITE
        dataSyncViewModel.customStatus.observe(viewLifecycleOwner, ObserverAdapter(17, TaskDetailCallbacks(this, 8)))
        // An attachment list that is not empty pushes its size through updateSubtaskCount; on
        // first creation the list is empty and nothing happens.
        if (attachmentList.isNotEmpty()) updateSubtaskCount(attachmentList.size)
        ViewUtils.hide(binding!!.loadingView)

        // The menu is active only while the view lifecycle is at least RESUMED.
        activity.addMenuProvider(DetailMenuHandler(this, 1), viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The task is loaded only when both ids are present. The load runs in the view model's
        // scope, and its result reaches the screen through the taskState and loadState observers
        // registered below.
        if (navArgs.groupId.isNotEmpty() && navArgs.entityId.isNotEmpty()) {
            taskDetailViewModel.viewModelScope.launch { RefreshTaskDetailAction(taskDetailViewModel, false, navArgs.groupId, navArgs.entityId).execute() }
        }

        // Checked before any bind, so it uses the initial field values, and canEdit starts as
        // true.
        binding!!.moreIcon.isEnabled = canEdit || isEditable

        binding!!.commentIcon.setOnClickListener(TaskDetailClickListener(this, 13))
        binding!!.commentCountText.setOnClickListener(TaskDetailClickListener(this, 15))
        binding!!.likeCountText.setOnClickListener(TaskDetailClickListener(this, 16))

        // Each fragment-result key matches the key a child sheet or screen uses when it sets its
        // result. Renaming a key on either side stops that result from arriving. Only one listener
        // is kept per key.
        setFragmentResultListener("image_uri", TaskDetailResultHandler(this, 2))
        setFragmentResultListener("TagsBottomSheet", TagsResultListener(this))
        setFragmentResultListener("EDITED_ASSIGNEES_LIST", TaskDetailResultHandler(this, 4))

        binding!!.inviteCountText.setOnClickListener(TaskDetailClickListener(this, 17))
        binding!!.moreIcon.setOnClickListener(TaskDetailClickListener(this, 18))
        // The delete id, the subtask update and the comment count arrive through this entry's
        // savedStateHandle instead of fragment results. They are observed as LiveData, so a value
        // set while this screen was in the back stack is delivered when it returns.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("deleteId")
            ?.observe(viewLifecycleOwner, ObserverAdapter(17, TaskDetailCallbacks(this, 9)))

        setFragmentResultListener("disableComments", TaskDetailResultHandler(this, 9))
        setFragmentResultListener("refuseInvites", TaskDetailResultHandler(this, 6))
        setFragmentResultListener("unwatch", WatchStateUpdater(this))
        setFragmentResultListener("archiveSate", TaskDetailResultHandler(this, 7))
        setFragmentResultListener("subtask_customStatus_update", TaskDetailResultHandler(this, 8))

        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("zSubTask_update")
            ?.observe(viewLifecycleOwner, ObserverAdapter(17, TaskDetailCallbacks(this, 13)))

        setFragmentResultListener("TASK_INVITES_UPDATE", InviteCountUpdater(this))
        setFragmentResultListener("TASK_LIKES_UPDATE", TaskDetailResultHandler(this, 5))
        setFragmentResultListener("TASK_DETAIL_ASSIGNEE", TaskDetailResultHandler(this, 0))
        setFragmentResultListener("zGroup_member", TaskDetailResultHandler(this, 1))
        setFragmentResultListener("PriorityBottomSheetFragment", TaskDetailResultHandler(this, 10))
        setFragmentResultListener("CategoryBottomSheetFragment", TaskDetailResultHandler(this, 3))
        setFragmentResultListener("CreationGroupBottomSheet", GroupResultHandler(this))
        setFragmentResultListener("TagsBottomSheet", TagsResultListener(this))
        setFragmentResultListener("StatusBottomSheetFragment", TaskDetailResultHandler(this, 11))
        setFragmentResultListener("FROM REMINDER", ReminderUpdater(this))

        val layout = binding!!
        layout.statusText.setOnClickListener(TaskDetailClickListener(this, 0))
        layout.tagsText.setOnClickListener(TaskDetailClickListener(this, 5))
        layout.assigneeView.setOnClickListener(TaskDetailClickListener(this, 6))
        layout.priorityText.setOnClickListener(TaskDetailClickListener(this, 7))
        layout.groupIcon.setOnClickListener(TaskDetailClickListener(this, 8))
        layout.groupNameText.setOnClickListener(TaskDetailClickListener(this, 9))
        layout.fourthDivider.setOnClickListener(TagsAndCompletedTasksClickListener(layout, this))
        layout.checklistTitleText.setOnClickListener(CustomTagsClickListener(this))
        layout.dueDateText.setOnClickListener(TaskDetailClickListener(this, 10))
        layout.startDateText.setOnClickListener(TaskDetailClickListener(this, 11))
        layout.addSubtaskLayout.setOnClickListener(TaskDetailClickListener(this, 12))
        layout.subtaskTitleText.setOnClickListener(TaskDetailClickListener(this, 1))
        layout.subtaskExpandIcon.setOnClickListener(TaskDetailClickListener(this, 2))
        // The subtask input submits on Done and starts sentences in capitals. Typing changes go to
        // TaskTextWatcher in its subtask mode.
        val subtaskInput: TextView = layout.subtaskInput
        subtaskInput.imeOptions = EditorInfo.IME_ACTION_DONE
        subtaskInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        subtaskInput.addTextChangedListener(TaskTextWatcher(1, this))
        layout.addSubtaskIcon.setOnClickListener(TaskDetailClickListener(this, 3))
        subtaskInput.setOnEditorActionListener(AdvancedSearchEditorActionListener(this, 1))
        layout.likeIcon.setOnClickListener(TaskDetailClickListener(this, 4))

        // The group's task list is loaded at the same time, so updateSubtaskCount can find and
        // update this task in it.
        taskListViewModel.loadGroupTasks(navArgs.groupId)
        // Error, assignee, task and load-state observers all run on the view lifecycle, so they
        // stop when the view is destroyed and are set up again with a new view.
        taskDetailViewModel.mutableErrorState.observe(viewLifecycleOwner, ObserverAdapter(17, TodayWidgetUpdater(this)))
        taskDetailViewModel.mutableAssigneeState.observe(
            viewLifecycleOwner,
            ObserverAdapter(17, TaskDetailCallbacks(this, 10))
        )
        taskDetailViewModel.taskState.observe(viewLifecycleOwner, ObserverAdapter(17, TaskDetailCallbacks(this, 4)))
        taskDetailViewModel.loadState.observe(viewLifecycleOwner, ObserverAdapter(17, TaskDetailLoadStateHandler(this)))

        // Each recurrence frequency, plus clearing the recurrence or the reminder, returns under
        // its own key with its own handler.
        setFragmentResultListener("FROM RECURRING", DailyRecurrenceResult(this))
        setFragmentResultListener("FROM RECURRING WEEKLY", WeeklyRecurrenceResult(this))
        setFragmentResultListener("FROM RECURRING MONTHLY", MonthlyRecurrenceResult(this))
        setFragmentResultListener("FROM RECURRING YEARLY", RecurringYearlyHandler(this))
        setFragmentResultListener("CLEAR", RecurringClearHandler(this))
        setFragmentResultListener("REMINDER_CLEAR", ReminderClearHandler(this))

        isRefreshing.observe(viewLifecycleOwner, ObserverAdapter(17, TaskDetailCallbacks(this, 6)))

        val focusLayout = binding!!
        val descriptionInput = focusLayout.descriptionInput
        val scrollView = focusLayout.scrollView
        // Both inputs share a focus listener with the scroll view, so focusing one can scroll the
        // form to it.
        descriptionInput.onFocusChangeListener = FocusListener(descriptionInput, scrollView)
        val subtaskEditText = focusLayout.subtaskInput
        subtaskEditText.onFocusChangeListener = FocusListener(subtaskEditText, scrollView)

        statusSheetViewModel.statusLiveData.observe(
            viewLifecycleOwner,
            ObserverAdapter(17, TaskDetailCallbacks(this, 12))
        )
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("COMMENT_COUNT")
            ?.observe(viewLifecycleOwner, ObserverAdapter(17, TaskDetailCallbacks(this, 3)))
        taskDetailViewModel.completedCountState.observe(
            viewLifecycleOwner,
            ObserverAdapter(17, TaskDetailCallbacks(this, 7))
        )
        // The empty-state action button, shown only for OPERATION_NOT_PERMITTED by showErrorState,
        // gets its click action here.
        binding!!.sectionBinding.actionButton.setOnClickListener(TaskDetailClickListener(this, 19))
    }
}
