/*
 * Opens the reminder bottom sheet for a subtask when its reminder view is clicked. The click first
 * seeds the fragment's reminder view model from the given reminder and from flags derived from the
 * subtask's detail. It then builds ToReminderBottomSheetDirections and navigates with the
 * fragment's nav controller. Whatever value kind has, the same steps run.
 */
package app.fragment.base

import android.view.View
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import navigation.NavHelper

/**
 * recurring may be null, in which case the reminder is treated as not recurring. reminder is
 * required, and its nullable fields fall back to defaults below.
 */
class ReminderClickListener(val fragment:SubTaskDetailFragment,val recurring:Tasks.Recurring?,val reminder:Tasks.Reminder,val kind:Int): View.OnClickListener{
    override fun onClick(v: View?) {
        when(kind){
            0->{
                val subTaskFragment = fragment
                val recurringSub = recurring
                val reminderSub = reminder
                // Any exception from reading state, setting the reminder or navigating is
                // swallowed. A reminder already set on the view model is not undone if navigate
                // then fails.
                try {
                    // A null or empty selected id is taken to mean the task is still being
                    // created.
                    val isTaskInCreation = subTaskFragment.taskViewmodel.getSelectedId().isNullOrEmpty()
                    // Any non-zero overdue due date marks the reminder as past. A missing detail,
                    // overdue reminder or date gives 0, and so false.
                    val isPastReminder = (subTaskFragment.taskDetail?.tasks?.overDueReminder?.reminderDueDate?.toInt() ?: 0) != 0
                    // The reminder counts as recurring only when a Recurring object exists and its
                    // RPT is non-zero.
                    val isRecurringReminder = recurringSub != null && recurringSub.RPT.toInt() != 0
                    // A missing detail or reminder defaults to a popup reminder, true.
                    val isPopupReminder =
                        subTaskFragment.taskDetail?.tasks?.reminder?.isPopupReminder ?: true
                    // RDinMilliseconds fills both of the first two arguments, with 0 when it is
                    // null. A missing due date is passed as -1 and a missing email flag as false.
                    subTaskFragment.reminderViewModel.setReminder(
                        reminderSub.RDinMilliseconds ?: 0L,
                        reminderSub.RDinMilliseconds ?: 0L,
                        reminderSub.reminderDueDate ?: -1L,
                        reminderSub.isEmailReminder ?: false,
                        isPopupReminder,
                        isPastReminder,
                        isRecurringReminder
                    )
                    // The directions take the detail's own reminder, not the reminder argument,
                    // alongside the recurring and overdue data.
                    val dir = ToReminderBottomSheetDirections(
                        subTaskFragment.taskDetail?.tasks?.reminder,
                        recurringSub,
                        subTaskFragment.taskDetail?.tasks?.overDueReminder,
                        isTaskInCreation
                    )
                    NavHelper.navControllerOf(subTaskFragment).navigate(dir)
                } catch (e: Exception) {
                    // a failed navigation leaves the screen as it is
                }
            }
            else->{
                val subTaskFragment = fragment
                val recurringSub = recurring
                val reminderSub = reminder
                try {
                    val isTaskInCreation = subTaskFragment.taskViewmodel.getSelectedId().isNullOrEmpty()
                    val isPastReminder = (subTaskFragment.taskDetail?.tasks?.overDueReminder?.reminderDueDate?.toInt() ?: 0) != 0
                    val isRecurringReminder = recurringSub != null && recurringSub.RPT.toInt() != 0
                    val isPopupReminder =
                        subTaskFragment.taskDetail?.tasks?.reminder?.isPopupReminder ?: true
                    subTaskFragment.reminderViewModel.setReminder(
                        reminderSub.RDinMilliseconds ?: 0L,
                        reminderSub.RDinMilliseconds ?: 0L,
                        reminderSub.reminderDueDate ?: -1L,
                        reminderSub.isEmailReminder ?: false,
                        isPopupReminder,
                        isPastReminder,
                        isRecurringReminder
                    )
                    val dir = ToReminderBottomSheetDirections(
                        subTaskFragment.taskDetail?.tasks?.reminder,
                        recurringSub,
                        subTaskFragment.taskDetail?.tasks?.overDueReminder,
                        isTaskInCreation
                    )
                    // Navigation starts only after setReminder, so the view model already holds
                    // the seeded values when the destination opens.
                    NavHelper.navControllerOf(subTaskFragment).navigate(dir)
                } catch (e: Exception) {
                    // a failed navigation leaves the screen as it is
                }
            }
        }

    }
}
