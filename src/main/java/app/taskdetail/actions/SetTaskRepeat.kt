/*
 * Sends a task's repeat settings to taskActionAPI.do with the setRepeat action and discards
 * whatever the request flow emits. TaskRecurringDailyModel fields map to RPTI, DRWD, RPT and RL,
 * and recurrenceLimit decides which single extra field, if any, follows.
 */
package app.taskdetail.actions

import android.net.Uri

import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import task.creation.jobs.TaskRecurringDailyModel

import urls.withParam

class SetTaskRepeat(
    val viewModel: TaskDetailScreenViewModel,
    val repeatSettings: TaskRecurringDailyModel,
    val groupId: String,
    val entityId: String,
) {
    suspend fun run() {
        val repeat: Uri.Builder = d_2.mailBaseUrl
            .withParam("/zm/taskActionAPI.do", "entityId", entityId)
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("taction", "setRepeat")
            .appendQueryParameter("RPTI", repeatSettings.taskId.toString())
            .appendQueryParameter("DRWD", repeatSettings.repeatsOnWeekdays.toString())
            .appendQueryParameter("RPT", repeatSettings.repeatInterval.toString())
            .appendQueryParameter("RL", repeatSettings.recurrenceLimit.toString())
        // The limit is compared as text. A recurrenceLimit of 3 with recurrenceCount 5 adds RC=5,
        // and a limit of 1 adds RU with recurrenceUnit. Any other limit adds neither.
        if (repeatSettings.recurrenceLimit.toString() == "3") {
            // The returned builder is ignored, but Uri.Builder appends in place, so the parameter
            // still reaches repeatUrl.
            repeat.appendQueryParameter("RC", repeatSettings.recurrenceCount.toString())
        } else if (repeatSettings.recurrenceLimit.toString() == "1") {
            repeat.appendQueryParameter("RU", repeatSettings.recurrenceUnit)
        }
        val repeatUrl = repeat.toString()
        val response = viewModel.taskRepository.request(repeatUrl)
        response.collect(
            { }
        )
    }
}
