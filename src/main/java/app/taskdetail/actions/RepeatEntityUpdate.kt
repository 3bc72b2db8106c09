/*
 * Builds a setRepeat change request for a task's weekly recurrence and sends it through the task
 * repository. The comma-separated weekly day list is split, and each non-blank entry is trimmed
 * and added as a repeated WRD parameter. Interval and limit follow, then a count or unit chosen by
 * the limit.
 */
package app.taskdetail.actions

import android.net.Uri

import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import task.creation.jobs.TaskRecurringWeeklyModel

suspend fun TaskDetailScreenViewModel.changeEditedEntityRepeatModelValue(
    repeatInfo: TaskRecurringWeeklyModel,
    groupId: String?,
    entityId: String?
) {
    val uri =
        Uri.parse(com.bumptech.glide.d_2.mailBaseUrl + "/zm/taskActionAPI.do").buildUpon()
            .appendQueryParameter(
                "entityId", entityId
            ).appendQueryParameter("groupId", groupId)
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("taction", "setRepeat")
            .appendQueryParameter("RPTI", repeatInfo.taskId.toString())
    // Splitting keeps empty and padded pieces. For example, "1, 2,,3" gives "1", " 2", "" and "3".
    val weekDays: Array<String> = repeatInfo.weeklyRepeatDay.split(",").toTypedArray()
    val filteredDays: MutableList<String> = ArrayList<String>()

    for (day in weekDays) {
        if (!day.isNullOrEmpty()) {
            filteredDays.add(day)
        }
    }

    // The joined value is not used further
    filteredDays.joinToString(",")

    // Every non-blank day is sent as its own WRD parameter
    for (wrd in weekDays) {
        // isBlank drops the empty and whitespace-only pieces and trim removes the padding. For "1,
        // 2,,3" the query gets WRD=1, WRD=2 and WRD=3.
        if (!wrd.isBlank()) {
            uri.appendQueryParameter("WRD", wrd.trim().toString())
        }
    }

    uri.appendQueryParameter("RPT", repeatInfo.repeatInterval.toString())
        .appendQueryParameter("RL", repeatInfo.recurrenceLimit.toString())
    // With limit 3 the request adds RC, with limit 1 it adds RU, and otherwise only RL is sent.
    if (repeatInfo.recurrenceLimit.toString() == "3") {
        uri.appendQueryParameter("RC", repeatInfo.recurrenceCount.toString())
    } else if (repeatInfo.recurrenceLimit.toString() == "1") {
        uri.appendQueryParameter("RU", repeatInfo.recurrenceUnit)
    }

    val buildString = uri.build().toString()

    // Collecting with an empty body waits for the update to complete and ignores what the flow
    // emits.
    taskRepository.updateTask(buildString)
        .collect { }
}
