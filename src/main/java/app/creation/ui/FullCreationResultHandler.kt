/*
 * Applies a picker's result Bundle to the full creation screen, with the constructor's kind
 * choosing which result this instance handles. Each branch reads a value from the bundle under its
 * own fixed key, updates views on screen.binding, and replaces screen.creationData with a copy
 * that carries the new fields. Kinds 4 to 7 write the daily, weekly, monthly and yearly recurrence
 * fields, with recurringType 1 to 4. They then drop any reminder whose text lacks "day" and call
 * saveDraftForRestore. Kind 10 clears recurrence. The other kinds set custom field values,
 * priority, assignees, the attachment, status, or the reminder. screen.binding must be non-null
 * whenever a result arrives.
 */
package app.creation.ui

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.launch
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel
import util.ViewUtils

/**
 * requestKey is never read. The branch depends only on kind, which is fixed when the handler is
 * built, so each instance must be registered only for the result that matches its kind.
 */
class FullCreationResultHandler(val screen: FullCreationScreen, val kind: Int) :
    Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, bundle: Bundle) {
        when (kind) {
            5 -> {
                // getParcelable returns null when the key is absent, and model!! below then throws
                // a NullPointerException.
                val model = bundle.getParcelable<TaskRecurringWeeklyModel>("FROM RECURRING WEEKLY")
                screen.binding!!.commentCountText.setText("Weekly")
                val oldData = screen.creationData
                // Only the listed fields change and everything else in creationData is kept. The
                // weekly branch sets recurringType 2 and widens recurrenceCount to Long for RC.
                screen.creationData = oldData.copy(
                    RPTI = model!!.taskId,
                    RPT = model.repeatInterval,
                    RL = model.recurrenceLimit,
                    RU = model.recurrenceUnit,
                    WRD = model.weeklyRepeatDay,
                    recurringType = 2,
                    RC = model.recurrenceCount.toLong()
                )
                val currentReminder = screen.creationData.reminder
                // A reminder survives only if its reminderText contains "day". For example, "1 day
                // before" is kept, while text without that substring is cleared from both
                // creationData and watcherText.
                if (currentReminder != null && !currentReminder.reminderText.contains("day")) {
                    screen.creationData = screen.creationData.copy(reminder = null)
                    screen.binding!!.watcherText.setText("")
                    val reminderModel = screen.reminderViewModel
                    // These arguments match the other recurrence branches. The else branch at the
                    // end of invoke passes false as the last argument instead of true.
                    reminderModel.setReminder(0L, 0L, -1L, false, true, false, true)
                }
                // This runs after creationData is replaced, so the saved draft holds the new
                // recurrence and the cleared reminder.
                screen.saveDraftForRestore()
            }
            2 -> {
                val selectedValues = bundle.getString("selected_values")
                val fieldName = bundle.getString("FLD_name")
                val adapter = screen.customFieldAdapter
                // index stays -1 if there is no adapter, its items are null, or no CustomField has
                // fldName equal to FLD_name. When names repeat, the first match wins.
                var index = -1
                if (adapter != null) {
                    val list = adapter.items
                    if (list != null) {
                        var i = 0
                        // Every item is cast to CustomField, so an item of another type throws a
                        // ClassCastException.
                        for (obj in list as List<*>) {
                            if ((obj as CustomField).fldName == fieldName) {
                                index = i
                                break
                            }
                            i++
                        }
                    }
                }
                // With no matching field, nothing changes and no row is refreshed.
                if (index != -1) {
                    val adapter2 = screen.customFieldAdapter
                    val list2 = adapter2?.items
                    // The list is read from the adapter again. If adapter or items are null here,
                    // field is null, the ?. calls below do nothing, and the adapter call is
                    // skipped as well.
                    val field = if (adapter2 != null && list2 != null) (list2 as List<*>)[index] as CustomField else null
                    // A missing selected_values clears the field's selection.
                    if (selectedValues == null) {
                        field?.selectedValue?.clear()
                    } else {
                        val isMultiSelect = field?.fldType == "MULTI_SELECT"
                        if (isMultiSelect) {
                            field?.selectedValue?.clear()
                            // The string is split on commas and empty pieces are dropped. For
                            // example, "a,,b," becomes ["a","","b",""] and then ["a","b"].
                            val split = selectedValues.split(",")
                            val filtered = ArrayList<String>()
                            for (s in split) {
                                if (s.length > 0) filtered.add(s)
                            }
                            for (value in filtered) {
                                field?.selectedValue?.add(value)
                            }
                        } else {
                            field?.selectedValue?.clear()
                            // A non-MULTI_SELECT field stores the whole string as one value,
                            // commas included.
                            field?.selectedValue?.add(selectedValues)
                        }
                    }
                    // Only the changed row is rebound, not the whole list.
                    screen.customFieldAdapter?.notifyItemChanged(index)
                }
            }
            7 -> {
                val model = bundle.getParcelable<TaskRecurringYearlyModel>("FROM RECURRING YEARLY")
                screen.binding!!.commentCountText.setText("Yearly")
                val oldData = screen.creationData
                // Unlike the other recurrence branches, the yearly one sets RPTI to 0 instead of a
                // task id. It also blanks MRD, MRDM and MRWD so that monthly values do not stay
                // alongside yearly ones. A null recurrenceCount throws here.
                val interval = model!!.recurrenceCount!!.toLong()
                screen.creationData = oldData.copy(
                    RPTI = 0L,
                    RPT = model.repeatInterval,
                    RL = model.recurrenceLimit,
                    RU = model.recurrenceUnit,
                    MRD = "",
                    recurringType = 4,
                    RC = interval,
                    MRDM = "",
                    MRWD = "",
                    YRM = model.yearlyRepeatMonth,
                    YRD = model.yearlyRepeatDay,
                    YRDM = model.yearlyRepeatDayMonth,
                    YRWD = model.yearlyRepeatWeekDay
                )
                val currentReminder = screen.creationData.reminder
                if (currentReminder != null && !currentReminder.reminderText.contains("day")) {
                    screen.creationData = screen.creationData.copy(reminder = null)
                    screen.binding!!.watcherText.setText("")
                    val reminderModel = screen.reminderViewModel
                    reminderModel.setReminder(0L, 0L, -1L, false, true, false, true)
                }
                screen.saveDraftForRestore()
            }
            3 -> {
                // A null string leaves the label, the colour and creationData.priority unchanged.
                val priority = bundle.getString("PriorityBottomSheetFragment")
                if (priority != null) {
                    screen.binding!!.commentText.setText(priority)
                    screen.updatePriorityColor()
                    // Map the chosen priority label to its numeric code
                    val priorityStr2 = screen.getString(2132018184)
                    // The label is compared with three string resources in order, mapping to "2",
                    // "3" and "4". Any label that matches none of them also becomes "3".
                    val value = when (priority) {
                        priorityStr2 -> "2"
                        screen.getString(2132018186) -> "3"
                        screen.getString(2132018185) -> "4"
                        else -> "3"
                    }
                    screen.creationData = screen.creationData.copy(priority = value)
                }
            }
            6 -> {
                val model = bundle.getParcelable<TaskRecurringMonthlyModel>("FROM RECURRING MONTHLY")
                screen.binding!!.commentCountText.setText("Monthly")
                val oldData = screen.creationData
                // The monthly branch sets recurringType 3 and copies MRD, MRDM and MRWD. The
                // yearly fields are left as they were.
                screen.creationData = oldData.copy(
                    RPTI = model!!.taskId,
                    RPT = model.repeatInterval,
                    RL = model.recurrenceLimit,
                    RU = model.recurrenceUnit,
                    MRD = model.monthlyRepeatDay,
                    recurringType = 3,
                    RC = model.recurrenceCount.toLong(),
                    MRDM = model.monthlyRepeatMode,
                    MRWD = model.monthlyRepeatWeekDay
                )
                val currentReminder = screen.creationData.reminder
                if (currentReminder != null && !currentReminder.reminderText.contains("day")) {
                    screen.creationData = screen.creationData.copy(reminder = null)
                    screen.binding!!.watcherText.setText("")
                    val reminderModel = screen.reminderViewModel
                    reminderModel.setReminder(0L, 0L, -1L, false, true, false, true)
                }
                screen.saveDraftForRestore()
            }
            10 -> {
                // The repeat label is emptied before the recurrence fields are zeroed.
                screen.binding!!.commentCountText.setText("")
                // Reset every recurrence field
                screen.creationData = screen.creationData.copy(
                    RPTI = 0L, DRWD = false, RPT = 0L,
                    RL = 0L, RU = "", WRD = "",
                    MRD = "", recurringType = 0, RC = 0L,
                    MRDM = "", MRWD = "", YRM = "",
                    YRD = "", YRDM = "", YRWD = ""
                )
                // Both restore entries are removed from mainViewModel alongside the reset of
                // creationData.
                screen.mainViewModel.removeRestoredData("restore_creation_recurring_add_key")
                screen.mainViewModel.removeRestoredData("restore_creation_recurringtype_add_key")
            }
            4 -> {
                val model = bundle.getParcelable<TaskRecurringDailyModel>("FROM RECURRING")
                screen.binding!!.commentCountText.setText("Daily")
                val oldData = screen.creationData
                // Every model field is unwrapped with !!, so any null value throws. This is the
                // only branch that sets DRWD from the model, and it uses recurringType 1.
                screen.creationData = oldData.copy(
                    RPTI = model!!.taskId!!,
                    DRWD = model.repeatsOnWeekdays!!,
                    RPT = model.repeatInterval!!,
                    RL = model.recurrenceLimit!!,
                    RU = model.recurrenceUnit!!,
                    recurringType = 1,
                    RC = model.recurrenceCount!!.toLong()
                )
                val currentReminder = screen.creationData.reminder
                if (currentReminder != null && !currentReminder.reminderText.contains("day")) {
                    screen.creationData = screen.creationData.copy(reminder = null)
                    screen.binding!!.watcherText.setText("")
                    val reminderModel = screen.reminderViewModel
                    reminderModel.setReminder(0L, 0L, -1L, false, true, false, true)
                }
                screen.saveDraftForRestore()
            }
            0 -> {
                // The list is required: a missing key throws. screen.selectedAssignees is replaced
                // even when the list is empty.
                val selectedAssignees = bundle.getParcelableArrayList<OrgContacts>("SELECTED_ASSIGNEES_LIST")!!
                screen.selectedAssignees = selectedAssignees
                // Each contact's zuid is converted to Long, keeping the order of the selection.
                val assigneeIds = ArrayList<Long>(selectedAssignees.size)
                for (contact in selectedAssignees) {
                    assigneeIds.add(contact.zuid.toLong())
                }
                // Comma-separated list of the assignee ids
                var ids = ""
                // For example, ids 11, 22 and 33 give "11,22,33", and an empty list leaves "".
                for (id in assigneeIds) {
                    ids = if (ids == "") id.toString() else "$ids,$id"
                }
                // creationData.assignee changes only for a non-empty selection. An empty one keeps
                // the old assignee and runs CreatorNameUpdater in the screen's lifecycle
                // scope, which is cancelled with the screen.
                if (selectedAssignees.isNotEmpty()) {
                    screen.binding!!.assigneeAvatar.setImageResource(2131230992)
                    ViewUtils.hide(screen.binding!!.priorityText)
                    ViewUtils.show(screen.binding!!.recyclerView)
                    screen.creationData = screen.creationData.copy(assignee = ids)
                    // A fresh adapter is created for every result. Its callback is set before
                    // submitList, and it receives a copy of the selection.
                    val assigneeAdapter = OrgContactsAdapter()
                    screen.binding!!.recyclerView.adapter = assigneeAdapter
                    assigneeAdapter.callback = screen
                    assigneeAdapter.submitList(selectedAssignees.toList())
                } else {
                    screen.lifecycleScope.launch {
                        CreatorNameUpdater(screen).update()
                    }
                }
            }
            1 -> {
                val imageUri = bundle.getString("image_uri")
                // A null or empty uri is ignored, so the previous attachment and text stay in
                // place.
                if (imageUri != null && imageUri.length > 0) {
                    screen.attachmentUri = imageUri
                    // The text always starts with "1", because only one uri is stored and each new
                    // pick replaces the last.
                    val countText = "1 " + screen.resources.getString(2132018008)
                    screen.binding!!.assigneeText.setText(countText)
                }
            }
            9 -> {
                val selectedStatus = bundle.getParcelable<CustomStatusResponse>("StatusBottomSheetFragment")
                // Color.parseColor throws IllegalArgumentException if statusColour is not a
                // recognised colour string such as "#RRGGBB".
                val color = Color.parseColor(selectedStatus?.statusColour)
                screen.binding!!.reminderText.setTextColor(color)
                screen.binding!!.attachmentIcon.setColorFilter(Color.parseColor(selectedStatus?.statusColour))
                // The raw colour string is kept on the screen, while creationData records only
                // statusId.
                screen.statusColor = selectedStatus!!.statusColour
                screen.binding!!.reminderText.setText(selectedStatus.statusName)
                screen.creationData = screen.creationData.copy(status = selectedStatus.statusId)
            }
            8 -> {
                val model = bundle.getParcelable<ReminderModel>("FROM REMINDER")!!
                val formatter = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
                // A recurring reminder shows its reminderText, and any other reminder shows its
                // reminderString.
                if (model.isRecurring) {
                    screen.binding!!.watcherText.setText(model.reminderText)
                } else {
                    screen.binding!!.watcherText.setText(model.reminderString)
                }
                // The whole model is stored, which replaces any earlier reminder.
                screen.creationData = screen.creationData.copy(reminder = model)
            }
            else -> {
                screen.binding!!.watcherText.setText("")
                screen.creationData = screen.creationData.copy(reminder = null)
                val reminderModel = screen.reminderViewModel
                reminderModel.setReminder(0L, 0L, -1L, false, true, false, false)
            }
        }
    }
}
