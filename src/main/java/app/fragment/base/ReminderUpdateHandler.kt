/*
 * Applies a reminder result delivered as a key and Bundle pair to the subtask screen. It shows the
 * reminder text, asks the task view model to schedule the reminder, then copies the reminder's
 * flags into the cached task detail and the reminder view model. The String key is ignored and
 * only the bundle entry under FROM REMINDER is read. Writes to taskDetail are skipped silently
 * when it or its tasks is null.
 */
package app.fragment.base

import android.os.Bundle
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

class ReminderUpdateHandler(private val fragment: SubTaskDetailFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(p0: String, p1: Bundle) {
        val bundle = p1
        // A missing or null entry makes the model!! on the next line throw.
        val model = bundle.get("FROM REMINDER") as ReminderModel?
        fragment.binding2!!.watcherText.text = model!!.reminderString
        val vm = fragment.taskViewmodel
        val groupId = fragment.navArgs.groupId
        val entityId = fragment.navArgs.entityId
        vm.scheduleReminder(model, groupId, entityId)
        // When an overdue reminder already exists and the model asks for one, only its due date is
        // changed; in every other case a new object replaces it.
        if (fragment.taskDetail?.tasks?.overDueReminder != null) {
            if (model.overDueReminder) fragment.taskDetail?.tasks?.overDueReminder?.reminderDueDate = 100000
            else fragment.taskDetail?.tasks?.overDueReminder = Tasks.OverDueReminder(model.isPopupReminder, "", 0)
        } else {
            if (model.overDueReminder) fragment.taskDetail?.tasks?.overDueReminder = Tasks.OverDueReminder(model.isPopupReminder, "", 100)
            else fragment.taskDetail?.tasks?.overDueReminder = Tasks.OverDueReminder(model.isPopupReminder, "", 0)
        }
        fragment.reminderViewModel.repeating.value = model.overDueReminder
        fragment.taskDetail?.tasks?.reminderDetail?.apply {
            isEmailReminder = model.isEmailReminder
            this.isPopupReminder = model.isPopupReminder
            reminderDate = model.reminderString
            // toLong throws NumberFormatException unless reminderText is a plain integer string.
            RDinMilliseconds = model.reminderText.toLong()
        }
        fragment.taskDetail?.tasks?.reminder?.apply {
            isEmailReminder = model.isEmailReminder
            this.isPopupReminder = model.isPopupReminder
            reminderDate = model.reminderString
            RDinMilliseconds = model.reminderText.toLong()
        }
        // Reads back the label that was set from reminderString, so the flag is true whenever that
        // string was non-empty.
        SubTaskDetailFragment.trackEvent("Task_Edit-Task", hashMapOf("Has_Reminder_Changed" to (fragment.binding2!!.watcherText.text.toString().isNotEmpty()).toString()))
    }
}
