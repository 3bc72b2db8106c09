/*
 * Click listener for the monthly recurrence rows. Each instance is built for one option, and a
 * click opens the sheet's repeat popup anchored to that row. The popup opens only while the radio
 * for the row's mode is checked. RecurrenceTypeClickListener switches these same radios, so taps
 * on a row in the inactive mode do nothing.
 */
package app.creation.ui

import android.view.View
import app.ui.binding.MonthlyRecurringBinding
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet

internal class MonthlyRecurringOptionClickListener(
    private val binding: MonthlyRecurringBinding,
    private val sheet: TaskRecurringBottomSheet,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (option) {
            0 -> {
                if (binding.weekdayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.ordinalLayout, R.menu.recurring_list_menu_6)
                    return
                }
            }
            1 -> {
                if (binding.dayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.dayLayout, R.menu.recurring_list_menu_5)
                    return
                }
            }
            2 -> {
                if (binding.dayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.dayIntervalLayout, R.menu.recurring_list_menu_7)
                    return
                }
            }
            3, 4 -> {
                if (binding.weekdayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.weekdayLayout, R.menu.recurring_list_menu_8)
                    return
                }
            }
            else -> if (binding.weekdayRadio.isChecked) {
                sheet.showRepeatPopup(binding.ordinalLayout, R.menu.recurring_list_menu_6)
                return
            } else {
                return
            }
        }
    }
}
