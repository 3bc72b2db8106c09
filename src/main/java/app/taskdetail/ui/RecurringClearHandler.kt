/*
 * Clears a task's repeat by blanking the recurrence label and resetting the recurring data of the
 * screen's local task copy. It then launches ClearTaskRepeat on the view model's scope, and the
 * key p0 is unused.
 */
package app.taskdetail.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.ClearTaskRepeat
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class RecurringClearHandler(val screen: TaskDetailScreen):
    Lambda<Unit>(2), Function2<String, Bundle, Unit> {
    override fun invoke(p0: String, p1: Bundle) {
        // The flag is read but not used; the repeat is cleared regardless
        p1.getBoolean("CLEAR")
        screen.binding!!.recurrenceText.text = ""


        // If initialTaskData or tasks is null, the assignment is skipped, and copy keeps any field
        // not named.
        screen.initialTaskData?.tasks?.recurring =
            screen.initialTaskData?.tasks?.recurring?.copy(RPTI = 0, RL = 0, RPT = 0, DRWD = false,
            RU = null, RC = null, WRD = null, MRD = null, MRWD = null, MRDM = null,
                YRM = null, YRD = null, YRDM = null, YRWD = null)


        screen.taskDetailViewModel.run {
            val groupId = screen.navArgs.groupId
            val taskId = screen.navArgs.entityId
            // The ids are read before launching, so the coroutine uses the ones from this call.
            viewModelScope.launch {
                ClearTaskRepeat(this@run, groupId, taskId).run()
            }
        }
    }
}
