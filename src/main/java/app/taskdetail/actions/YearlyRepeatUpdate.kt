/*
 * Builds a setRepeat change request for a task's yearly recurrence and sends it through the task
 * repository. YRM is always sent. It is followed by a day of the month or, when that day is null
 * or empty, a day-month and week-day pair. Unlike the monthly and weekly requests, no RPTI
 * parameter is added.
 */
package app.taskdetail.actions

import android.net.Uri

import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import task.creation.jobs.TaskRecurringYearlyModel

suspend fun TaskDetailScreenViewModel.changeEditedEntityyearlyRepeatModelValue(
    yearlyRepeat: TaskRecurringYearlyModel,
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
            .appendQueryParameter("taction", "setRepeat").appendQueryParameter(
                "YRM",
                yearlyRepeat.yearlyRepeatMonth
            )
    val yearlyRepeatDay = yearlyRepeat.yearlyRepeatDay
    // A null or empty yearlyRepeatDay selects the YRDM/YRWD pair, so the request never carries YRD
    // and that pair together.
    if (yearlyRepeatDay != null && !yearlyRepeatDay.isEmpty()) {
        uri.appendQueryParameter("YRD", yearlyRepeatDay)
    } else {
        uri.appendQueryParameter("YRDM", yearlyRepeat.yearlyRepeatDayMonth)
            .appendQueryParameter("YRWD", yearlyRepeat.yearlyRepeatWeekDay)
    }

    uri.appendQueryParameter("RPT", yearlyRepeat.repeatInterval.toString())
        .appendQueryParameter("RL", yearlyRepeat.recurrenceLimit.toString())
    // The same limit rule holds: 3 adds RC, 1 adds RU, and any other value leaves only RL.
    if (yearlyRepeat.recurrenceLimit.toString() == "3") {
        uri.appendQueryParameter("RC", yearlyRepeat.recurrenceCount.toString())
    } else if (yearlyRepeat.recurrenceLimit.toString() == "1") {
        uri.appendQueryParameter("RU", yearlyRepeat.recurrenceUnit)
    }

    val buildString = uri.build().toString()

    // The call suspends until the flow completes. Values are discarded and any exception from the
    // flow reaches the caller.
    taskRepository.updateTask(buildString)
        .collect { }
}
