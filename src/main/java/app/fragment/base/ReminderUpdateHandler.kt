package app.fragment.base

import android.os.Bundle
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

class ReminderUpdateHandler(private val fragment: SubTaskDetailFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(p0: String, p1: Bundle) {
        val bundle = p1
        val model = org.bouncycastle.crypto.engines.a_2.c(p0, "<anonymous parameter 0>", bundle, "bundle", "FROM REMINDER") as ReminderModel?
        fragment.binding!!.watcherText.text = model!!.reminderString
        val vm = fragment.detailViewModel
        val groupId = fragment.navArgs.groupId
        val entityId = fragment.navArgs.entityId
        vm.scheduleReminder(model, groupId, entityId)
        // If an overdue reminder exists, a repeating choice only sets its reminderDueDate to
        // 100000, and a non-repeating choice replaces it with 0. If none exists, a new one is
        // created with 100 when repeating and 0 otherwise.
        if (fragment.taskDetail?.tasks?.overDueReminder != null) {
            if (model.overDueReminder) fragment.taskDetail?.tasks?.overDueReminder?.reminderDueDate = 100000
            else fragment.taskDetail?.tasks?.overDueReminder = Tasks.OverDueReminder(model.isPopupReminder, "", 0)
        } else {
            if (model.overDueReminder) fragment.taskDetail?.tasks?.overDueReminder = Tasks.OverDueReminder(model.isPopupReminder, "", 100)
            else fragment.taskDetail?.tasks?.overDueReminder = Tasks.OverDueReminder(model.isPopupReminder, "", 0)
        }
        fragment.reminderViewModel.value.repeating.value = model.overDueReminder
        // reminderDetail and reminder get identical values. toLong throws NumberFormatException
        // when reminderText is not a whole number.
        fragment.taskDetail?.tasks?.reminderDetail?.apply {
            emailReminder = model.isEmailReminder
            this.popupReminder = model.isPopupReminder
            reminderDate = model.reminderString
            rDinMilliseconds = model.reminderText.toLong()
        }
        fragment.taskDetail?.tasks?.reminder?.apply {
            emailReminder = model.isEmailReminder
            this.popupReminder = model.isPopupReminder
            reminderDate = model.reminderString
            rDinMilliseconds = model.reminderText.toLong()
        }
        // watcherText was set from reminderString above, so this reports whether that string is
        // non-empty.
        SubTaskDetailFragment.trackEvent("Task_Edit-Task", hashMapOf("Has_Reminder_Changed" to (fragment.binding!!.watcherText.text.toString().isNotEmpty()).toString()))
    }
}
