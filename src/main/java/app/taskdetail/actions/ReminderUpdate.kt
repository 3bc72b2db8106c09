/*
 * Builds a setReminder change request with popup and email flags, then adds the reminder time and
 * sends the URL through the task repository. Recurring reminders pass reminderString as
 * reminderDueDate. Other reminders try to turn reminderText from a millisecond timestamp into a
 * date and time string, and fall back to reminderString.
 */
package app.taskdetail.actions

import android.net.Uri

import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import java.text.SimpleDateFormat
import java.util.Locale

suspend fun TaskDetailScreenViewModel.changeEditedEntityReminderModelValue(
    mRepeatInfo: ReminderModel,
    groupId: String?,
    entityId: String?
) {
    val uri =
        Uri.parse(com.bumptech.glide.d_2.mailBaseUrl + "/zm/taskActionAPI.do").buildUpon()
            .appendQueryParameter(
                "taction", "setReminder"
            ).appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("isPopupReminder", mRepeatInfo.isPopupReminder.toString())
            .appendQueryParameter("isEmailReminder", mRepeatInfo.isEmailReminder.toString())
            .appendQueryParameter("defaultformat", "true")
    // The parameter name differs by case: recurring reminders use reminderDueDate, one-off
    // reminders use reminderDate.
    if (mRepeatInfo.isRecurring) {
        uri.appendQueryParameter(
            "reminderDueDate",
            mRepeatInfo.reminderString
        )
    } else {
        try {
            val timeFormat =
                SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            // Locale.ENGLISH keeps the digits and separators stable whatever the device locale is.
            // The formatters use the default time zone, so the same timestamp yields different
            // text on devices in other zones.
            val dateFormat =
                SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
            // A null reminderText makes the !! throw, and non-numeric text makes toLong throw.
            // Both are caught below because the catch takes any Exception.
            val timeStamp = mRepeatInfo.reminderText!!.toLong()
            // For example, a timestamp becomes "MM/dd/yyyy" and "HH:mm:ss" joined by one space,
            // which gives 19 characters in total.
            uri.appendQueryParameter(
                "reminderDate",
                dateFormat.format(timeStamp) + " " + timeFormat.format(timeStamp)
            )
        } catch (iae: Exception) {
            // Reminder text is not a timestamp; send the reminder string as is
            uri.appendQueryParameter(
                "reminderDate",
                mRepeatInfo.reminderString
            )
        }
    }

    val buildString = uri.build().toString()

    // The empty collect makes this suspend call wait for the update flow to finish, while its
    // emitted values are dropped.
    taskRepository.updateTask(buildString)
        .collect { }
}
