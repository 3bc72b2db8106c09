/*
 * Handles a result bundle carrying a TaskRecurringMonthlyModel, sets the recurrence text to
 * "Monthly" and copies the result into the screen's held recurring entry. It then calls
 * changeEditedEntityMonthlyRepeatModelValue with the screen's navArgs groupId and entityId. That
 * call runs in a coroutine on the view model's scope, so it is tied to the view model and not to
 * the view.
 */
package app.taskdetail.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.changeEditedEntityMonthlyRepeatModelValue
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch
import task.creation.jobs.TaskRecurringMonthlyModel

class MonthlyRecurrenceResult(
    private val screen: TaskDetailScreen
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {

        // A missing entry gives null, which fails at the later assertions. An entry of another
        // type throws ClassCastException at this cast.
        val result = bundle.getSerializable(
            "FROM RECURRING MONTHLY"
        ) as TaskRecurringMonthlyModel?

        screen.binding!!.recurrenceText.setText("Monthly")

        screen.initialTaskData?.tasks?.recurring =
            screen.initialTaskData?.tasks?.recurring?.run {
                copy(
                    RC = result?.recurrenceCount!!.toLong(),
                    RU = result.recurrenceUnit,
                    RL = result.recurrenceLimit,
                    DRWD = false,
                    RPT = result.repeatInterval,
                    RPTI = result.taskId.toLong(),
                    WRD = null,
                    MRD = result.monthlyRepeatDay,
                    MRDM = result.monthlyRepeatMode,
                    MRWD = result.monthlyRepeatWeekDay
                )
            }

        val viewModel = screen.taskDetailViewModel
        val recurrence = result!!
        val groupId = screen.navArgs.groupId
        val entityId = screen.navArgs.entityId

        viewModel.viewModelScope.launch {
            viewModel.changeEditedEntityMonthlyRepeatModelValue(
                recurrence,
                groupId,
                entityId
            )
        }
    }
}
