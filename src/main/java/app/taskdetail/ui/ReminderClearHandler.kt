/*
 * Clears a task's reminder by blanking watcherText and launching SetReminderAction for the task on
 * the view model's scope. It then nulls the reminder fields of the screen's local task copy, and
 * the key is unused.
 */
package app.taskdetail.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.SetReminderAction
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch

class ReminderClearHandler(val screen: TaskDetailScreen) : (String, Bundle) -> Unit {
    override fun invoke(string: String, bundle: Bundle) {
        // The flag is read but not used; the reminder is cleared regardless
        bundle.getBoolean("REMINDER_CLEAR")
        // binding!! throws when binding is null, before any state changes.
        screen.binding!!.watcherText.text = ""

        screen.taskDetailViewModel.run {
            val groupId = screen.navArgs.groupId
            val taskId = screen.navArgs.entityId
            viewModelScope.launch {
                SetReminderAction(this@run, groupId, taskId).execute()
            }
        }
        // reminderDetail and reminder get the same fields cleared. Each line's safe calls skip
        // only that line when a link is null.
        screen.initialTaskData?.tasks?.reminderDetail?.RDinMilliseconds = null
        screen.initialTaskData?.tasks?.reminder?.RDinMilliseconds = null
        screen.initialTaskData?.tasks?.reminder?.isEmailReminder = false
        screen.initialTaskData?.tasks?.reminderDetail?.isEmailReminder = false
        screen.initialTaskData?.tasks?.reminderDetail?.reminderDueDate = null
        screen.initialTaskData?.tasks?.reminder?.reminderDueDate = null
        screen.initialTaskData?.tasks?.reminder?.reminderDate = null
        screen.initialTaskData?.tasks?.reminderDetail?.reminderDate = null
        screen.initialTaskData?.tasks?.overDueReminder = null
    }
}
