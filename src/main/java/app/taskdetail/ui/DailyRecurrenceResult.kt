package app.taskdetail.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.SetTaskRepeat
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch
import task.creation.jobs.TaskRecurringDailyModel

class DailyRecurrenceResult(
    private val screen: TaskDetailScreen
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {

        // A missing entry, or one of another type, gives null, which fails at the later assertions.
        val result = bundle.getParcelable<TaskRecurringDailyModel>(
            "FROM RECURRING"
        )

        screen.binding!!.recurrenceText.setText("Daily")

        // Only changes a recurring entry the screen already holds. Every result field must be
        // non-null. The weekly and monthly slots are cleared.
        screen.initialTaskData?.tasks?.recurring =
            screen.initialTaskData?.tasks?.recurring?.run {
                copy(
                    RC = result?.recurrenceCount!!.toLong(),
                    RU = result.recurrenceUnit!!,
                    RL = result.recurrenceLimit!!,
                    DRWD = result.repeatsOnWeekdays!!,
                    RPT = result.repeatInterval!!,
                    RPTI = result.taskId!!.toLong(),
                    WRD = null,
                    MRD = null,
                    MRWD = null,
                    MRDM = null
                )
            }

        val viewModel = screen.taskDetailViewModel
        // Asserted again so a missing result fails even when no recurring entry existed to update.
        val recurrence = result!!
        val groupId = screen.navArgs.groupId
        val entityId = screen.navArgs.entityId

        // The save runs in the view model's scope, so it outlives this callback.
        viewModel.viewModelScope.launch {
            SetTaskRepeat(
                viewModel,
                recurrence,
                groupId,
                entityId
            ).run()
        }
    }
}
