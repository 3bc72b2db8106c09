/*
 * Copies a reminder switch's checked state into one field of the fragment's taskReminderModel:
 * mode 0 sets mail, mode 1 sets notification and any other mode sets overdue.
 */
package app.reminder.listeners

import android.widget.CompoundButton
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment

class ReminderSwitchListener(
    private val fragment: ReminderBottomSheetFragment,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> fragment.taskReminderModel.mailEnabled.k(isChecked)
            1 -> fragment.taskReminderModel.notificationEnabled.k(isChecked)
            else -> fragment.taskReminderModel.overdueEnabled.k(isChecked)
        }
    }
}
