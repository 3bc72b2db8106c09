/*
 * Applies a chosen yearly repeat: it reads a TaskRecurringYearlyModel from the Bundle, shows
 * "Yearly" and copies the model's values into the local task's recurring data. It then passes the
 * model to changeEditedEntityyearlyRepeatModelValue on the view model's scope.
 */
package app.taskdetail.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.changeEditedEntityyearlyRepeatModelValue
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import task.creation.jobs.TaskRecurringYearlyModel

class RecurringYearlyHandler(val screen: TaskDetailScreen): Lambda<Unit>(2), Function2<String, Bundle, Unit> {
    override fun invoke(p0: String, p1: Bundle) {
        // A missing parcelable leaves bundle null, and the first !! reached then throws, after the
        // label has already changed.
        val bundle = p1.getParcelable<TaskRecurringYearlyModel>("FROM RECURRING YEARLY")
        screen.binding!!.recurrenceText.text = "Yearly"
        // MRD, MRWD and MRDM are not passed, so they keep their earlier values, while WRD is set
        // to null.
        screen.initialTaskData?.tasks?.recurring =
            screen.initialTaskData?.tasks?.recurring?.copy(
                RPTI = 0L,
                RPT = bundle?.repeatInterval!!,
                RL = bundle?.recurrenceLimit!!,
                DRWD = false,
                RU = bundle.recurrenceUnit,
                RC = bundle.recurrenceCount?.toLong(),
                WRD = null,

                YRM = bundle.yearlyRepeatMonth,
                YRD = bundle.yearlyRepeatDay,
                YRDM = bundle.yearlyRepeatDayMonth,
                YRWD = bundle.yearlyRepeatWeekDay,
            )

        screen.taskDetailViewModel.run {
            // This !! also throws when recurring was null and the copy above was skipped.
            val recurringYearlyModel = bundle!!
            val groupId = screen.navArgs.groupId
            val taskId = screen.navArgs.entityId
            viewModelScope.launch {
                this@run.changeEditedEntityyearlyRepeatModelValue(recurringYearlyModel, groupId, taskId)
            }
        }
    }
}
