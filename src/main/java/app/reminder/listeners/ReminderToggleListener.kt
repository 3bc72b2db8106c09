/*
 * Copies a switch's checked state into the sheet: mode 0 sets timeSelected, and any other mode
 * sets attachedOnce.
 */
package app.reminder.listeners

import android.widget.CompoundButton
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet

class ReminderToggleListener(private val sheet: CustomReminderBottomSheet, private val mode: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> sheet.timeSelected = isChecked
            else -> sheet.attachedOnce = isChecked
        }
    }
}
