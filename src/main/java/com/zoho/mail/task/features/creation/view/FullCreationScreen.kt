/*
 * Runs a full task-creation form inside a fragment. It fills each field either from the navigation
 * args in quickCreationData or, when that arg is empty, from a restore entry kept in
 * MainViewModel. It wires the form's views, bottom-sheet results and date pickers to handler
 * classes, which are chosen by small integer codes. On the toolbar submit action it validates the
 * input and hands a FullCreationData either to CreationViewModel or to the attachment upload path.
 * creationData is the shared state: every prefill, restore and sheet result replaces it through
 * copy(), and submit reads it. When the fragment is destroyed with a non-blank title and no
 * submission, saveDraftForRestore writes every field under fixed restore keys, and the next
 * onViewCreated reads those same keys back.
 */
package com.zoho.mail.task.features.creation.view

import account.flows.AuthManager
import app.adapters.MultiTypeAdapter
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.fragment.base.BaseHiltFragment
import app.fragment.base.DateSelectedHandler
import app.attachments.ClickDispatcher
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.common.viewModels.TaskRecurringViewmodel
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.creation.data.TagsBottomSheetData
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.creation.ui.CategoryStatusHandler
import app.creation.ui.CreationClickListener
import app.creation.ui.DialogClickListener
import app.creation.ui.FullCreationCallback
import app.creation.ui.FullCreationEditorListener
import app.creation.ui.FullCreationObserver
import app.creation.ui.FullCreationResultHandler
import creation.FullCreationScreenArgs
import app.creation.ui.FullCreationTextWatcher
import app.creation.ui.LoadListAction
import app.creation.ui.ResetAssigneeAction
import app.creation.ui.ScreenActionsHandler
import screens.TagMappers
import app.creation.ui.TagsBottomSheetArgs
import com.zoho.mail.task.features.datasync.data.TagResponse
import app.ui.binding.TaskFormBinding
import app.tasks.util.parseDateMillis
import app.tasks.util.toDisplayDate
import util.ViewUtils
import app.listadapters.TagAdapter
import focus.FocusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.CellItemClickListener
import observers.ObserverAdapter
import pickers.PositiveButtonListener
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import restoration.Restoration
import tasks.TaskCreationJob
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel
import android.graphics.drawable.ColorDrawable
import app.annotation.SwitchCallback
import app.annotation.Logger
import androidx.core.widget.TextViewCompat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

/**
 * Acts as the MenuProvider for the toolbar submit and home actions, and as the
 * CellItemClickListener that receives the assignee and tag click callbacks handled below.
 */
class FullCreationScreen : BaseHiltFragment(4), MenuProvider , CellItemClickListener {

    /**
     * Set in onCreateView. Almost every later access uses !!, so those methods must run only while
     * the view exists. onDestroy is the one place that checks it for null first.
     */
    var binding: TaskFormBinding?=null

    /**
     * quickCreationData is the prefill source. A non-empty field here takes precedence over the
     * matching restore entry in onViewCreated.
     */
    val args: FullCreationScreenArgs by navArgs()

    /**
     * Fragment-scoped. Its mutableSelectedAssignees LiveData is read as an ArrayList of
     * TagResponse by the draft save, the tags sheet and submit.
     */
    val creationViewModel: CreationViewModel by viewModels()

    /**
     * Activity-scoped and shared with the list screen. It supplies groupTitle, categorySource and
     * customFields, and runs fetchGroupInfo for the chosen group.
     */
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()

    /**
     * Used only when attachmentUri is non-empty: the upload runs first and its state is observed
     * before creation continues.
     */
    val attachmentViewModel: AddAttachmentViewModel by viewModels()

    /**
     * Activity-scoped, so restore entries saved here outlive this fragment and can be read by the
     * next instance of the screen.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Loaded with the group id in onViewCreated. Its statusLiveData is observed with callback code
     * 5.
     */
    val statusSheetViewModel: StatusSheetViewModel by viewModels()

    /**
     * Activity-scoped. It supplies the group-name lookup, the customStatus list and groupResponse.
     */
    val dataSyncScreenViewModel: DataSyncScreenViewModel by activityViewModels()

    /**
     * Built in onViewCreated over the same subTaskList instance, so items added to that list
     * appear once the adapter is notified.
     */
    var subTaskAdapter: MultiTypeAdapter? = null

    /**
     * Copied into creationData.subtaskList only at submit and only when non-empty. It is also
     * stored whole in the subtask restore entry.
     */
    var subTaskList = ArrayList<FullCreationData>()

    /**
     * Read by both submit checks: the mandatory-field check and the 250-character limit. It is
     * attached to creationData at submit when non-empty.
     */
    var customFieldsList :List<CustomField> =emptyList()

    /**
     * Activity-scoped reminder state. It is reset with the same argument set on a fresh start, on
     * discard and on close, so a reminder chosen here does not carry into the next creation.
     */
    val reminderViewModel: TaskReminderModel by activityViewModels()


    // A new task defaults to the current user's personal group
    var creationData = FullCreationData(groupId = AuthManager.getCurrentUser()?.zuid?:"")

    /**
     * An empty string means no attachment. Submit uses this test to choose between direct creation
     * and upload-then-create.
     */
    var attachmentUri: String=""

    /**
     * Provides getMandatoryMap, which maps a field id to whether it is required. When this is
     * null, submit skips the mandatory check.
     */
    var customFieldAdapter: MultiTypeAdapter? = null

    /**
     * Starts as a resource string in onCreateView and is replaced in onViewCreated when the args
     * carry a group. sourceScreen exposes it.
     */
    var groupName : String=""

    /**
     * Read only by confirmDiscard, where a non-empty list counts as user input that needs the
     * discard dialog.
     */
    var selectedTags= ArrayList<String>()

    /**
     * Set to true just before creation starts. onDestroy then skips the draft save so a submitted
     * task is not restored later.
     */
    var isSubmitted: Boolean = false

    /**
     * Its currentList is saved as tagModel in the tag restore entry.
     */
    val pendingAttachments: TagAdapter =TagAdapter()
    /**
     * Saved alongside the status as restorationEntityId, so a restored status can keep its colour.
     */
    var statusColor: String = "#FF6666"
    val logTag="TaskCreation"

    /**
     * Set only from args.catId here.
     */
    var categoryId : String?=null

    /**
     * Sent as a parcelable array to the assignee picker in onAssigneeClick.
     */
    var selectedAssignees = ArrayList<OrgContacts>()

    val recurrringViewmodel: TaskRecurringViewmodel by activityViewModels()

    /**
     * Computed on each read, so it always reflects the latest copy of creationData.
     */
    val dueDate: String get() = creationData.dueDate

    /**
     * Returns groupName, not the group id.
     */
    val sourceScreen: String get() = groupName

    companion object {
        /**
         * Static entry points that forward to instance methods for callers that hold a screen
         * reference.
         */
        @JvmStatic
        fun onTaskCreated(screen: FullCreationScreen, projectName: String) = screen.showTaskCreatedToast(projectName)

        @JvmStatic
        fun close(screen: FullCreationScreen) = screen.resetAndNavigateBack()
    }


    /**
     * Clears custom-field selections and drops all restore data so the next open starts empty. It
     * then resets the shared reminder and navigates up only when the view still exists.
     */
    fun resetAndNavigateBack() {
        customFieldAdapter?.clearSelections()
        mainViewModel.clearQuickCreationRestore()
        reminderViewModel.setReminder(0L, 0L, -1L, false, true, false, false)
        view?.apply {
            findNavController().navigateUp()
        }
    }


    fun showTaskCreatedToast(projectName: String) {

        val toast = Toast.makeText(context, "Task Created in $projectName", Toast.LENGTH_SHORT)
        // Gravity.TOP with zero offsets places the toast at the top of the screen.
        toast.setGravity(Gravity.TOP, 0, 0)
        toast.show()
    }



    /**
     * Parses MM/dd/yyyy in UTC, so "03/15/2024" becomes midnight UTC on that day. DateFormat.parse
     * throws ParseException when the start of the text does not match. The format is lenient by
     * default, so a month of 13 rolls over into the next year.
     */
    fun parseDate(dateStr: String): Date? {
        val inputFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        return inputFormat.parse(dateStr)
    }

    /**
     * A type of 1 edits the due date: it preselects the current due date and starts the range the
     * day after the start date. A type of 0 edits the start date: it preselects the current start
     * date and uses a validator built from the due date when one is set. The same type is passed
     * to DateSelectedHandler so the result lands in the matching field.
     */
    fun showDatePicker(type: Int) {
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()
        // Both values are read as display strings. They are converted with parseDateMillis for the
        // open position and the forward bound, and with parseDate for preselection and the
        // backward bound.
        val selectedDate = creationViewModel.startDate.value as String?
        val dueDate = creationViewModel.dueDate.value as String?


        if (selectedDate != null) {
            // In both modes the calendar opens on the start date's month when a start date is set.
            constraintsBuilder.setOpenAt(parseDateMillis(selectedDate))
        }

        // Reused only to compute the day after the start date when editing the due date.
        val dateFormat = Calendar.getInstance()
        // A type other than 0 or 1 leaves the title empty and adds no selection or validator.
        var title = ""

        when (type) {
            1 -> {
                title = resources.getString(2132017815)

                if (dueDate != null) {
                    parseDate(dueDate)?.let { date ->
                        datePickerBuilder.setSelection(date.time)
                    }
                }

                // The due date can only be picked from the day after the start date
                if (selectedDate != null) {
                    // For example, a start date that parses to 10 March plus one day gives 11
                    // March. The forward validator then disables 10 March and every earlier day.
                    dateFormat.timeInMillis = parseDateMillis(selectedDate)
                    dateFormat.add(Calendar.DAY_OF_MONTH, 1)

                    constraintsBuilder.setValidator(DateValidatorPointForward.from(dateFormat.timeInMillis))
                }
            }

            0 -> {
                title = resources.getString(2132018269)

                selectedDate?.let {
                    parseDate(it)?.let { date ->
                        datePickerBuilder.setSelection(date.time)
                    }
                }

                // With no due date, the start date is limited to today or earlier. With a due
                // date, it is limited by the due date's parsed instant. If parsing returns null,
                // no validator is set.
                if (dueDate.isNullOrEmpty()) {
                    constraintsBuilder.setValidator(DateValidatorPointBackward.now())
                } else {
                    parseDate(dueDate)?.let { date ->
                        constraintsBuilder.setValidator(DateValidatorPointBackward.before(date.time))
                    }
                }

            }
        }

        datePickerBuilder.setTitleText(title)
        datePickerBuilder.setInputMode(0)
        datePickerBuilder.setTheme(2132083916)
        datePickerBuilder.setCalendarConstraints(constraintsBuilder.build())

        val datePicker = datePickerBuilder.build()
        // The listener is added after show(). This still works because the selection is delivered
        // only when the user confirms.
        datePicker.show(childFragmentManager, null)

        // The picker type passed to DateSelectedHandler decides which field (start or due)
        // receives the chosen date.
        datePicker.addOnPositiveButtonClickListener(PositiveButtonListener(DateSelectedHandler(type, this, 2), 5))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TaskFormBinding.inflate(inflater,container,false)

        // Sets the default group label. onViewCreated replaces it when the args name another
        // group.
        groupName = resources.getString(2132017981)

        // Tied to the view lifecycle at RESUMED, so the menu shows only while the screen is
        // resumed and is removed with the view.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Back presses go through FullCreationCallback with code 7 instead of the default pop. The
        // callback is enabled explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            onBackPressed = { FullCreationCallback(this@FullCreationScreen, 7)(this) }).isEnabled = true

        return binding!!.root
    }


    /**
     * Writes one Restoration per field. restorationText holds the visible label, and
     * restorationGroupId or another field holds the underlying value. Each key matches one that
     * onViewCreated observes, so both places must change together.
     */
    fun saveDraftForRestore() {
        val currentTags = pendingAttachments.currentList
        // When the list is null, the safe call yields null and toString() turns it into the text
        // "null".
        val tagList = creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?
        val tagString = tagList?.joinToString(separator = ",", transform = TagMappers.toRestoreValue).toString()


        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_task_title_add_key",
            restorationText = binding!!.editHelper.text.toString()))

        // The labels are read from the same views that onViewCreated fills: the assignee label
        // from priorityText, the group from endDateText, the category from assigneeNameText, the
        // start date from emptyStateText and the due date from startDateText.
        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_assignee_add_key",
            restorationText = binding!!.priorityText.text.toString(), restorationGroupId = creationData.assignee))

        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_task_group_add_key",
            restorationText = binding!!.endDateText.text.toString(), restorationGroupId = creationData.groupId))

        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_task_category_add_key",
            restorationText = binding!!.assigneeNameText.text.toString(), restorationCatId = creationData.catId))

        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_start_date_add_key",
            restorationText = binding!!.emptyStateText.text.toString(), restorationGroupId = creationData.startDate))

        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_due_date_add_key",
            restorationText = binding!!.startDateText.text.toString(), restorationGroupId = creationData.dueDate))

        // The status code is stored twice, in restorationGroupId and in
        // restorationParentCommentId, next to the colour in restorationEntityId.
        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_task_status_add_key",
            restorationText = binding!!.reminderText.text.toString(), restorationEntityId = statusColor, restorationGroupId = creationData.status, restorationParentCommentId = creationData.status))

        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_priority_add_key",
            restorationText = binding!!.commentText.text.toString(), restorationGroupId = creationData.priority))

        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_tag_add_key",
            restorationText = tagString, tagModel = currentTags))

        // The attachment entry always carries "1" as its group id. The URI itself goes in
        // restorationText.
        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_attachment_add_key",
            restorationText = attachmentUri, restorationGroupId = "1"))

        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_description_add_key",
            restorationText = binding!!.descriptionInput.text.toString(), restorationGroupId = creationData.summary))

        // Saves the subtask count as the group id and the list itself, so the restored subtasks
        // and their count arrive in one entry.
        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_subtask_add_key",
            restorationText = binding!!.titleInput.text.toString(), restorationGroupId = creationData.subTaskCount, subtasks = subTaskList))
        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_reminder_add_key",
            restorationText = binding!!.watcherText.text.toString(), reminderModel =creationData.reminder))
        mainViewModel.saveRestoreData(Restoration(
            restorationKey = "restore_creation_recurringtype_add_key",
           restorationText = binding!!.commentCountText.text.toString(), recurringType =creationData.recurringType.toString()))

        // recurringType values 1 to 4 select the daily, weekly, monthly or yearly model. Any other
        // value saves no recurrence model. RC is always converted to text.
        if(creationData.recurringType == 1){
            val recurringDayModel = TaskRecurringDailyModel(creationData.RPTI,creationData.DRWD,creationData.RPT,creationData.RL,creationData.RU,creationData.RC.toString(),)
            println(":::::: recurringDayModel ${recurringDayModel}")
            mainViewModel.saveRestoreData(Restoration(
                restorationKey = "restore_creation_recurring_add_key",
                restorationText = binding!!.commentCountText.text.toString(), recurringDayModel =recurringDayModel)
            )
                  }
        else if(creationData.recurringType == 2){
            val recurringWeeklyModel = TaskRecurringWeeklyModel(creationData.RPTI,creationData.RPT,creationData.WRD,creationData.RL,creationData.RU,creationData.RC.toString(),)
            println(":::::: recurringWeeklyModel ${recurringWeeklyModel}")
            mainViewModel.saveRestoreData(Restoration(
                restorationKey = "restore_creation_recurring_add_key",
                restorationText = binding!!.commentCountText.text.toString(), recurringWeekModel =recurringWeeklyModel)
            )
        }
        else if(creationData.recurringType == 3){
            val recurringMonthlyModel = TaskRecurringMonthlyModel(creationData.RPTI,creationData.RPT,creationData.MRD,creationData.RL,creationData.RU,creationData.MRDM,creationData.MRWD,creationData.RC.toString(),)
            println(":::::: recurringMonthlyModel ${recurringMonthlyModel}")
            mainViewModel.saveRestoreData(Restoration(
                restorationKey = "restore_creation_recurring_add_key",
                restorationText = binding!!.commentCountText.text.toString(), recurringMonthModel =recurringMonthlyModel)
            )
        }
        else if (creationData.recurringType == 4){
            val recurringYearlyModel = TaskRecurringYearlyModel(creationData.RPT,creationData.RL,creationData.RU,creationData.RC.toString(),creationData.YRM,creationData.YRD,creationData.YRDM,creationData.YRWD)
            println(":::::: recurringYearlyModel ${recurringYearlyModel}")
            mainViewModel.saveRestoreData(Restoration(
                restorationKey = "restore_creation_recurring_add_key",
                restorationText = binding!!.commentCountText.text.toString(), recurringYearModel =recurringYearlyModel)
            )
        }

        // The same recurring key is written again here with an end value: RC when RL reads "3", RU
        // when RL reads "1", and nothing for other values. How this combines with the model save
        // above is decided by saveRestoreData.
        if ( creationData.RL.toString() =="3")
            mainViewModel.saveRestoreData(Restoration(
                restorationKey = "restore_creation_recurring_add_key",
                restorationText = binding!!.commentCountText.text.toString(), recurringEndvalue =creationData.RC.toString())
            )
        else if (creationData.RL.toString() == "1"){
            mainViewModel.saveRestoreData(Restoration(
                restorationKey = "restore_creation_recurring_add_key",
                restorationText = binding!!.commentCountText.text.toString(), recurringEndvalue =creationData.RU.toString())
            )
        }


    }

    fun confirmDiscard() {

        // 1. Read the user input from the UI
        val title = binding!!.editHelper.text.toString()
        val description = binding!!.descriptionInput.text.toString()

        // 2. Leave directly when title, description and tags are all empty; otherwise show the warning dialog
        if (!(title.isNotEmpty() || description.isNotEmpty() || selectedTags.isNotEmpty())) {
            // Resets the shared reminder before leaving, as resetAndNavigateBack does.
            // Custom-field selections and restore data are left untouched on this path.
            reminderViewModel.setReminder(0L,0L,-1L,false,true,false,false)
            findNavController().navigateUp()
            return
        }

        // 3. UI SETUP: Initialize and configure the Exit Confirmation Dialog
        val dialog = Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(2131558449)
            window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }
        }

        // 4. VIEW MAPPING: Resolve the dialog views
        val btnYes= dialog.findViewById<MaterialTextView>(2131362143)!!
        val btnNo = dialog.findViewById<MaterialTextView>(2131362324)!!
        val exitcontext: TextView = dialog.findViewById<TextView>(2131363375)!!

        // 5. CONFIGURE CONTENT: Update text & button labels for discard action UX
        exitcontext.text = resources.getString(2132017944)

        btnNo.setText(2132017927)
        btnYes.setText(2132017754)
        // Codes 1 (confirm) and 0 (keep editing) select the action that DialogClickListener
        // performs with the dialog.
        btnYes.setOnClickListener(DialogClickListener(this, dialog, 1))

        btnNo.setOnClickListener(DialogClickListener(this, dialog, 0))
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * For most fields, a non-empty args value fills the view and creationData, and otherwise the
     * matching restore key is observed. Priority and status observe their restore keys even when
     * the args are set. The integer codes passed to the observers and callbacks choose which
     * handler branch runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Category defaults to General
        binding!!.assigneeNameText.text = "General"

        // Fresh start (no saved state): reset the reminder state
        if (savedInstanceState == null) {
            // After a recreation the activity-scoped reminder survives and is kept.
            reminderViewModel.setReminder(0L,0L,-1L,false,true,false,false)
        }

        //Restore data
        val data = args.quickCreationData

        // The emptiness test trims the title, but the untrimmed title is what gets set.
        if(data.title.trim().isNotEmpty()){
            binding!!.editHelper.setText(data.title)
            creationData = creationData.copy(title = data.title)
        }
        else{
            mainViewModel.getRestoreData("restore_creation_task_title_add_key").observe(viewLifecycleOwner, FullCreationObserver(this, 4))
        }

        /*Project_ID / Group_ID*/
        if(args.quickCreationData.groupId.isNotEmpty()){
            Logger.log("restoreGroupId -> groupId from args -> ", args.quickCreationData.groupId, "message")

            creationData = creationData.copy(
                groupId =args.quickCreationData.groupId,
            )
            val zuid =AuthManager.getCurrentUser()?.zuid
            // A group id equal to the signed-in user's zuid is shown with the same resource string
            // as the default groupName.
            if(args.quickCreationData.groupId==zuid){
                binding!!.endDateText.text = resources.getString(2132017981)
                groupName = resources.getString(2132017981)
            }
            else{
                // The name falls back in order: the args name, then the sync lookup by id, then
                // the list screen's groupTitle. A null groupTitle becomes the text "null" through
                // toString().
                var creationScreenGroupName = args.quickCreationData.groupName
                if( args.quickCreationData.groupName.isEmpty()){
                creationScreenGroupName = dataSyncScreenViewModel.getGroupName(args.quickCreationData.groupId)

                }
                if(creationScreenGroupName.isEmpty()){
                    creationScreenGroupName = taskListViewModel.groupTitle.value.toString()
                }
                binding!!.endDateText.text = creationScreenGroupName
                groupName=creationScreenGroupName

            }
        }else{
            mainViewModel.getRestoreData("restore_creation_task_group_add_key").observe(viewLifecycleOwner, FullCreationObserver(this, 3))

        }

        // Map the priority code to its label
        if (args.quickCreationData.priority.isNotEmpty()) {
            binding!!.commentText.setText(
                when (args.quickCreationData.priority) {
                    "2" -> 2132018184
                    "4" -> 2132018185
                    else -> 2132018186 }
            )
            updatePriorityColor()
            creationData = creationData.copy(priority = data.priority)
        }
        // Registered unconditionally, even when the args supplied a priority. What the restored
        // value does is decided by FullCreationObserver code 0.
        mainViewModel.getRestoreData("restore_creation_priority_add_key").observe(viewLifecycleOwner, FullCreationObserver(this , 0))


        /*Due Date*/
        if(args.quickCreationData.dueDate.isNotEmpty()){
            // The view shows the converted display date, while creationData keeps the raw args
            // value.
            val dueDate = toDisplayDate(args.quickCreationData.dueDate)
            binding!!.startDateText.setText(dueDate)
            creationData = creationData.copy(dueDate = data.dueDate)
        }
        else{
            mainViewModel.getRestoreData("restore_creation_due_date_add_key").observe(viewLifecycleOwner, FullCreationObserver(this, 6))
        }

        // Start Dates
        if(args.quickCreationData.startDate.isNotEmpty()){
            val startDate = toDisplayDate(args.quickCreationData.startDate)
            binding!!.emptyStateText.setText(startDate)
            creationData = creationData.copy(startDate = data.startDate)
        }
        else{
            mainViewModel.getRestoreData("restore_creation_start_date_add_key").observe(viewLifecycleOwner, FullCreationObserver(this, 1))
        }

        // Status
        if(args.quickCreationData.status.isNotEmpty()){
            binding!!.reminderText.text=args.quickCreationData.status
            creationData = creationData.copy(status = data.status)
            var  statusList=dataSyncScreenViewModel.customStatus
            // CategoryStatusHandler receives (data, this) here and (this, data) for the category.
            // Because the two types differ, the order picks which constructor runs.
            statusList.observe(viewLifecycleOwner,ObserverAdapter(24,CategoryStatusHandler(data,this)))
        }
        mainViewModel.getRestoreData("restore_creation_task_status_add_key").observe(viewLifecycleOwner, FullCreationObserver(this, 2))



        if(args.quickCreationData.catId.isNotEmpty()){
            binding!!.assigneeNameText.text=args.quickCreationData.categoryName
            creationData = creationData.copy(catId =data.catId)
            categoryId=data.catId
            taskListViewModel.categorySource.observe(viewLifecycleOwner,ObserverAdapter(24,CategoryStatusHandler(this,data)))
        }else{
            mainViewModel.getRestoreData("restore_creation_task_category_add_key").observe(viewLifecycleOwner, FullCreationObserver(this, 7))
        }

        if(args.quickCreationData.assignee.isNotEmpty()){
            // The args hold a comma-separated id list, so "a,b" becomes ["a","b"]. ObjectRef lets
            // the LoadListAction coroutine read that list.
            val selectedContacts = Ref.ObjectRef<List<String>>()
            selectedContacts.element = args.quickCreationData.assignee.split(",")
            viewLifecycleOwner.lifecycleScope.launch(block = LoadListAction(this, selectedContacts))
            // Assignment runs on Dispatchers.IO and reports back through callback code 10.
            mainViewModel.assignTask(args.quickCreationData.assignee, Dispatchers.IO, FullCreationCallback(this, 10))
            creationData = creationData.copy(assignee =args.quickCreationData.assignee )

        }else{
            // Uses the fragment's lifecycleScope, which lasts until the fragment is destroyed
            // rather than only as long as the view.
            lifecycleScope.launch(block = ResetAssigneeAction(this))
            mainViewModel.getRestoreData("restore_creation_assignee_add_key").observe(viewLifecycleOwner,FullCreationObserver(this, 13))
        }

        if(args.quickCreationData.desc.isNotEmpty()){
            binding!!.descriptionInput.setText(args.quickCreationData.desc)
            creationData = creationData.copy(summary = data.desc)
        }else{
            mainViewModel.getRestoreData("restore_creation_description_add_key").observe(viewLifecycleOwner,FullCreationObserver(this, 11))
        }

        // The reminder, tag, attachment, subtask and recurring restore keys are observed with no
        // args check, because quickCreationData is not consulted for them here.
        mainViewModel.getRestoreData("restore_creation_reminder_add_key").observe(viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(this, 13)))

        mainViewModel.getRestoreData("restore_creation_tag_add_key").observe(viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(this, 15)))

        mainViewModel.getRestoreData("restore_creation_attachment_add_key").observe(viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(this, 11)))

        // Subtask Restoration
        mainViewModel.getRestoreData("restore_creation_subtask_add_key").observe(viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(this, 14)))

        mainViewModel.getRestoreData("restore_creation_recurring_add_key").observe(viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(this, 12)))

        // These views start hidden. Other handlers can show them again.
        ViewUtils.hide(binding!!.detailTag)
        ViewUtils.hide(binding!!.dueDateText)
        ViewUtils.hide(binding!!.attachmentList)

        binding!!.let {
            // Done closes the keyboard instead of adding a new line, and sentences are
            // auto-capitalised. Only the title gets the cut/copy/paste listener.
            it.editHelper.apply {
                imeOptions= EditorInfo.IME_ACTION_DONE
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                setOnCutCopyPasteListener(ScreenActionsHandler(this@FullCreationScreen))
            }

            it.descriptionInput.apply {
                imeOptions= EditorInfo.IME_ACTION_DONE
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }

            it.titleInput.apply {
                imeOptions= EditorInfo.IME_ACTION_DONE
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            ViewUtils.hide(it.addSubtaskLayout)
        }


        // Code 6 handles the group's custom fields as they arrive.
        taskListViewModel.customFields.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                24,
                FullCreationCallback(this@FullCreationScreen ,6)
            )
        )

        // Sets the subtask count label for the initial, usually empty, list.
        updateSubTaskCountVisibility()

        binding!!.titleInput.addTextChangedListener(FullCreationTextWatcher(this@FullCreationScreen,1))

        binding!!.leadingIcon.setOnClickListener(CreationClickListener(this@FullCreationScreen, 8))

        binding!!.historyEmptyText.setOnClickListener(CreationClickListener(this@FullCreationScreen, 9))

        binding!!.dueDateText.setOnClickListener(
            CreationClickListener(this@FullCreationScreen, 10)
        )


        // Shares the subTaskList instance, so the adapter and the field stay in step.
        subTaskAdapter = MultiTypeAdapter(subTaskList, ScreenActionsHandler(this@FullCreationScreen))
        binding!!.subtaskRecyclerView.adapter  = subTaskAdapter


        binding!!.titleInput.setOnEditorActionListener(FullCreationEditorListener(this@FullCreationScreen,1))

        binding!!.editHelper.addTextChangedListener(FullCreationTextWatcher(this@FullCreationScreen,2))

        binding!!.editHelper.setOnEditorActionListener(
            FullCreationEditorListener(this@FullCreationScreen,0))

        binding!!.descriptionInput.addTextChangedListener( FullCreationTextWatcher(this@FullCreationScreen,0))


        creationViewModel.mutableSelectedAssignees.observe(
            viewLifecycleOwner,
            ObserverAdapter(24, FullCreationCallback(this@FullCreationScreen,16))
        )

        creationViewModel.removedItem.observe(
            viewLifecycleOwner,
            ObserverAdapter(24, FullCreationCallback(this@FullCreationScreen,1))
        )

        // A single BooleanRef is shared with SwitchCallback, so its flag persists across every
        // emission of creationResult.
        val tagFlag = Ref.BooleanRef()
        creationViewModel.creationResult.observe(viewLifecycleOwner, ObserverAdapter(24, SwitchCallback(22, tagFlag, this)))

        // Results arrive on two channels: savedStateHandle LiveData on this back-stack entry, and
        // fragment result listeners. Each key must match the one the sheet sets. "FROM REMINDER",
        // "CLEAR" and "REMINDER_CLEAR" are registered on both channels.
        findNavController().currentBackStackEntry?.savedStateHandle?.let{ entry ->

            entry.getLiveData<Map<String,Any>>("TaskCreationGroupBottomSheet").observe(viewLifecycleOwner,ObserverAdapter(24,FullCreationCallback(this@FullCreationScreen,4)))
        }

        setFragmentResultListener("image_uri", FullCreationResultHandler(this, 1))

        setFragmentResultListener("StatusBottomSheetFragment", FullCreationResultHandler(this, 9))

        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("CategoryBottomSheetFragment")
            ?.observe(viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(this@FullCreationScreen, 2)))

        setFragmentResultListener("PriorityBottomSheetFragment", FullCreationResultHandler(this, 3))

        setFragmentResultListener("CreationOptionsBottomSheet", FullCreationResultHandler(this, 2))

        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("CreationAssigneeBottomSheetFragment")
            ?.observe(viewLifecycleOwner, FullCreationObserver(this@FullCreationScreen, 14))

        // The back-stack entry can be absent, in which case the group-member result is not
        // observed.
        val entry = findNavController().currentBackStackEntry?.savedStateHandle
        if(entry!=null)
            entry.getLiveData<Array<OrgContacts>>("zGroup_member").observe(viewLifecycleOwner,
                FullCreationObserver(this@FullCreationScreen,5))

        val tagEntry = findNavController().currentBackStackEntry
            ?.savedStateHandle

        tagEntry?.getLiveData<ArrayList<String>>("TagsBottomSheet")?.observe(viewLifecycleOwner,
            FullCreationObserver(this@FullCreationScreen,8))

        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<ArrayList<Pair<Boolean, ReminderModel>>>("FROM REMINDER")
            ?.observe(viewLifecycleOwner,
                FullCreationObserver(this@FullCreationScreen,12))

        setFragmentResultListener("FROM REMINDER", FullCreationResultHandler(this, 8))

        val bottomSheetDataListener = findNavController().currentBackStackEntry
            ?.savedStateHandle
        if(bottomSheetDataListener!=null){
            bottomSheetDataListener.getLiveData<Any>("CLEAR").observe(viewLifecycleOwner,
                FullCreationObserver(this,9))

            bottomSheetDataListener.getLiveData<Any>("REMINDER_CLEAR").observe(viewLifecycleOwner,
                FullCreationObserver(this,10))
        }
        setFragmentResultListener("CLEAR", FullCreationResultHandler(this, 10))

        setFragmentResultListener("REMINDER_CLEAR", FullCreationResultHandler(this, 11))

        setFragmentResultListener("SELECTED_ASSIGNEES_LIST", FullCreationResultHandler(this, 0))

        setFragmentResultListener("FROM RECURRING", FullCreationResultHandler(this, 4))

        setFragmentResultListener("FROM RECURRING WEEKLY", FullCreationResultHandler(this, 5))
        setFragmentResultListener("FROM RECURRING MONTHLY", FullCreationResultHandler(this, 6))
        setFragmentResultListener("FROM RECURRING YEARLY", FullCreationResultHandler(this, 7))

        binding!!.descriptionInput.onFocusChangeListener =
            FocusListener(
                binding!!.descriptionInput,
                binding!!.scrollView
            )

        binding!!.titleInput.onFocusChangeListener =
            FocusListener(
                binding!!.titleInput,
                binding!!.scrollView
            )

        // Tints the attachment icon with a colour resource through ContextCompat so the theme's
        // resolution applies.
        binding!!.attachmentIcon.setColorFilter(ContextCompat.getColor(requireContext(), 2131100593))
        // Each view's integer code selects the action that CreationClickListener performs.
        binding!!.commentText.setOnClickListener(CreationClickListener(this, 11))
        binding!!.reminderText.setOnClickListener(CreationClickListener(this, 0))
        binding!!.tagText.setOnClickListener(CreationClickListener(this, 1))

        binding!!.priorityText.setOnClickListener(CreationClickListener(this, 2))
        binding!!.assigneeLayout.setOnClickListener(CreationClickListener(this, 3))
        binding!!.groupCategoryRow.setOnClickListener(ClickDispatcher(6, this, binding!!))

        binding!!.endDateText.setOnClickListener(CreationClickListener(this, 4))
        binding!!.assigneeNameText.setOnClickListener(CreationClickListener(this, 5))
        binding!!.startDateText.setOnClickListener(CreationClickListener(this, 6))
        binding!!.emptyStateText.setOnClickListener(CreationClickListener(this, 7))

        // Banner is hidden only when the user is known not to be a mail user
        binding!!.bannerView.apply {
            val preferences = android.support.v4.media.session.a_2.a
            if (preferences?.getBoolean("IS_MAIL_USER", false) == false) ViewUtils.hide(this) else ViewUtils.show(this)
            setOnClickListener(CreationClickListener(this@FullCreationScreen, 12))
        }

        binding!!.watcherText.setOnClickListener(CreationClickListener(this@FullCreationScreen,
            13))
        binding!!.commentCountText.setOnClickListener(CreationClickListener(this@FullCreationScreen, 14))

        // Skipped when groupId is empty, which happens when no user is signed in and the args gave
        // no group.
        if(creationData.groupId.isNotEmpty()){
            statusSheetViewModel.loadStatus(creationData.groupId)
            taskListViewModel.fetchGroupInfo(creationData.groupId)
        }

        // Both results come back through FullCreationCallback: code 8 for the group response and
        // code 5 for the status list.
        dataSyncScreenViewModel.groupResponse.observe(viewLifecycleOwner,ObserverAdapter(24,FullCreationCallback(this@FullCreationScreen,8)))
        statusSheetViewModel.statusLiveData.observe(viewLifecycleOwner,ObserverAdapter(24,
            FullCreationCallback(this@FullCreationScreen,5)))

    }

    /**
     * Picks the tint by comparing the label with each of the three priority strings. A label that
     * matches none, or a missing context, leaves the tint unchanged.
     */
    fun updatePriorityColor() {
        val text = binding!!.commentText.text
        if (text == context?.resources?.getString(2132018184)) {
            val colorList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099866))
            TextViewCompat.setCompoundDrawableTintList(binding!!.commentText, colorList)
        } else if (text == context?.resources?.getString(2132018186)) {
            val colorList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131100600))
            TextViewCompat.setCompoundDrawableTintList(binding!!.commentText, colorList)
        } else if (text == context?.resources?.getString(2132018185)) {
            val colorList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099884))
            TextViewCompat.setCompoundDrawableTintList(binding!!.commentText, colorList)
        }
    }

    /**
     * The subtask count label is visible only while subtasks exist.
     */
    fun updateSubTaskCountVisibility() {
        if (subTaskList.isEmpty()) {
            ViewUtils.hide(binding!!.priorityLabel)
        } else {
            ViewUtils.show(binding!!.priorityLabel)
        }
    }

    /**
     * The group id comes from the navigation args, not from creationData, so it is empty when the
     * args gave no group.
     */
    override fun onAssigneeClick() {
        val assignees = selectedAssignees.toTypedArray()
        val groupId = args.quickCreationData.groupId
        val arguments = HashMap<String, Any>()
        arguments["assignees"] = assignees
        arguments["groupId"] = groupId
        view?.let {
            val navController = it.findNavController()
            val bundle = Bundle()
            if (arguments.containsKey("assignees")) {
                bundle.putParcelableArray("assignees", arguments["assignees"] as Array<OrgContacts>)
            }
            if (arguments.containsKey("groupId")) {
                bundle.putString("groupId", arguments["groupId"] as String)
            }
            // Both keys were just put, so the containsKey checks always pass and both values go
            // into the bundle.
            navController.navigate(2131361939, bundle)
        }
    }

    /**
     * With a tag list and a view, the current tags are passed to the sheet. Otherwise the sheet
     * opens with null, or nothing happens when there is no view.
     */
    override fun onTagsClick() {
        try {
            val list = creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?
            if (list != null) {
                val direction = TagsBottomSheetArgs(TagsBottomSheetData(list))
                val currentView = view
                if (currentView != null) {
                    currentView.findNavController().navigate(direction)
                    return
                }
            }
            val direction = TagsBottomSheetArgs(null)
            view?.findNavController()?.navigate(direction)
        } catch (e: Exception) {
            // Failures while opening the tags sheet are ignored
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        // The home action goes through the discard check instead of navigating directly.
        if (itemId == android.R.id.home) {
            confirmDiscard()
            return true
        }
        // Every other item id is reported as handled without doing anything.
        if (itemId != 2131362260) {
            return true
        }

        val activity = requireActivity()
        val currentFocus = activity.currentFocus
        // Hides the keyboard and clears focus so pending text edits are committed before the
        // fields are read.
        if (currentFocus != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            currentFocus.clearFocus()
        }

        // Analytics event describing which fields were filled in
        val data = creationData
        val eventData = HashMap<String, String>()
        // Gives "true" or "false", or "null" when the text is null.
        eventData["Title"] = binding!!.editHelper.text?.isNotEmpty().toString()
        val assignee = data.assignee
        if (!assignee.isNullOrEmpty()) {
            eventData["Has_Assignee"] = "true"
            // A comma marks several assignees, so "a,b" records Has_Multiple_Assignee as true.
            if (assignee.contains(",")) {
                eventData["Has_Multiple_Assignee"] = "true"
            } else {
                eventData["Has_Multiple_Assignee"] = "false"
            }
        } else {
            eventData["Has_Assignee"] = "false"
            eventData["Has_Multiple_Assignee"] = "false"
        }
        eventData["Has_Start_Date"] = data.startDate.isNotEmpty().toString()
        eventData["Has_Due_Date"] = data.dueDate.isNotEmpty().toString()
        eventData["Status"] = data.status.isNotEmpty().toString()
        eventData["Group"] = data.groupId.isNotEmpty().toString()
        eventData["Category"] = data.catId.isNotEmpty().toString()
        eventData["Has_Tags"] = data.labelId.isNotEmpty().toString()
        eventData["Has_Description"] = data.summary.isNotEmpty().toString()
        eventData["Priority"] = data.priority
        eventData["Has_Subtasks"] = data.subtaskList.isNotEmpty().toString()
        android.support.v4.media.session.a_2.a("Task_Creation-Task", eventData)

        // A blank title is rejected. The 500-character limit counts the untrimmed text, so 501
        // characters including spaces is refused.
        if (binding!!.editHelper.text.toString().trim().isEmpty()) {
            com.bumptech.glide.d_2.showToast(resources.getString(2132017959))
            return true
        }
        if (binding!!.editHelper.text.toString().length > 500) {
            com.bumptech.glide.d_2.showToast(resources.getString(2132017954))
            return true
        }

        // Mandatory custom fields without a value or default block the creation
        val adapter = customFieldAdapter
        if (adapter != null) {
            val mandatoryFields = adapter.getMandatoryMap()
            if (mandatoryFields.isNotEmpty()) {
                for ((key, isMandatory) in mandatoryFields) {
                    if (!isMandatory) continue
                    val selectedValue = customFieldsList.firstOrNull { it.fldId == key }?.selectedValue
                    if (!selectedValue.isNullOrEmpty()) continue
                    val defVal = customFieldsList.firstOrNull { it.fldId == key }?.defVal
                    if (!defVal.isNullOrEmpty()) continue

                    val currentAdapter = customFieldAdapter
                    if (currentAdapter != null) {
                        val fields = currentAdapter.getMandatoryMap()
                        if (fields.isEmpty()) {
                            return true
                        }
                        for ((fieldKey, required) in fields) {
                            val field = customFieldsList.firstOrNull { it.fldId == fieldKey }
                            if (!required) continue
                            if (!field?.selectedValue.isNullOrEmpty()) continue
                            if (!field?.defVal.isNullOrEmpty()) continue

                            for (item in customFieldsList) {
                                val isRequired = customFieldAdapter?.getMandatoryMap()?.get(item.fldId) == true
                                // This pass also treats a blank first value as missing. For
                                // example, [" "] passes the outer test but is flagged here when no
                                // default exists.
                                val isMissing = if (item.selectedValue.isEmpty() || item.selectedValue.first().trim().isEmpty()) {
                                    item.defVal.isNullOrEmpty()
                                } else {
                                    false
                                }
                                item.showError = isRequired && isMissing
                            }
                            customFieldAdapter?.notifyDataSetChanged()
                            com.bumptech.glide.d_2.showToast(resources.getString(2132017937))
                            return true
                        }
                    }
                    return true
                }
            }
        }

        // Text and number custom fields are limited to 250 characters
        val textFields = customFieldsList.filter { it.fldType == "TEXT" || it.fldType == "NUMBER" }
        var isValid = true
        if (textFields.isNotEmpty()) {
            for (field in textFields) {
                for (value in field.selectedValue) {
                    if (value.length > 250) {
                        isValid = false
                    }
                }
            }
        }
        if (!isValid) {
            com.bumptech.glide.d_2.showToast(resources.getString(2132017939))
            return true
        }

        // Disabled before creation starts so a second tap cannot submit again while it runs.
        menuItem.isEnabled = false
        if (subTaskList.isNotEmpty()) {
            creationData = creationData.copy(subtaskList = subTaskList)
        }
        // Tag ids are joined with commas into labelId, only when tags exist.
        val tags = creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?
        if (!tags.isNullOrEmpty()) {
            val tagList = creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?
            val labelIds = tagList?.joinToString(separator = ",", transform = TagMappers.toLabelId).toString()
            creationData = creationData.copy(labelId = labelIds)
        }
        if (customFieldsList.isNotEmpty()) {
            creationData = creationData.copy(customField = customFieldsList)
        }
        val title = binding!!.editHelper.text.toString().trim()
        // Set before creation starts so onDestroy does not save a draft of a task that was
        // submitted.
        isSubmitted = true
        // The tag list is cleared only after labelId was built from it. The job runs in
        // viewModelScope, so it outlives this fragment.
        if (attachmentUri == "") {
            (creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?)?.clear()
            val model = creationViewModel
            val fullCreationData = creationData.copy(title = title)
            model.viewModelScope.launch(block = TaskCreationJob(model, fullCreationData, null))
        } else {
            // The observer is registered before the upload starts so that the first state is not
            // missed. The creation data with the trimmed title travels with the upload.
            attachmentViewModel.attachmentState.observe(viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(this, 0)))
            attachmentViewModel.uploadAttachment(attachmentUri, creationData.copy(title = title))
        }
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(2131689480, menu)
        // Colours the first menu item's title over its full length with a ForegroundColorSpan.
        val item = menu.getItem(0)
        val title = SpannableString(getString(2132017705))
        val color = ContextCompat.getColor(binding!!.root.context, 2131100510)
        title.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
        item.title = title
    }

    override fun onDestroy() {
        super.onDestroy()
        val currentBinding = binding
        // Keep an unsaved draft so it can be restored later
        if (currentBinding != null && !isSubmitted) {
            val text = currentBinding.editHelper.text?.trim()
            if (!text.isNullOrEmpty()) {
                saveDraftForRestore()
            }
        }
    }


}
