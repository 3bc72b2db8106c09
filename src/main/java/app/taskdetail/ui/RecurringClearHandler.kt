package app.taskdetail.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.ClearTaskRepeat
import app.taskdetail.actions.ClearTaskRepeatParams
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Fragment-result callback that clears the task's repeat rule both locally and through
 * ClearTaskRepeat.
 */
class RecurringClearHandler(val screen: TaskDetailScreen):
    Lambda<Unit>(2), Function2<String, Bundle, Unit> {
    override fun invoke(p0: String, p1: Bundle) {
        // The flag is read but not used; the repeat is cleared regardless
        p1.getBoolean("CLEAR")
        screen.binding!!.commentCountText.text = ""


        // Counts are zeroed and every rule field is nulled, yearly ones included, so no earlier
        // repeat type leaves values behind. This is a no-op when recurring is null.
        screen.initialTaskData?.tasks?.recurring =
            screen.initialTaskData?.tasks?.recurring?.copy(__type = 0, rRecurrenceLimit = 0, rRepeatNum = 0, rRecurrenceSetting = false,
            rRepeatType = null, rCount = null, rDays = null, rRepeatOccerence = null, rStartDate = null, rEndDate = null,
                ryearlyAnnualMonth = null, ryearlyAnnualDayOfTheMonth = null, ryearlyAnnualDay = null, ryearlyAnnualDayOfTheWeek = null)


        screen.taskDetailViewModel.run {
            val groupId = screen.navArgs.groupId
            val taskId = screen.navArgs.entityId
            // Runs in the view model's scope, not the fragment's.
            viewModelScope.launch {
                val params = ClearTaskRepeatParams(
                    groupId = groupId,
                    taskId = taskId
                )
                app.taskdetail.actions.ClearTaskRepeat(
                        this@run
                )
            }
        }
    }
}
