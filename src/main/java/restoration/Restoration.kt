/*
 * Bundles a required key and text with optional ids, assignees, reminder, tags, subtasks, a path
 * and recurrence settings into one immutable value.
 */
package restoration

import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel
import com.zoho.mail.task.features.creation.data.ReminderModel

/**
 * Only the key and text must be given: unset strings default to empty and unset lists and models
 * to null. recurringType is a plain string beside four separate nullable period models, and
 * nothing here ties the two together.
 */
data class Restoration (
    val restorationKey: String,
    val restorationText: String,
    val restorationEntityId: String = "",
    val restorationGroupId: String = "",
    val restorationCatId: String = "",
    val restorationParentCommentId: String = "",
    val restorationAssignees: ArrayList<*>? = null,
    val reminderModel: ReminderModel? = null,
    val tagModel: List<*>? = null,
    val subtasks: List<*>? = null,
    val pathValue: String = "",
    val recurringType: String = "",
    val recurringDayModel: TaskRecurringDailyModel? = null,
    val recurringWeekModel: TaskRecurringWeeklyModel? = null,
    val recurringMonthModel: TaskRecurringMonthlyModel? = null,
    val recurringYearModel: TaskRecurringYearlyModel? = null,
    val recurringEndvalue: String? = null
)
