/*
 * Handles a result bundle carrying a TaskRecurringWeeklyModel, sets the recurrence text to
 * "Weekly" and copies the result into the held recurring entry. In that copy, WRD takes
 * weeklyRepeatDay, DRWD is false and MRD, MRWD and MRDM are set to null. The edit is then saved by
 * changeEditedEntityRepeatModelValue in a coroutine on the view model's scope.
 */
package app.taskdetail.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.changeEditedEntityRepeatModelValue
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch
import task.creation.jobs.TaskRecurringWeeklyModel

class WeeklyRecurrenceResult(
    private val screen: TaskDetailScreen
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {

        val result = bundle.getParcelable<TaskRecurringWeeklyModel>(
            "FROM RECURRING WEEKLY"
        ) as TaskRecurringWeeklyModel?

        screen.binding!!.recurrenceText.setText("Weekly")

        // The copy runs only when initialTaskData, tasks and recurring are all non-null, and
        // otherwise nothing changes here. A null result throws either inside the copy or at
        // result!! below.
        screen.initialTaskData?.tasks?.recurring =
            screen.initialTaskData?.tasks?.recurring?.run {
                copy(
                    RC = result?.recurrenceCount!!.toLong(),
                    RU = result?.recurrenceUnit!!,
                    RL = result?.recurrenceLimit!!,
                    DRWD = false,
                    RPT = result.repeatInterval,
                    RPTI = result.taskId!!.toLong(),
                    WRD = result.weeklyRepeatDay,
                    MRD = null,
                    MRWD = null,
                    MRDM = null
                )
            }

        val viewModel = screen.taskDetailViewModel
        val recurrence = result!!
        val groupId = screen.navArgs.groupId
        val entityId = screen.navArgs.entityId

        viewModel.viewModelScope.launch {
            viewModel.changeEditedEntityRepeatModelValue(
                recurrence,
                groupId,
                entityId
            )
        }
    }
}
