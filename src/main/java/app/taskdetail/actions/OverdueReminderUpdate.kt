/*
 * Sends a setReminder change request that carries only the overDueReminder flag along with the
 * entity, group and fixed action parameters. The call suspends until the repository flow is
 * collected to completion.
 */
package app.taskdetail.actions

import android.net.Uri

import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

suspend fun TaskDetailScreenViewModel.changeEditedEntityReminderModeloverDueValue(
    mRepeatInfo: ReminderModel,
    groupId: String?, entityId: String?
) {
    val repo = taskRepository

    val uri =
        Uri.parse(com.bumptech.glide.d_2.mailBaseUrl + "/zm/taskActionAPI.do").buildUpon()
            .appendQueryParameter(
                "taction", "setReminder"
            ).appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("defaultformat", "true")
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("overDueReminder", mRepeatInfo.overDueReminder.toString())
    val builder = uri.build().toString()

    // Unlike the general reminder request, no popup, email or date values are sent here, so only
    // the overdue setting is changed by this call.
    repo.updateTask(builder)
        .collect { }
}
