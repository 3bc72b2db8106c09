/*
 * Shows one subtask's details on a shared task form layout, with the add-subtask, title, history
 * and related views hidden. onCreateView inflates the binding and installs a back callback.
 * onViewCreated then wires fragment-result listeners, back-stack saved-state observers, view-model
 * observers and click listeners, and starts the detail load when both navigation ids are present.
 * Results and observed values flow back into the instance fields and into view setters such as
 * setLikesCount, setLiked and setProgressVisible. Companion helpers switch between the content and
 * the error section, confirm an unsaved title on back, and parse dates for the picker.
 */
package com.zoho.mail.task.features.taskdetail.subtaskdetail.view

import app.listadapters.FilterAdapter
import app.taskdetail.ui.TaskDetailDiffCallback
import androidx.recyclerview.widget.DiffUtil
import tasklist.FilterItemModel
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import app.adapters.ClickHandler
import androidx.core.content.ContextCompat
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.creation.data.TagsBottomSheetData
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.ui.binding.TaskFormBinding
import app.tasks.util.parseDateMillis
import app.annotation.Logger
import app.taskdetail.actions.LoadTaskDetailsAction
import app.listeners.ClickDispatcher
import focus.FocusListener
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import listeners.CellItemClickListener
import navigation.NavControllerFinder
import navkeys.TasksNavArgKeys
import navigation.NavHelper
import observers.ObserverAdapter
import pickers.PositiveButtonListener
import app.fragment.base.BaseHiltFragment
import app.fragment.base.CreationTagsBottomSheetAction
import app.fragment.base.DateSelectedHandler
import app.fragment.base.DetailMenuHandler
import app.fragment.base.InviteCountLambda
import app.fragment.base.ReminderUpdateHandler
import app.fragment.base.SubTaskDetailClickListener
import app.fragment.base.SubTaskDetailFragmentArgs
import app.fragment.base.SubTaskDetailObserver
import app.fragment.base.SubTaskDetailCallback
import app.fragment.base.SubTaskResultHandler
import app.fragment.base.SubTaskStateHandler
import app.fragment.base.TagsResultLambda
import app.fragment.base.WatchStateLambda
import androidx.core.widget.TextViewCompat
import util.ViewUtils

/**
 * Acts as the CellItemClickListener whose onAssigneeClick and onTagsClick open the assignee and
 * tag sheets; the view itself comes from TaskFormBinding in onCreateView.
 */
class SubTaskDetailFragment : BaseHiltFragment(0), CellItemClickListener {


    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding2!! below throws
     * NullPointerException if it runs before the view exists or after it is destroyed.
     */
    var binding2: TaskFormBinding? = null

    /**
     * isLocked and isArchived are only read in onAssigneeClick here; either one being true stops
     * the assignee sheet from opening.
     */
    var isLocked: Boolean = false
    var isArchived: Boolean = false
    /**
     * viewModels() scopes these to this fragment, while the activityViewModels() properties are
     * shared with every fragment in the same activity and outlive this screen.
     */
    val taskViewmodel: TaskDetailScreenViewModel by viewModels()
    val navArgs by navArgs<SubTaskDetailFragmentArgs>()
    var groupId: String = ""

    val mainViewModel: MainViewModel by activityViewModels()
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()
    var assigneeList = ArrayList<OrgContacts>()

    /**
     * Sent as "ownerid" when opening comments and as "ownerId" when opening workflow requests.
     */
    var selectedId = ""
    var invitesCount = ""
    var allowComments = true
    var allowInvites = false


    /**
     * handleBackNavigation compares the edited title against this value; any difference triggers
     * the save-or-discard dialog instead of navigating up.
     */
    var originalTitle = ""
    var originalStatus = ""
    var originalDueDate = ""
    val placeholder = ""

    val showErrorState="subTaskDetail"


    val selectedItems = ArrayList<Int>()
    var canEdit: Boolean = true
    var taskDetail: TaskDetailDTO? = null
    /**
     * Built with the fragment rather than the view, so the same adapter instance survives
     * onDestroyView and is reused if the view is recreated.
     */
    val statusAdapter = FilterAdapter(TaskDetailDiffCallback(1) as DiffUtil.ItemCallback<FilterItemModel>)

    val statusViewModel: StatusSheetViewModel by activityViewModels()
    val attachmentViewModel: AddAttachmentViewModel by viewModels()


    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()

    var assigneeContacts: List<OrgContacts> = emptyList()
    /**
     * The JVM setter name is changed because the default setter for likesCount would clash with
     * the setLikesCount(String) method below.
     */
    @set:JvmName("setLikesCountValue")
    var likesCount: String = "0"
    val logTag = "TaskDetail"
    var requestAccessText = "Request Access"
    val reminderViewModel: TaskReminderModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment framework attaches the returned root to the
        // container itself.
        binding2 = TaskFormBinding.inflate(inflater, container, false)


        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and a new one is added on each view creation; enabling it makes it intercept
        // back presses while the view is started.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = SubTaskDetailCallback(this, 0)
        ).isEnabled = true

        return binding2!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding2 = null
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the inflated hierarchy has no view with this id.
        view.findViewById<MaterialTextView>(R.id.appToolbar_title)!!.visibility =
            android.view.View.GONE
        val menuHost = requireActivity()
        // With RESUMED as the state, the menu items are added only while the fragment is resumed
        // and removed when it drops below that state or the view is destroyed.
        menuHost.addMenuProvider(DetailMenuHandler(this, 0), viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Each key must match the key the sending screen uses; a result set before its listener
        // exists is held until one is registered, and registering the same key again replaces the
        // earlier listener.
        setFragmentResultListener("disableComments", SubTaskResultHandler(this, 0))
        setFragmentResultListener("refuseInvites", SubTaskResultHandler(this, 2))
        setFragmentResultListener("unwatch", WatchStateLambda(this))
        setFragmentResultListener("PriorityBottomSheetFragment", SubTaskResultHandler(this, 6))
        setFragmentResultListener("StatusBottomSheetFragment", SubTaskResultHandler(this, 7))
        setFragmentResultListener("image_uri", SubTaskResultHandler(this, 5))
        setFragmentResultListener("CreationAssigneeBottomSheetFragment", SubTaskResultHandler(this, 3))
        setFragmentResultListener("TagsBottomSheet", TagsResultLambda(this))
        setFragmentResultListener("zGroup_member", SubTaskResultHandler(this, 4))
        setFragmentResultListener("TASK_INVITES_UPDATE", InviteCountLambda(this))
        setFragmentResultListener("SUBTASK_EDITED_ASSIGNEES_LIST", SubTaskResultHandler(this, 1))

        // A destination that writes "deleteId" into this entry's saved state feeds this observer;
        // if there is no current back stack entry, the safe calls skip registration entirely.
        NavHelper.findNavController(this).currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("deleteId")
            ?.observe(viewLifecycleOwner, ObserverAdapter(12, SubTaskDetailCallback(this, 2)))


        // Runs on every view creation and uses only the group id, so the group's task list reloads
        // even when the entity id is empty.
        taskListViewModel.loadGroupTasks(navArgs.groupId)
        binding2!!.apply {

            ViewUtils.hide(addSubtaskLayout)
            ViewUtils.hide(leadingIcon)
            ViewUtils.hide(titleInput)
            ViewUtils.hide(secondDivider)
            ViewUtils.hide(historyList)

            statusText.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 0))
            assigneeLayout.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 1))
            priorityText.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 2))
            assigneeAvatar.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 3))
            startDateText.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 4))
            emptyStateText.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 5))
            tagText.setOnClickListener(ClickDispatcher(10, this@SubTaskDetailFragment, this))

            // Only when both ids are non-empty is the detail load started. It runs in
            // viewModelScope, so it keeps going across view recreation until the view model is
            // cleared.
            if (navArgs.groupId.isNotEmpty() && navArgs.entityId.isNotEmpty()) {
                val model = taskViewmodel
                model.viewModelScope.launch {
                    LoadTaskDetailsAction(model, navArgs.groupId, navArgs.entityId).execute()
                }
            }

            // Evaluated once here and not re-evaluated when canEdit or assignees change later; for
            // example, canEdit false and assignees false leave the icon disabled.
            trailingIcon.isEnabled = canEdit
                    || assignees

            captionText.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 6))
            linkCountText.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 8))
            moreText.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 9))
            moreIcon.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 10))
            trailingIcon.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 11))
            likeIcon.setOnClickListener(SubTaskDetailClickListener(this@SubTaskDetailFragment, 12))


        }

        // All observers bind to viewLifecycleOwner, so they stop receiving values once the view
        // lifecycle is destroyed.
        taskViewmodel.mutableAssigneeState.observe(viewLifecycleOwner, ObserverAdapter(12, SubTaskDetailCallback(this, 7)))
        taskViewmodel.subtaskState.observe(viewLifecycleOwner, ObserverAdapter(12, SubTaskStateHandler(this)))

        binding2!!.apply {
            // Each input gets the shared scrollView, so focus handling for both fields works
            // against the same scroll container.
            descriptionInput.onFocusChangeListener = FocusListener(descriptionInput, scrollView)
            titleInput.onFocusChangeListener = FocusListener(titleInput, scrollView)
        }

        statusViewModel.statusLiveData.observe(viewLifecycleOwner, ObserverAdapter(12, SubTaskDetailCallback(this, 8)))

        NavHelper.findNavController(this).currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("COMMENT_COUNT")
            ?.observe(viewLifecycleOwner, ObserverAdapter(12, SubTaskDetailCallback(this, 6)))

        // Reminder results arrive both through this fragment result and through the
        // "REMINDER_CLEAR" saved-state value observed next.
        setFragmentResultListener("FROM REMINDER", ReminderUpdateHandler(this))

        NavHelper.findNavController(this).currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("REMINDER_CLEAR")
            ?.observe(viewLifecycleOwner, SubTaskDetailObserver(this, 0))

        taskViewmodel.actionState.observe(viewLifecycleOwner, ObserverAdapter(12, SubTaskDetailCallback(this, 1)))

        // This button sits in the error section; showAccessError makes it visible only for
        // "OPERATION_NOT_PERMITTED".
        binding2!!.sectionBinding.actionButton.setOnClickListener(SubTaskDetailClickListener(this, 13))
    }

    companion object {

        /**
         * Mutates the caller's map in place, adding or overwriting "Is_Subtask_Detail" with "true"
         * before passing action and map on.
         */
        fun trackEvent(action: String, extraMap: HashMap<String, String>) {
            extraMap.put("Is_Subtask_Detail", "true")
            android.support.v4.media.session.a_2.a(action, extraMap)
        }

        /**
         * If the editHelper text equals originalTitle, it navigates up at once. Otherwise, for
         * example with "Plan" saved and "Plan v2" typed, it shows a custom dialog whose save
         * button receives the title captured now. The discard button receives the dialog and the
         * fragment.
         */
        fun handleBackNavigation(fragment: SubTaskDetailFragment) {
            val binding = fragment.binding2!!

            val currentTitle = binding.editHelper.text.toString()
            if (currentTitle != fragment.originalTitle) {
                val confirmDialog = Dialog(fragment.requireContext())
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                confirmDialog.setCancelable(false)
                confirmDialog.setContentView(2131558449)
                // Colour 0 is fully transparent, so only the inflated content layout draws the
                // dialog's shape.
                confirmDialog.window?.setBackgroundDrawable(ColorDrawable(0))



                val saveLabel = R.string.save
                val discardLabel = R.string.discard
                val message = "Do you want to save the title?"

                val saveTxt = confirmDialog.findViewById<MaterialTextView>(R.id.txtOkey)!!
                val discardTxt = confirmDialog.findViewById<MaterialTextView>(R.id.txtDiscard)!!
                val messageText = confirmDialog.findViewById<TextView>(R.id.txtMessage)!!

                messageText.text = message
                saveTxt.setText(saveLabel)
                discardTxt.setText(discardLabel)

                saveTxt.setOnClickListener(ClickHandler(fragment, currentTitle, confirmDialog, 5))
                discardTxt.setOnClickListener(ClickDispatcher(13, confirmDialog, fragment))

                // Called after setCancelable(false), this turns cancelability back on for the
                // platform Dialog, so back presses and outside touches dismiss it without either
                // button running.
                confirmDialog.setCanceledOnTouchOutside(true)
                confirmDialog.show()
            } else {
                NavHelper.findNavController(fragment).navigateUp()
            }
        }

        /**
         * Marks the fragment restricted, shows the error section with a message chosen by code
         * (null or unknown codes fall to the generic text), then hides the content and footer.
         * Only the first branch touches the action button; the others leave its visibility as it
         * was.
         */
        fun showAccessError(fragment: SubTaskDetailFragment, errorCode: String?) {
            fragment.isRestricted = true
            val binding = fragment.binding2!!
            val errorLayout = binding.sectionBinding
            ViewUtils.show(errorLayout.empty)
            val messageView = errorLayout.emptyMessageTxt
            val iconView = errorLayout.emptyImg
            when (errorCode) {
                "OPERATION_NOT_PERMITTED" -> {
                    iconView.setImageResource(R.drawable.ic_server_error)
                    messageView.text =
                        "Hey! It's a private/restricted task. You do not have permission to view this task."
                    errorLayout.actionButton.visibility = android.view.View.VISIBLE
                }

                "CROSS_ORG_ACCESS" -> {
                    iconView.setImageResource(R.drawable.ic_server_error)
                    messageView.text = fragment.resources.getString(2132018273)
                }

                "ENTITY_DOES_NOT_EXIST" -> {
                    iconView.setImageResource(R.drawable.ic_server_error)
                    messageView.text = fragment.resources.getString(2132018272)
                }

                else -> {
                    iconView.setImageResource(R.drawable.ic_server_error)
                    messageView.text = fragment.resources.getString(R.string.someting_went_wrong)
                }
            }
            ViewUtils.hide(fragment.binding2!!.scrollView)
            ViewUtils.hide(fragment.binding2!!.footerLayout)
        }

        /**
         * Hides only when both conditions hold: empty or null text and a disabled view. Empty text
         * on an enabled view stays visible, so the user can still fill it in.
         */
        fun hideIfEmptyAndDisabled(view: View, text: CharSequence?) {
            if (text.isNullOrEmpty() && !view.isEnabled) {
                ViewUtils.hide(view)
            }
        }

        /**
         * Returns null for "" and otherwise parses MM/dd/yyyy as UTC midnight. For example,
         * "03/15/2024" gives 1710460800000, matching the UTC-millisecond selections
         * MaterialDatePicker uses. Non-matching input makes parse throw ParseException, which the
         * ?.let calls in openDatePicker do not catch. A new formatter per call avoids sharing
         * SimpleDateFormat state.
         */
        fun parseDate(date: String): Date? {
            val sdf: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            return if (date == "") null else {
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                sdf.parse(date)
            }
        }

        /**
         * Sets isRestricted to the flag. True shows the generic error and hides content and
         * footer, and false reverses both. Unlike showAccessError, it never changes the action
         * button.
         */
        fun setErrorVisible(fragment: SubTaskDetailFragment, noAccess: Boolean) {
            fragment.isRestricted = noAccess
            if (noAccess) {
                fragment.binding2!!.apply {
                    // Section displaying error state
                    val errorViewTyped = sectionBinding
                    ViewUtils.show(errorViewTyped.empty)
                    val msgView = errorViewTyped.emptyMessageTxt
                    val iconView = errorViewTyped.emptyImg
                    iconView.setImageResource(R.drawable.ic_server_error)
                    msgView.text = fragment.resources.getString(R.string.someting_went_wrong)

                    // Hide the scroll view
                    ViewUtils.hide(scrollView)

                    // Hide the footer
                    ViewUtils.hide(footerLayout)
                }


            } else {
                // Show the content and hide the error section
                fragment.binding2!!.apply {

                    ViewUtils.show(scrollView)
                    ViewUtils.show(footerLayout)

                    ViewUtils.hide(sectionBinding.empty)
                }

            }
        }


    }


    /**
     * Only the exact string "0" hides the divider and count; "", "00" or any other value shows
     * them. The text, the stored field and taskDetail's likes are updated either way, the last
     * only when taskDetail and its act are non-null.
     */
    fun setLikesCount(count: String) {
        binding2!!.apply {
            if (count == "0") {
                ViewUtils.hide(fourthDivider)
                moreText.visibility = android.view.View.GONE

            } else {
                ViewUtils.show(fourthDivider)
                moreText.visibility = android.view.View.VISIBLE
            }

            moreText.text=count
            likesCount = count
            taskDetail?.act?.likes = count

        }
    }

    /**
     * Picks one of two icons and mirrors the flag into taskDetail.myAct.like when both exist; the
     * isLiked field is not changed here.
     */
    fun setLiked(liked: Boolean) {
        val binding = binding2!!
        if (liked) {
            binding.likeIcon.setImageResource(2131231041)
        } else {
            binding.likeIcon.setImageResource(2131231040)
        }
        taskDetail?.myAct?.like = liked
    }

    /**
     * Matches the status label against three localized strings and tints the drawable for the
     * matching one. With no match, or with a null context when detached, nothing is changed,
     * because requireContext is reached only inside a matched branch.
     */
    fun updateStatusTint() {
        val text = binding2!!.statusText.text
        if (text == context?.resources?.getString(R.string.todo)) {
            val list = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099866))
            TextViewCompat.setCompoundDrawableTintList(binding2!!.statusText, list)
        } else if (text == context?.resources?.getString(R.string.x_inprogress)) {
            val list = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131100598))
            TextViewCompat.setCompoundDrawableTintList(binding2!!.statusText, list)
        } else if (text == context?.resources?.getString(R.string.x_colompleted)) {
            val list = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099884))
            TextViewCompat.setCompoundDrawableTintList(binding2!!.statusText, list)
        }
    }

    /**
     * Keeps isProgressVisible in step with the overlay; GONE rather than INVISIBLE lets the hidden
     * overlay take no layout space.
     */
    fun setProgressVisible(visible: Boolean) {
        isProgressVisible = visible
        binding2!!.progressBinding.root.visibility =
            if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }


    /**
     * When either id is empty, it navigates with an empty bundle. The tracking call runs only
     * after navigate succeeds, since both share the try block; a navigation exception is only
     * logged.
     */
    fun handleCommentsOpen() {
        try {
            Bundle()
            val navController = NavHelper.findNavController(this)
            val commentsBundle = Bundle().apply {
                if (navArgs.groupId.isNotEmpty() && navArgs.entityId.isNotEmpty()) {
                    putString(TasksNavArgKeys.GROUP_ID, navArgs.groupId)
                    putString(TasksNavArgKeys.ENTITY_ID, navArgs.entityId)
                    putString("ownerid", selectedId)
                    putString("commentid", "")
                    putBoolean("allowComments", allowComments)
                }
            }
            navController.navigate(R.id.action_subTaskDetailFragment_to_commentsFragment, commentsBundle)

            val props = hashMapOf("Comment_Opened_From" to "Subtask_Detail_page")
            android.support.v4.media.session.a_2.a("comment_opened-Comments", props)
        } catch (ex: Exception) {
            Logger.e(logTag, ex.message)
        }
    }

    /**
     * kind 0 preselects the value from dueDateState and only allows days after the getSelectedId()
     * date. kind 1 preselects the getSelectedId() value and allows days up to the due date, or up
     * to today when there is none. Any other kind gets an empty title and no validator.
     */
    fun openDatePicker(kind: Int) {
        val pickerBuilder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()
        val myId = taskViewmodel.getSelectedId()
        val currentDue = taskViewmodel.dueDateState.value as String?

        val calendar = Calendar.getInstance()
        // The calendar still holds the current time here, so the picker opens on the current month
        // whenever getSelectedId() is non-null.
        if (myId != null) {
            constraintsBuilder.setOpenAt(calendar.timeInMillis)
        }
        val title: String
        when (kind) {
            0 -> {
                title = getString(2132018269)
                // A null dueDateState leaves no selection. An empty one selects today, and
                // anything else selects the parsed date.
                if (currentDue != null) {
                    if (currentDue.isEmpty()) {
                        pickerBuilder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    } else {
                        parseDate(currentDue)?.let { pickerBuilder.setSelection(it.time) }
                    }
                }
                // The selectable range starts the day after the other date
                if (!myId.isNullOrEmpty()) {
                    // Adding one day excludes the start day itself, because
                    // DateValidatorPointForward accepts dates at or after its point. If
                    // parseDateMillis yields 15 March, the earliest pickable day is 16 March.
                    calendar.timeInMillis = parseDateMillis(myId)
                    calendar.add(Calendar.DATE, 1)
                    constraintsBuilder.setValidator(DateValidatorPointForward.from(calendar.timeInMillis))
                }
            }

            1 -> {
                title = getString(2132017815)
                if (myId != null) {
                    if (myId.isEmpty()) {
                        pickerBuilder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    } else {
                        parseDate(myId)?.let { pickerBuilder.setSelection(it.time) }
                    }
                }
                // DateValidatorPointBackward accepts dates at or before its point, so the due date
                // itself and, with no due date, today remain selectable.
                if (!currentDue.isNullOrEmpty()) {
                    parseDate(currentDue)?.let {
                        constraintsBuilder.setValidator(DateValidatorPointBackward.before(it.time))
                    }
                } else {
                    constraintsBuilder.setValidator(DateValidatorPointBackward.now())
                }
            }

            else -> title = ""
        }
        pickerBuilder.setTitleText(title)
        // 0 is MaterialDatePicker's calendar input mode, so the picker opens as a calendar grid
        // rather than a text field.
        pickerBuilder.setInputMode(0)
        pickerBuilder.setTheme(2132083916)
        pickerBuilder.setCalendarConstraints(constraintsBuilder.build())
        val picker = pickerBuilder.build()
        picker.show(childFragmentManager, null)
        // The handler receives 1 - kind, so kind 0 passes 1 and kind 1 passes 0. The listener is
        // attached after show, which is enough because a positive click can only happen later.
        picker.addOnPositiveButtonClickListener(PositiveButtonListener(DateSelectedHandler(1 - kind, this, 0), 1))
    }


    /**
     * Passes the ids, invite count, invite and edit flags, and owner id to the workflow requests
     * screen; invitesCount is sent as the String held in the field. Navigation errors are logged
     * and otherwise ignored.
     */
    fun handleBadgeRefresh() {
        try {
            val message = ViewUtils.bundleOf(
                "groupId" to navArgs.groupId,
                "entityId" to navArgs.entityId,
                "invitesCount" to invitesCount,
                "allowInvites" to allowInvites,
                "canEdit" to canEdit,
                "ownerId" to selectedId
            )
            NavHelper.findNavController(this)
                .navigate(R.id.action_subTaskDetailFragment_to_workFlowRequestsFragmnet, message)
        } catch (ex: Exception) {
            Logger.e(logTag, ex.message)
        }
    }

    // Maps a priority label to its priority value; unknown labels count as medium
    fun getPriorityValue(priority: String?): Int =
        if (priority == getString(2132018184)) 2 else if (priority == getString(2132018185)) 4 else 3

    // Maps a status label to its status index; unknown labels count as in progress
    fun statusToIndex(status:String?):Int
    {
        return when(status)
        {
            getString(R.string.todo)->
                2
            getString(R.string.x_inprogress)->
                3
            getString(R.string.x_colompleted)->
                4

            else-> 3
        }

    }


    /**
     * Copies assigneeList into an array at click time, so later list changes do not affect the
     * opened sheet. If the fragment has no view, nothing is navigated.
     */
    override fun onAssigneeClick() {
        if (!isLocked && !isArchived) {
            val assigneeArray = assigneeList.toTypedArray()
            val argGroupId = navArgs.groupId
            if (argGroupId == null) {
                throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            }
            val argsMap = mapOf(
                "assignees" to assigneeArray,
                "groupId" to argGroupId
            )
            view?.let {
                val navController = NavControllerFinder.findNavController(it)
                val bundleArgs = Bundle().apply {
                    if(argsMap.containsKey("assignees")) putParcelableArray("assignees", argsMap["assignees"] as Array<OrgContacts>) else null
                    if(argsMap.containsKey("groupId")) putString("groupId", argsMap["groupId"] as String?) else null
                }
                navController.navigate(R.id.action_subTaskDetailFragment_to_assigneesSheetFragment, bundleArgs)
            }
        }
    }


    /**
     * Reads the current mutableAssigneeState value and passes it to the tags sheet, or passes null
     * when there is none. If the value is not an ArrayList, the cast throws and the catch only
     * logs it, so no sheet opens.
     */
    override fun onTagsClick() {
        try {
            val currentTags = taskViewmodel.mutableAssigneeState.value as ArrayList<TagResponse>?
            if (currentTags != null) {
                val arguments = TagsBottomSheetData(currentTags)
                val action = CreationTagsBottomSheetAction(arguments)
                view?.let { v ->
                    NavControllerFinder.findNavController(v).navigate(action)
                }
            } else {
                val action = CreationTagsBottomSheetAction(null)
                view?.let { v ->
                    NavControllerFinder.findNavController(v).navigate(action)
                }
            }
        } catch (ex: Exception) {
            Logger.e(logTag, ex.message)
        }
    }

    var tasks: Tasks? = null
    var hasAccess: Boolean = false
    /**
     * Renamed because the default setter for isProgressVisible would clash with
     * setProgressVisible(Boolean) above.
     */
    @set:JvmName("setProgressVisibleValue")
    var isProgressVisible: Boolean = false

    var backStackModel: TaskBackStackModel? = null
    var assignees: Boolean = false

    var isWatching = false
    /**
     * Renamed because the default setter for isLiked, setLiked, would clash with setLiked(Boolean)
     * above.
     */
    @set:JvmName("setLikedValue")
    var isLiked = false
    var labels: List<String?> = emptyList()
    val tagList = ArrayList<TagResponse>()
    var isInvited = false
    var showDeleteFlag = false
    var ownerText = ""
    var selectedCategoryName = ""
    /**
     * Written by showAccessError (always true) and setErrorVisible (the passed flag).
     */
    var isRestricted = false

    /**
     * Maps the priority label in commentText to one of three colour resources, reusing the ids
     * used in updateStatusTint. An unmatched label, or a null context, returns before
     * requireContext, so the current colour stays.
     */
    fun updatePriorityView() {
        val color = when (binding2!!.commentText.text) {
            context?.resources?.getString(2132018184) -> 2131099866
            context?.resources?.getString(2132018186) -> 2131100598
            context?.resources?.getString(2132018185) -> 2131099884
            else -> return
        }
        binding2!!.commentText.setTextColor(ContextCompat.getColor(requireContext(), color))
    }
}
