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

        // A missing entry gives null, which fails at the later assertions; an entry of another
        // type throws here.
        val result = bundle.getSerializable(
            "FROM RECURRING"
        ) as TaskRecurringDailyModel?

        screen.binding!!.commentCountText.setText("Daily")

        // Only changes a recurring entry the screen already holds. Every result field except
        // repeatInterval must be non-null. The weekly and monthly slots are cleared.
        screen.initialTaskData?.tasks?.recurring =
            screen.initialTaskData?.tasks?.recurring?.run {
                copy(
                    result?.recurrenceCount!!,
                    result.recurrenceUnit!!,
                    result.recurrenceLimit!!,
                    result.weekdaysOnly!!,
                    result.repeatInterval,
                    result.taskId!!.toLong(),
                    null,
                    null,
                    null,
                    null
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
            )
        }
    }
}
