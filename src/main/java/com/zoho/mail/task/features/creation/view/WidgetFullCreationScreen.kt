/*
 * A fragment that shows the full task-creation form, fills it and turns it into a saved task.
 * onCreateView inflates the binding, registers the toolbar menu and intercepts back presses.
 * onViewCreated seeds the form from a fixed QuickCreationData, falling back to draft entries
 * stored in MainViewModel under restore keys. It also wires the listeners and observers that feed
 * bottom-sheet and picker results back into the form. All form state ends up in creationData, an
 * immutable FullCreationData that each step replaces with a copy. The save menu item validates the
 * title and custom fields, then hands creationData to CreationViewModel, or uploads the attachment
 * first. When the fragment is destroyed without submitting and with a non-blank title,
 * saveDraftState writes every field back under the same restore keys.
 */
package com.zoho.mail.task.features.creation.view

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
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.fragment.base.BaseHiltFragment
import app.fragment.base.DateSelectedHandler
import pickers.PositiveButtonListener
import app.annotation.SwitchCallback
import app.attachments.ClickDispatcher
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.data.TagsBottomSheetData
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.ui.binding.TaskFormBinding
import app.tasks.util.parseDateMillis
import app.tasks.util.toDisplayDate
import android.graphics.drawable.ColorDrawable
import restoration.Restoration
import com.zoho.mail.task.features.datasync.data.TagResponse
import focus.FocusListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.CellItemClickListener
import tasklist.loadCategories
import app.creation.ui.TagsBottomSheetArgs
import observers.ObserverAdapter
import app.creation.ui.CategoryAndStatusBinder
import app.creation.ui.CreationObserver
import app.creation.ui.CreationScreenClickListener
import screens.DiscardDialogClickListener
import app.creation.ui.FieldTextWatcher
import app.creation.ui.FullCreationResultListener
import app.creation.ui.ScreenActionsHandler
import screens.TagMappers
import app.creation.ui.TitleEditorActionListener
import app.creation.ui.WidgetFullCreationCallback
import app.creation.ui.WidgetAssigneeListLoader
import screens.WidgetFullCreationScreenArgs
import account.flows.AuthManager
import app.listadapters.TagAdapter
import util.ViewUtils

/**
 * Form screen for creating a task. The binding must exist before onCreateMenu and onViewCreated
 * run, because both read it with !!. onAssigneeClick and onTagsClick open the assignee screen and
 * the tag sheet, and their results come back through the observers registered in onViewCreated.
 */
class WidgetFullCreationScreen : BaseHiltFragment(5), MenuProvider, CellItemClickListener {

    val logTag = "TaskCreation"
    /**
     * Built in onViewCreated over the subTasks list and attached to the subtask RecyclerView.
     */
    var subTaskAdapter: MultiTypeAdapter? = null
    var customFieldAdapter: MultiTypeAdapter? = null
    /**
     * Assigned once in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var quickCreationData: QuickCreationData
    /**
     * Merged into creationData.subtaskList only at save time and only when non-empty. It is also
     * written to the subtask draft entry.
     */
    var subTasks = arrayListOf<FullCreationData>()
    /**
     * Checked at save time against the adapter's mandatory map and the 250-character limit, then
     * copied into creationData.
     */
    var customFields: List<CustomField> = emptyList()
    /**
     * An empty value means no attachment. The save path then calls saveCreateTask directly;
     * otherwise it uploads this URI first.
     */
    var imageUri: String = ""
    /**
     * Set to a default string resource in onCreateView. onViewCreated overwrites it with the
     * quick-creation group, and sourceScreen exposes it.
     */
    var groupName = ""
    /**
     * Set in onCreateView and read with !! throughout, so any of those reads throws
     * NullPointerException if it runs before the view is inflated.
     */
    var binding: TaskFormBinding? = null
    /**
     * Only its emptiness is read in the shown code, as one of the three conditions that make
     * showDiscardDialog ask before leaving.
     */
    var assignees = arrayListOf<OrgContacts>()
    val tagAdapter = TagAdapter()
    var categoryId: String? = null
    /**
     * Saved as restorationEntityId alongside the status entry in saveDraftState.
     */
    var errorColor = "#FF6666"

    /**
     * Sent as a parcelable array to the assignee screen. It is cleared when the quick data carries
     * no assignee.
     */
    var assigneeContacts: ArrayList<OrgContacts> = arrayListOf()
    /**
     * Starts with the current user's zuid as groupId, or an empty string when no user is signed
     * in. Every later change replaces the whole object with copy().
     */
    var creationData = FullCreationData(groupId = AuthManager.getCurrentUser()?.zuid ?: "")
    /**
     * Only groupId is read from these arguments, and only when opening the assignee screen.
     */
    val args: WidgetFullCreationScreenArgs by navArgs()
    /**
     * creation, attachment and status view models are scoped to this fragment; the task-list, main
     * and data-sync ones are shared with the activity and survive this screen.
     */
    val creationViewModel: CreationViewModel by viewModels()
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()
    val attachmentViewModel: AddAttachmentViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    val statusSheetViewModel: StatusSheetViewModel by viewModels()
    val dataSyncManagerViewModel: DataSyncScreenViewModel by activityViewModels()
    /**
     * Set to true just before a save starts, so onDestroy does not store the submitted form as a
     * draft.
     */
    var submitted = false

    /**
     * Reads creationData on every access, so it always reflects the latest copy rather than a
     * value captured earlier.
     */
    val dueDate: String get() = creationData.dueDate

    val sourceScreen: String get() = groupName

    companion object {
        @JvmStatic
        fun onTaskCreated(
            screen: WidgetFullCreationScreen,
            groupName: String,
        ) {
            // Zero puts the toast's y-offset flush against the top gravity edge.
            val marginFromTop = 0
            Toast.makeText(
                screen.context,
                "Task Created in $groupName",
                Toast.LENGTH_SHORT
            ).apply {
                setGravity(Gravity.TOP, 0, marginFromTop)
                show()
            }
        }

        /**
         * Parses a month/day/four-digit-year string at midnight UTC. MaterialDatePicker expresses
         * selections as UTC-midnight milliseconds, so the parsed time can be passed straight to
         * setSelection. Text whose start does not match the pattern makes SimpleDateFormat.parse
         * throw ParseException to the caller rather than return null.
         */
        @JvmStatic
        fun parseDate(dateStr: String): Date? {
            val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter.parse(dateStr)
        }
    }

    /**
     * Builds and shows a MaterialDatePicker for the start or due date. The picker opens at the
     * current start date and preselects the field's existing value. Its validator keeps the two
     * dates ordered. The confirmed selection goes to DateSelectedHandler together with the same
     * type value.
     */
    fun showDatePicker(type: Int) {
        val builder =
            MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()

        // Both LiveData values are cast to String?, so a non-String value would throw
        // ClassCastException here.
        val startDateStr = creationViewModel.startDate.value as String?
        val dueDateStr = creationViewModel.dueDate.value as String?

        // Open the calendar at the chosen start date
        if (startDateStr != null) {
            // This applies to both pickers, so the due-date picker also opens on the start date's
            // month.
            constraintsBuilder.setOpenAt(parseDateMillis(startDateStr))
        }
        // Used only by the due-date branch to compute the lower bound one day after the start.
        val calendar = Calendar.getInstance()

        // Type 1 is the due-date picker and 0 the start-date picker. Any other value opens an
        // untitled picker with no preselection and no validator.
        val title = when (type) {
            1 -> {
                // Due Date Picker
                val dueTitle = getResources().getString(2132017815)

                // Preselects the saved due date so reopening the picker shows the current choice.
                if (dueDateStr != null) {
                    parseDate(dueDateStr)?.let { existingDue ->
                        builder.setSelection(existingDue.time)
                    }
                }

                // Ensure due date is at least 1 day after the start date (if start date exists)
                if (startDateStr != null) {
                    // DateValidatorPointForward.from accepts dates at or after its point. Adding
                    // one day therefore leaves the start day itself disabled. For example, with a
                    // start on the 10th, the earliest selectable due date is the 11th.
                    calendar.timeInMillis = parseDateMillis(startDateStr)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    constraintsBuilder.setValidator(DateValidatorPointForward.from(calendar.timeInMillis))
                }
                dueTitle
            }

            0 -> {
                // Start Date Picker
                val startTitle = getResources().getString(2132018269)

                // Preselects the saved start date when one exists.
                if (startDateStr != null) {
                    parseDate(startDateStr)?.let { existingStart ->
                        builder.setSelection(existingStart.time)
                    }
                }

                // The start date may not be after the due date, or after today without one
                if (dueDateStr != null && dueDateStr.isNotEmpty()) {
                    // DateValidatorPointBackward.before accepts dates at or before its point. A
                    // start date equal to the due date therefore stays selectable, unlike the due
                    // picker, which excludes the start day.
                    parseDate(dueDateStr)?.let { dueDate ->
                        constraintsBuilder.setValidator(DateValidatorPointBackward.before(dueDate.time))
                    }
                } else {
                    // With no due date, the upper bound becomes the current moment.
                    constraintsBuilder.setValidator(DateValidatorPointBackward.now())
                }

                startTitle
            }

            else -> ""
        }

        // For an unrecognised type the title is the empty string from the else branch.
        builder.setTitleText(title)
        builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
        builder.setTheme(2132083916)
        // Constraints are built last so that the openAt and validator settings chosen above are
        // all included.
        builder.setCalendarConstraints(constraintsBuilder.build())

        val datePicker = builder.build()
        // The dialog is shown through the child fragment manager, which ties its lifetime to this
        // fragment.
        datePicker.show(childFragmentManager, null)

        // The positive-button listener passes the chosen milliseconds, along with the picker type,
        // to DateSelectedHandler, which decides which field to fill.
        datePicker.addOnPositiveButtonClickListener(PositiveButtonListener(DateSelectedHandler(type, this, 3), 5))
    }

    /**
     * Compares the priority label shown in commentText with three string resources and tints its
     * compound drawable with the matching colour. Text that matches none of them leaves the
     * current tint unchanged. It is called right after onViewCreated sets the label, so it sees
     * the new text.
     */
    fun updatePriorityColor() {
        val text = binding!!.commentText.text
        if (text == context?.resources?.getString(2132018184)) {
            val highColor = ContextCompat.getColor(requireContext(), 2131099866)
            val colorStateList = ColorStateList.valueOf(highColor)
            TextViewCompat.setCompoundDrawableTintList(binding!!.commentText, colorStateList)
        } else if (text == context?.resources?.getString(2132018186)) {
            val mediumColor = ContextCompat.getColor(requireContext(), 2131100600)
            val colorStateList = ColorStateList.valueOf(mediumColor)
            TextViewCompat.setCompoundDrawableTintList(binding!!.commentText, colorStateList)
        } else if (text == context?.resources?.getString(2132018185)) {
            val lowColor = ContextCompat.getColor(requireContext(), 2131099884)
            val colorStateList = ColorStateList.valueOf(lowColor)
            TextViewCompat.setCompoundDrawableTintList(binding!!.commentText, colorStateList)
        }
    }

    // Stores the unsaved form so it can be restored when the screen opens again
    fun saveDraftState() {
        // Tags are read from the adapter's current list for the tag model, and separately from the
        // view model's selection for the text form.
        val currentTags = tagAdapter.currentList
        // When the selection is null, the safe call yields null and toString() turns it into the
        // literal string "null", which is what gets stored as the tag text.
        val tags = (creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?)
            ?.joinToString(",", transform = TagMappers.toRestoreValue).toString()

        // Each field gets its own key holding the displayed text plus the backing id or value.
        // onViewCreated reads the same keys back through getRestoreData, so a key renamed here
        // must be renamed there too. This runs from onDestroy, after the view is gone, and relies
        // on binding still holding the last inflated views.
        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_task_title_add_key",
                restorationText = binding!!.editHelper.text.toString()
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_assignee_add_key",
                restorationText = binding!!.priorityText.text.toString(),
                restorationGroupId = creationData.assignee
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_task_group_add_key",
                restorationText = binding!!.endDateText.text.toString(),
                restorationGroupId = creationData.groupId
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_task_category_add_key",
                restorationText = binding!!.assigneeNameText.text.toString(),
                restorationCatId = creationData.catId
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_start_date_add_key",
                restorationText = binding!!.emptyStateText.text.toString(),
                restorationGroupId = creationData.startDate
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_due_date_add_key",
                restorationText = binding!!.startDateText.text.toString(),
                restorationGroupId = creationData.dueDate
            )
        )

        // The status value is stored in both restorationGroupId and restorationParentCommentId.
        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_task_status_add_key",
                restorationText = binding!!.reminderText.text.toString(),
                restorationEntityId = errorColor,
                restorationGroupId = creationData.status,
                restorationParentCommentId = creationData.status
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_priority_add_key",
                restorationText = binding!!.commentText.text.toString(),
                restorationGroupId = creationData.priority
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_tag_add_key",
                restorationText = tags,
                tagModel = currentTags
            )
        )

        // The attachment entry always stores "1" as its group id, with the URI as its text.
        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_attachment_add_key",
                restorationText = imageUri,
                restorationGroupId = "1"
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_description_add_key",
                restorationText = binding!!.descriptionInput.text.toString(),
                restorationGroupId = creationData.summary
            )
        )

        // The subtask list itself travels in the subtasks field, along with the count kept in
        // creationData.
        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_subtask_add_key",
                restorationText = binding!!.titleInput.text.toString(),
                restorationGroupId = creationData.subTaskCount,
                subtasks = subTasks
            )
        )

        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_creation_reminder_add_key",
                restorationText = binding!!.watcherText.text.toString(),
                reminderModel = creationData.reminder
            )
        )
    }


    /**
     * Asks before leaving only when the title, the description or the assignees list is non-empty.
     * Other fields such as dates, tags or priority alone do not trigger the dialog, and an
     * otherwise empty form navigates up at once.
     */
    fun showDiscardDialog() {
        val task = binding!!.editHelper.text.toString()
        val description = binding!!.descriptionInput.text.toString()
        if (task.isNotEmpty() || description.isNotEmpty() || assignees.isNotEmpty()) {
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(2131558449)
            // A zero-colour drawable makes the window background transparent, so only the inflated
            // layout is drawn.
            dialog.window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }
            val positiveButton: MaterialTextView = dialog.findViewById<MaterialTextView>(2131362143)!!
            val negativeButton: MaterialTextView = dialog.findViewById<MaterialTextView>(2131362324)!!
            val contentView: TextView = dialog.findViewById<TextView>(2131363375)!!
            contentView.setText(getResources().getString(2132017944))
            negativeButton.setText(2132017927)
            positiveButton.setText(2132017754)

            // Both buttons share one listener class. The trailing index selects the action, and
            // the dialog is passed in so the listener can dismiss it.
            negativeButton.setOnClickListener(DiscardDialogClickListener(this, dialog, 0))
            positiveButton.setOnClickListener(DiscardDialogClickListener(this, dialog, 1))

            dialog.setCanceledOnTouchOutside(true) // Cancel dialog on outside touch
            dialog.show()
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Shows the priorityLabel view only while subTasks has entries. The shown code calls this once
     * in onViewCreated, so later changes to subTasks need another call to update the view.
     */
    fun updateSubTaskVisibility() {
        val subTaskCount = binding!!.priorityLabel

        if (subTasks.isEmpty()) {
            ViewUtils.hide(subTaskCount)

        } else {
            ViewUtils.show(subTaskCount)
        }
    }

    /**
     * Sends the current contacts and the navigation argument's groupId, not creationData.groupId,
     * to the assignee destination. The chosen assignees return through the observers registered in
     * onViewCreated.
     */
    override fun onAssigneeClick() {
        val contacts = assigneeContacts.toTypedArray()
        val groupId = args.groupId
        val arguments = Bundle()
        arguments.putParcelableArray("assignees", contacts)
        arguments.putString("groupId", groupId)

        // The safe call means nothing happens when the fragment has no view.
        view?.findNavController()?.navigate(2131361939, arguments)
    }



    override fun onTagsClick() {
        try {
            // Passes the current tag selection to the sheet so it opens with those tags checked,
            // or null when nothing is selected yet.
            val tagData = creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?
            tagData?.let {
                val tagsBottomSheetData = TagsBottomSheetData(it)
                val action = TagsBottomSheetArgs(tagsBottomSheetData)
                view?.findNavController()?.navigate(action)
            } ?: run {
                val action = TagsBottomSheetArgs(null)
                view?.findNavController()?.navigate(action)
            }
        } catch (e: Exception) {
            // The tag sheet simply stays closed when navigation fails
        }
    }

    /**
     * Home opens the discard flow. The save item runs the checks in order: blank title, title over
     * 500 characters, missing mandatory custom fields, then custom values over 250 characters.
     * Only when all pass does it merge the pending state into creationData and start the save. The
     * method returns true for every item, including unhandled ids.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                showDiscardDialog()
            }
            2131362260 -> {
                val activity = requireActivity()
                // Hide the keyboard
                val currentFocus = activity.currentFocus
                // Clearing focus also fires the FocusListener instances attached in onViewCreated.
                // Without a focused view there is no window token, so the keyboard step is
                // skipped.
                if (currentFocus != null) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    currentFocus.clearFocus()
                }

                // Analytics about which fields were filled
                with(creationData) {
                    // Values are "true"/"false" strings, except Priority, which is passed through
                    // as is. An assignee of "a,b" gives Has_Multiple_Assignee "true". The map is
                    // built before subtasks and tags are merged below, so Has_Tags and
                    // Has_Subtasks reflect creationData as it stood before this tap.
                    val map = HashMap<String, String?>()
                    map["Title"] = binding!!.editHelper.text?.isNotEmpty().toString()
                    if (!assignee.isNullOrEmpty()) {
                        map["Has_Assignee"] = "true"
                        map["Has_Multiple_Assignee"] = assignee!!.contains(",").toString()
                    } else {
                        map["Has_Assignee"] = "false"
                        map["Has_Multiple_Assignee"] = "false"
                    }
                    map["Has_Start_Date"] = (startDate.isNotEmpty()).toString()
                    map["Has_Due_Date"] = (dueDate.isNotEmpty()).toString()
                    map["Status"] = (status.isNotEmpty()).toString()
                    map["Group"] = (groupId.isNotEmpty()).toString()
                    map["Category"] = (catId.isNotEmpty()).toString()
                    map["Has_Tags"] = (labelId.isNotEmpty()).toString()
                    map["Has_Description"] = (summary.isNotEmpty()).toString()
                    map["Priority"] = priority
                    map["Has_Subtasks"] = subtaskList.isNotEmpty().toString()

                    android.support.v4.media.session.a_2.a("Task_Creation-Task", map)
                }

                // trim() makes an all-whitespace title fail here. The length check that follows
                // measures the untrimmed text, so 501 characters including spaces fail it.
                if (binding!!.editHelper.text.toString().trim().isEmpty()) {
                    com.bumptech.glide.d_2.showToast(getResources().getString(2132017959))
                } else if (binding!!.editHelper.text.toString().length > 500) {
                    com.bumptech.glide.d_2.showToast(getResources().getString(2132017954))
                } else {
                    // The map pairs a field id with its required flag. A required id with no
                    // matching entry in customFields counts as missing, because both null checks
                    // are true for a null field.
                    val requiredFields = customFieldAdapter?.getMandatoryMap()
                    if (requiredFields != null) {
                        // A required field is filled when it has a selected or a default value
                        val hasMissingField = requiredFields.any { (fieldId, required) ->
                            val field = customFields.firstOrNull { it.fldId == fieldId }
                            required && field?.selectedValue.isNullOrEmpty() && field?.defVal.isNullOrEmpty()
                        }
                        if (hasMissingField) {
                            // Recomputes showError for every field, which also clears the error on
                            // fields that are now filled. notifyDataSetChanged then redraws the
                            // list. Returning true keeps the user on the form.
                            for (field in customFields) {
                                val required =
                                    customFieldAdapter?.getMandatoryMap()?.get(field.fldId) == true
                                val isEmpty = (field.selectedValue.isEmpty() ||
                                        field.selectedValue.first().trim().isEmpty()) &&
                                        field.defVal.isNullOrEmpty()
                                field.showError = required && isEmpty
                            }
                            customFieldAdapter?.notifyDataSetChanged()
                            com.bumptech.glide.d_2.showToast(getResources().getString(2132017937))
                            return true
                        }
                    }

                    val customFieldsList = customFields
                    // Only TEXT and NUMBER fields are length-checked, and every value in a field
                    // must be 250 characters or fewer. A single 251-character value blocks the
                    // whole save.
                    val stringFields = customFieldsList.filter {
                        it.fldType == "TEXT" || it.fldType == "NUMBER"
                    }

                    val isValid = stringFields.all {
                        it.selectedValue.all { value -> value.length <= 250 }
                    }

                    if (isValid) {
                        // Disabling the item keeps a second tap from starting another save while
                        // this one runs.
                        menuItem.isEnabled = false

                        if (subTasks.isNotEmpty()) {
                            creationData = creationData.copy(subtaskList = subTasks)
                        }
                        // The selected tags become one comma-joined string of label ids through
                        // TagMappers.toLabelId.
                        if (!(creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?).isNullOrEmpty()) {
                            val labelIds = (creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?)
                                ?.joinToString(",", transform = TagMappers.toLabelId).toString()
                            creationData = creationData.copy(labelId = labelIds)
                        }
                        if (customFieldsList.isNotEmpty()) {
                            creationData = creationData.copy(customField = customFieldsList)
                        }
                        val task = binding!!.editHelper.text.toString().trim()
                        // Set before either save path starts, so onDestroy skips the draft even if
                        // the fragment is torn down mid-save.
                        submitted = true
                        // Without an attachment, the tag selection is cleared and the task is
                        // saved directly. With one, the attachment-state observer is registered
                        // before uploadAttachment so that it receives the upload's result.
                        if (imageUri == "") {
                            (creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?)?.clear()
                            creationViewModel.saveCreateTask(creationData.copy(title = task))
                        } else {
                            attachmentViewModel.attachmentState.observe(
                                viewLifecycleOwner,
                                ObserverAdapter(24, WidgetFullCreationCallback(this, 0))
                            )
                            attachmentViewModel.uploadAttachment(
                                imageUri,
                                creationData.copy(title = task)
                            )
                        }
                    } else {
                        com.bumptech.glide.d_2.showToast(getResources().getString(2132017939))
                    }
                }
            }
        }
        return true
    }


    /**
     * Inflates the menu and colours the whole title of its first item with a span from 0 to the
     * text length. It reads binding!!, which is safe only because the provider is registered in
     * onCreateView after inflation.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(2131689480, menu)
        val saveMenuItem = menu.getItem(0)
        val saveText = getString(2132017705)
        val spannableString = SpannableString(saveText)
        val primaryColor = ContextCompat.getColor(binding!!.root.context, 2131100510)
        spannableString.setSpan(
            ForegroundColorSpan(primaryColor),
            0, spannableString.length,
            0
        )
        saveMenuItem.title = spannableString
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = TaskFormBinding.inflate(inflater, container, false)
        // Default group label used until onViewCreated fills in the quick-creation group or the
        // restored draft group.
        groupName = getResources().getString(2132017981)
        //Toolbar
        (requireActivity()).addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Intercepts system back for the view's lifetime and routes it to the shared callback
        // instead of the default pop.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, onBackPressed = { WidgetFullCreationCallback(this@WidgetFullCreationScreen, 7)(this) })
            .isEnabled = true

        return binding!!.root
    }

    /**
     * A draft is stored only for an unsubmitted form whose trimmed title is non-empty. A form with
     * only a description or dates is dropped. Because this is onDestroy rather than onDestroyView,
     * it runs once, when the fragment itself goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!submitted) {
            val taskText = binding?.editHelper?.text?.trim()
            if (taskText.isNullOrEmpty()) return
            saveDraftState()
        }
    }

    /**
     * Sets up the inputs, observers and click listeners, then fills each field. A field takes its
     * value from quickCreationData when that value is non-empty, otherwise from the matching
     * restore key. Observers on viewLifecycleOwner receive values only once the view reaches
     * STARTED, so restored values arrive after this method returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userZuid = AuthManager.getCurrentUser()?.zuid ?: ""
        // Same month/day/year pattern as parseDate, but formatted in the device's default time
        // zone.
        val today = SimpleDateFormat("MM/dd/yyyy").format(Date())
        val assigneeZuid = AuthManager.getCurrentUser()?.zuid ?: ""
        // Built from the current user's zuid, today's date and fixed values. Which fields those
        // values fill decides which branches below use quick data and which fall back to drafts.
        quickCreationData = QuickCreationData(
            userZuid, "", assigneeZuid, today, "3", "2", "", "", "", "", "",
            "General", "Personal Tasks", ""
        )
        ViewUtils.hide(binding!!.detailTag)
        ViewUtils.hide(binding!!.dueDateText)
        ViewUtils.hide(binding!!.attachmentList)
        binding!!.editHelper.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            setOnCutCopyPasteListener(ScreenActionsHandler(this@WidgetFullCreationScreen))
        }

        binding!!.descriptionInput.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        binding!!.titleInput.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        ViewUtils.hide(binding!!.addSubtaskLayout)

        // Custom-field definitions come from the activity-scoped task-list view model.
        taskListViewModel.customFields.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 6)))

        //update Subtask Recyclerview Visibility
        updateSubTaskVisibility()

        // The watcher and listener helpers are shared across the screen, and the trailing index
        // selects which field's logic runs.
        binding!!.titleInput.addTextChangedListener(FieldTextWatcher(this, 1))
        binding!!.leadingIcon.setOnClickListener(CreationScreenClickListener(this, 0))
        binding!!.historyEmptyText.setOnClickListener(CreationScreenClickListener(this, 10))
        binding!!.dueDateText.setOnClickListener(CreationScreenClickListener(this, 12))

        subTaskAdapter = MultiTypeAdapter(
            subTasks, ScreenActionsHandler(this)
        )
        binding!!.subtaskRecyclerView.adapter = subTaskAdapter
        binding!!.titleInput.setOnEditorActionListener(TitleEditorActionListener(this, 0))

        binding!!.editHelper.addTextChangedListener(FieldTextWatcher(this, 2))
        binding!!.editHelper.setOnEditorActionListener(TitleEditorActionListener(this, 1))

        binding!!.descriptionInput.addTextChangedListener(FieldTextWatcher(this, 0))

        creationViewModel.mutableSelectedAssignees.observe(
            viewLifecycleOwner,
            ObserverAdapter(24, WidgetFullCreationCallback(this, 15))
        )

        creationViewModel.removedItem.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 1)))

        // A single BooleanRef is captured by the callback, so its flag persists across successive
        // creationResult emissions.
        val assigneeResultFlag = kotlin.jvm.internal.Ref.BooleanRef()
        creationViewModel.creationResult.observe(
            viewLifecycleOwner,
            ObserverAdapter(24, SwitchCallback(29, assigneeResultFlag, this))
        )

        //Group
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("TaskCreationGroupBottomSheet")
            ?.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 4)))

        // Fragment results arrive by request key. The bottom sheets that post them must use the
        // same key strings.
        setFragmentResultListener("image_uri", FullCreationResultListener(this, 1))

        //StatusBottomSheet
        setFragmentResultListener("StatusBottomSheetFragment", FullCreationResultListener(this, 4))

        //Category
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("CategoryBottomSheetFragment")
            ?.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 2)))

        //Priority
        setFragmentResultListener("PriorityBottomSheetFragment", FullCreationResultListener(this, 3))

        //CreationOption
        setFragmentResultListener("CreationOptionsBottomSheet", FullCreationResultListener(this, 2))

        //Assignee
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("CreationAssigneeBottomSheetFragment")
            ?.observe(viewLifecycleOwner, CreationObserver(this, 11))

        //FullCreationGroupSelector
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("zGroup_member")
            ?.observe(viewLifecycleOwner, CreationObserver(this, 1))

        //TagSheet
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("TagsBottomSheet")
            ?.observe(viewLifecycleOwner, CreationObserver(this, 0))

        // Results from sheets such as the reminder picker come back through the current back-stack
        // entry's SavedStateHandle under these key strings.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("FROM REMINDER")
            ?.observe(viewLifecycleOwner, CreationObserver(this, 12))

        setFragmentResultListener("SELECTED_ASSIGNEES_LIST", FullCreationResultListener(this, 0))

        binding!!.let { g ->
            val descriptionEditor = g.descriptionInput
            val bodyContainer = g.scrollView

            // Each FocusListener receives the scroll view, so focus changes on these two inputs
            // can act on the form's scroll position.
            descriptionEditor.onFocusChangeListener = FocusListener(descriptionEditor, bodyContainer)
            val subTaskEditor = g.titleInput
            subTaskEditor.onFocusChangeListener = FocusListener(subTaskEditor, bodyContainer)
        }


        val dateIconColor = ContextCompat.getColor(requireContext(), 2131100593)
        binding!!.attachmentIcon.setColorFilter(dateIconColor)

        //Fill the form from the quick creation data, else restore the saved draft

        if (quickCreationData.title.trim().isNotEmpty()) {
            val taskTitle = quickCreationData.title
            binding!!.editHelper.setText(taskTitle)
            creationData = creationData.copy(title = taskTitle)
        } else {
            mainViewModel.getRestoreData("restore_creation_task_title_add_key").observe(
                viewLifecycleOwner,
                CreationObserver(this, 2)
            )
        }

        // Maps "2", "3" and "4" to three label resources. Any other non-empty value falls back to
        // the same label as "3".
        if (quickCreationData.priority.isNotEmpty()) {
            val priority = when (quickCreationData.priority) {
                "2" -> 2132018184
                "3" -> 2132018186
                "4" -> 2132018185
                else -> 2132018186
            }

            binding!!.commentText.setText(priority)

            updatePriorityColor()

            creationData = creationData.copy(priority = quickCreationData.priority)

        }

        // Registered whether or not the quick data set a priority, so a restored priority entry
        // also reaches the form.
        mainViewModel.getRestoreData("restore_creation_priority_add_key").observe(
            viewLifecycleOwner,
            CreationObserver(this, 4)
        )

        if (quickCreationData.dueDate.isNotEmpty()) {

            val dueDate = quickCreationData.dueDate
            // The stored value keeps its original format; only the label shows the toDisplayDate
            // form.
            val displayDate = toDisplayDate(dueDate)
            binding!!.startDateText.text = displayDate

            creationData = creationData.copy(dueDate = quickCreationData.dueDate)
        } else {
            mainViewModel.getRestoreData("restore_creation_due_date_add_key").observe(
                viewLifecycleOwner,
                CreationObserver(this, 9)
            )
        }

        if (quickCreationData.startDate.isNotEmpty()) {

            val startDate = quickCreationData.startDate
            val displayDate = toDisplayDate(startDate)
            binding!!.emptyStateText.text = displayDate

            creationData = creationData.copy(startDate = quickCreationData.startDate)
        } else {
            mainViewModel.getRestoreData("restore_creation_start_date_add_key").observe(
                viewLifecycleOwner,
                CreationObserver(this, 5)
            )
        }

        // The label is filled once customStatus emits, because CategoryAndStatusBinder needs the
        // loaded status list along with quickCreationData.
        if (quickCreationData.status.isNotEmpty()) {
            val status = quickCreationData.status
            creationData = creationData.copy(status = status)
            val result = dataSyncManagerViewModel.customStatus

            result.observe(
                viewLifecycleOwner,
                CategoryAndStatusBinder(quickCreationData, this@WidgetFullCreationScreen)
            )

        }

        // Like priority, the status restore observer is registered unconditionally.
        mainViewModel.getRestoreData("restore_creation_task_status_add_key").observe(
            viewLifecycleOwner,
            CreationObserver(this, 6)
        )

        if (quickCreationData.catId.isNotEmpty()) {
            val categoryName = quickCreationData.categoryName
            binding!!.assigneeNameText.text = categoryName
            val catId = quickCreationData.catId

            creationData = creationData.copy(catId = catId)

            // Kept separately from creationData.catId for use once the category source emits.
            categoryId = catId


            taskListViewModel.categorySource.observe(
                viewLifecycleOwner,
                CategoryAndStatusBinder(this@WidgetFullCreationScreen, quickCreationData)
            )
        } else {
            mainViewModel.getRestoreData("restore_creation_task_category_add_key").observe(
                viewLifecycleOwner,
                CreationObserver(this, 8)
            )
        }

        if (quickCreationData.assignee.isNotEmpty()) {
            // A comma-separated assignee string becomes one entry per id. For "a,b" the loader
            // receives ["a", "b"].
            val assigneeData = quickCreationData.assignee.split(",")

            viewLifecycleOwner.lifecycleScope.launch {
                WidgetAssigneeListLoader(this@WidgetFullCreationScreen, kotlin.jvm.internal.Ref.ObjectRef<List<String>>().apply { element = assigneeData })()
            }

            // Runs on Dispatchers.IO, and its result reaches the screen through the callback.
            mainViewModel.assignTask(
                quickCreationData.assignee,
                Dispatchers.IO,
                WidgetFullCreationCallback(this, 10)
            )

            creationData = creationData.copy(assignee = quickCreationData.assignee)
        } else {
            // Uses the fragment's lifecycleScope rather than the view's, so the clear is tied to
            // the fragment's lifetime.
            lifecycleScope.launch {
                assigneeContacts.clear()
            }

            mainViewModel.getRestoreData("restore_creation_assignee_add_key").observe(
                viewLifecycleOwner,
                CreationObserver(this, 10)
            )
        }

        if (quickCreationData.desc.isNotEmpty()) {

            binding!!.descriptionInput.setText(quickCreationData.desc)
            creationData = creationData.copy(summary = quickCreationData.desc)
        } else {
            mainViewModel.getRestoreData("restore_creation_description_add_key").observe(
                viewLifecycleOwner,
                CreationObserver(this, 3)
            )
        }

        // Reminder, tags, attachment and subtasks have no quick-data source and always restore
        // from their draft entries.
        val reminderLiveData =
            mainViewModel.getRestoreData("restore_creation_reminder_add_key")
        reminderLiveData.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 12)))

        val tagLiveData = mainViewModel.getRestoreData("restore_creation_tag_add_key")
        tagLiveData.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 14)))

        val attachmentLiveData =
            mainViewModel.getRestoreData("restore_creation_attachment_add_key")
        attachmentLiveData.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 11)))


        val subtaskLiveData = mainViewModel.getRestoreData("restore_creation_subtask_add_key")
        subtaskLiveData.observe(viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(this, 13)))

        if (quickCreationData.groupId.isNotEmpty()) {
            creationData = creationData.copy(groupId = quickCreationData.groupId)

            // The user's own zuid as group shows the same default label set in onCreateView; any
            // other group shows its own name. groupName follows the label so the creation toast
            // names the right group.
            if (quickCreationData.groupId == AuthManager.getCurrentUser()?.zuid) {
                binding!!.endDateText.setText(getResources().getString(2132017981))
                groupName = getResources().getString(2132017981)
            } else {
                binding!!.endDateText.setText(quickCreationData.groupName)
                groupName = quickCreationData.groupName
            }
        } else {
            mainViewModel.getRestoreData("restore_creation_task_group_add_key").observe(
                viewLifecycleOwner,
                CreationObserver(this, 7)
            )

        }


        binding!!.let { taskFormBinding ->
            taskFormBinding.commentText.setOnClickListener(CreationScreenClickListener(this, 13))
            taskFormBinding.reminderText.setOnClickListener(CreationScreenClickListener(this, 3))
            taskFormBinding.tagIcon.setOnClickListener(CreationScreenClickListener(this, 4))
            taskFormBinding.priorityText.setOnClickListener(CreationScreenClickListener(this, 5))
            taskFormBinding.removeAssigneeIcon.setOnClickListener(CreationScreenClickListener(this, 6))
            // ClickDispatcher receives the binding itself so it can reach the row's views.
            taskFormBinding.groupCategoryRow.setOnClickListener(
                ClickDispatcher(11, this@WidgetFullCreationScreen, taskFormBinding)
            )
            taskFormBinding.endDateText.setOnClickListener(CreationScreenClickListener(this, 7))
            taskFormBinding.assigneeNameText.setOnClickListener(CreationScreenClickListener(this, 8))
            taskFormBinding.startDateText.setOnClickListener(CreationScreenClickListener(this, 9))
            taskFormBinding.emptyStateText.setOnClickListener(CreationScreenClickListener(this, 11))
            taskFormBinding.tagText.setOnClickListener(CreationScreenClickListener(this, 1))
            taskFormBinding.watcherText.setOnClickListener(CreationScreenClickListener(this, 2))
        }

        // This uses groupId as it stands now, either the initial zuid or the quick-data group. A
        // group restored from a draft arrives later through its observer and is not reloaded here.
        if (creationData.groupId.isNotEmpty()) {
            statusSheetViewModel.loadStatus(creationData.groupId)
            taskListViewModel.loadCategories(creationData.groupId)
        }

        // Group and status results from the shared view models are applied through the same
        // callback class, with a different index for each.
        dataSyncManagerViewModel.groupResponse.observe(
            viewLifecycleOwner,
            ObserverAdapter(24, WidgetFullCreationCallback(this, 8))
        )

        statusSheetViewModel.statusLiveData.observe(
            viewLifecycleOwner,
            ObserverAdapter(24, WidgetFullCreationCallback(this, 5))
        )
    }
}
