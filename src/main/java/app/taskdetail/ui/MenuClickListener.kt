/*
 * Handles a click on one of two menu entries of the task detail screen, and `kind` picks which
 * one. Kind 0 reads the task's reminder detail, and any other kind reads its reminder. Each branch
 * chooses the recurrence, stores it in the shared holder and loads the reminder values into the
 * screen's reminder model. It then navigates to the reminder bottom sheet with the same task data.
 * Task fields that are missing fall back to defaults, and any exception is logged so the click
 * ends quietly.
 */
package app.taskdetail.ui

import android.view.View
import app.annotation.Logger
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.internal.Ref
import navigation.NavHelper

/**
 * The holder is shared with whoever built this listener, so the recurrence chosen on a click stays
 * readable there afterwards.
 */
class MenuClickListener(
    private val screen: TaskDetailScreen,
    private val recurringHolder: Ref.ObjectRef<Tasks.Recurring?>,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val this_ = screen
        val recurringHolder = recurringHolder

                when (kind) {
                    0 -> {
                        try {
                            // True when the view model has no selected id. It goes to the bottom
                            // sheet unchanged.
                            val isRecurMadeNull =
                                this_.taskDetailViewModel.getSelectedId().isNullOrEmpty()
                            val rptInitial = this_.initialTaskData?.tasks?.recurring?.RPT?.toInt()
                            Logger.error("task.recurring?.RPT?.toInt() -> $rptInitial")
                            val deuDateValue = this_.initialTaskData?.tasks?.reminderDetail?.reminderDueDate
                            Logger.error("initialTaskData?.tasks?.reminderDetail?.reminderDueDate -> $deuDateValue")
                            // If RPT parses to 0, the holder gets null. If there is no recurrence,
                            // rptInitial is null, and null != 0 stores that null recurrence, so
                            // the holder is null in both cases.
                            recurringHolder.element =
                                if (rptInitial != 0) this_.initialTaskData?.tasks?.recurring else null
                            val isOverdueReminderSet =
                                ((this_.initialTaskData?.tasks?.overDueReminder?.reminderDueDate ?: 0)
                                    .toInt() != 0)
                            // After the filtering above, this is true exactly when a recurrence
                            // was kept.
                            val rpt = if (recurringHolder.element != null && recurringHolder.element!!.RPT.toInt() != 0) {
                                true
                            } else {
                                false
                            }
                            val reminderModel: TaskReminderModel = this_.taskReminderViewModel
                            // The first two arguments both take RDinMilliseconds. A missing due
                            // date is passed as -1, and other missing values become 0 or false.
                            reminderModel.setReminder(
                                this_.initialTaskData?.tasks?.reminderDetail?.RDinMilliseconds ?: 0L,
                                this_.initialTaskData?.tasks?.reminderDetail?.RDinMilliseconds ?: 0L,
                                this_.initialTaskData?.tasks?.reminderDetail?.reminderDueDate ?: -1L,
                                this_.initialTaskData?.tasks?.reminderDetail?.isEmailReminder ?: false,
                                this_.initialTaskData?.tasks?.reminderDetail?.isPopupReminder ?: false,
                                isOverdueReminderSet,
                                rpt
                            )
                            // This passes the filtered recurrence, so a recurrence whose RPT is 0
                            // reaches the sheet as null.
                            val action =
                                ReminderBottomSheetAction(
                                    this_.initialTaskData?.tasks?.reminderDetail,
                                    recurringHolder.element,
                                    this_.initialTaskData?.tasks?.overDueReminder,
                                    isRecurMadeNull
                                )
                            // Navigation comes last, so an exception in any earlier step skips it
                            // and is only logged.
                            NavHelper.from(this_).navigate(action)
                        } catch (e: java.lang.Exception) {
                            Logger.error("menu click -> " + e.message)
                        }
                    }
                    else -> {
                        try {
                            val isRemindMadeNull = this_.taskDetailViewModel.getSelectedId().isNullOrEmpty()
                            // Unlike kind 0, this keeps the recurrence even when RPT is 0. In that
                            // case rpt below is false.
                            recurringHolder.element = this_.initialTaskData?.tasks?.recurring
                            val rpt = if (recurringHolder.element != null &&
                                (recurringHolder.element!!.RPT.toInt() != 0)
                            ) {
                                true
                            } else {
                                false
                            }
                            // The overdue reminder counts as set only when its due date is
                            // non-zero. A missing one becomes 0, so it is not set.
                            val isOverdueReminderSet = ((this_.initialTaskData?.tasks?.overDueReminder?.reminderDueDate ?: 0)
                                .toLong() != 0.toLong())
                            // If the reminder is missing, the popup flag defaults to true here,
                            // while kind 0 defaults it to false.
                            val isPopupReminder =
                                this_.initialTaskData?.tasks?.reminder?.isPopupReminder ?: true
                            val reminderModel: TaskReminderModel = this_.taskReminderViewModel
                            reminderModel.setReminder(
                                this_.initialTaskData?.tasks?.reminder?.RDinMilliseconds ?: 0L,
                                this_.initialTaskData?.tasks?.reminder?.RDinMilliseconds ?: 0L,
                                this_.initialTaskData?.tasks?.reminder?.reminderDueDate ?: -1L,
                                this_.initialTaskData?.tasks?.reminder?.isEmailReminder ?: false,
                                isPopupReminder,
                                isOverdueReminderSet,
                                rpt
                            )
                            // This passes the task's recurrence directly. It is the same value the
                            // holder was just given.
                            val action =
                                ReminderBottomSheetAction(
                                    this_.initialTaskData?.tasks?.reminder,
                                    this_.initialTaskData?.tasks?.recurring,
                                    this_.initialTaskData?.tasks?.overDueReminder,
                                    isRemindMadeNull
                                )
                            NavHelper.from(this_).navigate(action)
                        } catch (e: java.lang.Exception) {
                            Logger.error("menu click -> " + e.message)
                        }
                    }
                }
    }
}
