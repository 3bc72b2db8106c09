/*
 * Handles a fragment result carrying a ReminderModel. It shows the reminder in watcherText and
 * copies its flags, dates and overdue settings into initialTaskData's reminder and reminderDetail.
 * It then asks taskDetailViewModel to schedule the reminder and passes a Has_Reminder_Changed map
 * under Task_Edit-Task. Every write to initialTaskData is a safe call, so if it or its tasks is
 * null those writes are skipped and scheduling still runs.
 */
package app.taskdetail.ui

import android.os.Bundle
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class ReminderUpdater(private val screen: TaskDetailScreen) : Function2<String, Bundle, kotlin.Unit> {
    override fun invoke(requestKey: String, bundle: android.os.Bundle) {
        // The !! throws if the bundle has no ReminderModel under this key.
        val reminderModel = bundle.getParcelable<ReminderModel>("FROM REMINDER")!!

        // A recurring reminder shows reminderText as it is. Otherwise reminderText is read as
        // epoch milliseconds, and a non-numeric value falls back to reminderString.
        if (reminderModel.isRecurring) {
            screen.binding!!.watcherText.text = reminderModel.reminderText
        } else {
            try {
                // Locale.ENGLISH fixes month names and AM/PM markers whatever the device language.
                // The time zone stays the device default.
                val simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                val simpleDateFormat2 = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                val dispalyMessage = "${simpleDateFormat.format(reminderModel.reminderText.toLong())} ${simpleDateFormat2.format(reminderModel.reminderText.toLong())}"
                screen.binding!!.watcherText.text = dispalyMessage
            } catch (e: Exception) {
                logDebug(" error message" + e.message)
                e.printStackTrace()
                screen.binding!!.watcherText.text = reminderModel.reminderString
            }
        }

        screen.initialTaskData?.tasks?.reminderDetail?.isEmailReminder = reminderModel.isEmailReminder
        screen.initialTaskData?.tasks?.reminderDetail?.isPopupReminder = reminderModel.isPopupReminder
        // An existing overdue reminder with the flag on keeps its other fields and only gets
        // reminderDueDate 100000. With the flag off, it is replaced by one with 0. With no
        // existing reminder, the flag on creates one with 100 and off creates one with 0.
        if (screen.initialTaskData?.tasks?.overDueReminder != null) {
            if (reminderModel.overDueReminder) {
                screen.initialTaskData?.tasks?.overDueReminder?.reminderDueDate = 100000
            } else {
                screen.initialTaskData?.tasks?.overDueReminder = Tasks.OverDueReminder(isPopupReminder = reminderModel.isPopupReminder, reminderDate = "", reminderDueDate = 0)
            }
        } else if (reminderModel.overDueReminder) {
            screen.initialTaskData?.tasks?.overDueReminder = Tasks.OverDueReminder(isPopupReminder = reminderModel.isPopupReminder, reminderDate = "", reminderDueDate = 100)
        } else {
            screen.initialTaskData?.tasks?.overDueReminder = Tasks.OverDueReminder(isPopupReminder = reminderModel.isPopupReminder, reminderDate = "", reminderDueDate = 0)
        }

        // repeating follows overDueReminder, not isRecurring.
        screen.taskReminderViewModel.repeating.value = reminderModel.overDueReminder

        screen.initialTaskData?.tasks?.reminderDetail?.reminderDate = reminderModel.reminderString
        screen.initialTaskData?.tasks?.reminder?.isEmailReminder = reminderModel.isEmailReminder
        screen.initialTaskData?.tasks?.reminder?.isPopupReminder = reminderModel.isPopupReminder
        screen.initialTaskData?.tasks?.reminder?.reminderDate = reminderModel.reminderString

        // Parse failures are only passed to the no-op logger. Fields already written, including
        // the reminderDate values set just above, stay changed.
        try {
            if (reminderModel.isRecurring) {
                logDebug("Reminder  reminderText data!!.isRecurring  " + reminderModel.reminderText + " ")
                logDebug("Reminder reminderString reminderString " + reminderModel.reminderString + " ::::: ")
                // For recurring reminders reminderString must be numeric. For example, a
                // non-numeric value throws here, before either reminderDueDate changes.
                screen.initialTaskData?.tasks?.reminderDetail?.reminderDueDate = reminderModel.reminderString.toLong()
                screen.initialTaskData?.tasks?.reminder?.reminderDueDate = reminderModel.reminderString.toLong()
                val reminder = screen.initialTaskData?.tasks?.reminder
                reminder?.reminderDate = reminderModel.reminderString
            } else {
                // The toLong inside this log call runs first, so a non-numeric reminderText
                // reaches the catch before any field in this branch is written.
                logDebug("Reminder  reminderText " + reminderModel.reminderText.toLong() + " ::::: ")
                screen.initialTaskData?.tasks?.reminderDetail?.RDinMilliseconds = reminderModel.reminderText.toLong()
                screen.initialTaskData?.tasks?.reminder?.RDinMilliseconds = reminderModel.reminderText.toLong()
                screen.initialTaskData?.tasks?.reminderDetail?.reminderDueDate = null
                screen.initialTaskData?.tasks?.reminder?.reminderDueDate = null
                screen.initialTaskData?.tasks?.reminder?.reminderDate = reminderModel.reminderString
                val tasks = screen.initialTaskData?.tasks?.reminderDetail
                tasks?.reminderDate = reminderModel.reminderString
            }
        } catch (e2: Exception) {
            logDebug("Reminder exception reminderString :::::: " + reminderModel.reminderString)
            logDebug("Reminder exception reminderText :::::: " + reminderModel.reminderText)
            logDebug("Reminder exception :::::: " + e2.message)
        }

        val taskDetailViewModel = screen.taskDetailViewModel
        val groupId = screen.navArgs.groupId
        // Scheduling runs after all local updates and whether or not the parsing above failed.
        taskDetailViewModel.scheduleReminder(reminderModel, groupId, screen.navArgs.entityId)

        val hashMap = HashMap<String, String>()
        // The value is "true" whenever watcherText is non-empty after the update, with no
        // comparison to the earlier reminder. For example, a recurring reminder with empty
        // reminderText gives "false".
        hashMap["Has_Reminder_Changed"] = (screen.binding!!.watcherText.text.toString().length > 0).toString()
        android.support.v4.media.session.a_2.a("Task_Edit-Task", hashMap)
    }
}

// Messages are only built here; nothing is written out.
@Suppress("UNUSED_PARAMETER")
private fun logDebug(message: String) = Unit
