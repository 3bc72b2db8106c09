/*
 * Builds a setRepeat change request for a task's monthly recurrence and sends it through the view
 * model's task repository. The query starts with the entity, group and fixed action parameters
 * plus the RPTI task id. It then carries either a day of the month or a mode and week-day pair,
 * then the interval and limit. Depending on the limit, it also carries a count or a unit.
 */
package app.taskdetail.actions

import android.net.Uri

import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import task.creation.jobs.TaskRecurringMonthlyModel

suspend fun TaskDetailScreenViewModel.changeEditedEntityMonthlyRepeatModelValue(
    mRepeatInfo: TaskRecurringMonthlyModel,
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
            .appendQueryParameter("RPTI", mRepeatInfo.taskId.toString())
    val monthlyRepeatDay = mRepeatInfo.monthlyRepeatDay
    // "-1" means the repeat is given by mode and week day instead of a day
    if (monthlyRepeatDay != "-1") {
        // Only one branch runs, so MRD and the MRDM/MRWD pair never appear together in one
        // request.
        uri.appendQueryParameter("MRD", monthlyRepeatDay)
    } else {
        uri.appendQueryParameter(
            "MRDM",
            mRepeatInfo.monthlyRepeatMode
        ).appendQueryParameter(
            "MRWD",
            mRepeatInfo.monthlyRepeatWeekDay
        )
    }

    uri.appendQueryParameter(
        "RPT", mRepeatInfo.repeatInterval.toString()
    ).appendQueryParameter("RL", mRepeatInfo.recurrenceLimit.toString())
    // The limit is compared by its string form: a limit of 3 adds RC, a limit of 1 adds RU, and
    // any other value sends RL alone.
    if (mRepeatInfo.recurrenceLimit.toString() == "3") {
        uri.appendQueryParameter("RC", mRepeatInfo.recurrenceCount.toString())
    } else if (mRepeatInfo.recurrenceLimit.toString() == "1") {
        uri.appendQueryParameter("RU", mRepeatInfo.recurrenceUnit)
    }

    val buildString = uri.build().toString()

    // Collecting is what drives the returned flow. The empty lambda discards every emitted value,
    // the call suspends until the flow completes, and any exception from the flow reaches the
    // caller.
    taskRepository.updateTask(buildString)
        .collect { }
}
