/*
 * Opens the popup menu for one part of the yearly recurrence row, chosen by kind. Kind 0 and
 * unknown kinds open the ordinal menu, 1 and 2 the month menu on the week-month layout, and 3 and
 * 4 the weekday menu. Kinds 5 and 6 open the month menu on the month layout. Each popup opens only
 * while the radio that owns that row is checked, so taps on the inactive option's fields do
 * nothing.
 */
package app.creation.ui

import com.zoho.mail.task.R
import android.view.View
import app.ui.binding.YearlyRecurringBinding
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet

/**
 * [View.OnClickListener] for clicking on different recurring modes of yearly recurring mode
 */
class RecurringOptionClickListener(
    val binding: YearlyRecurringBinding,
    val sheet: TaskRecurringBottomSheet,
    val kind: Int
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                if (binding.weekdayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.ordinalLayout, R.menu.recurr_on)
                }
            }
            1, 2 -> {
                if (binding.weekdayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.weekMonthLayout, R.menu.recurr_month_on)
                }
            }
            3, 4 -> {
                if (binding.weekdayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.weekdayLayout, R.menu.recurr_day_on)
                }
            }
            5, 6 -> {
                if (binding.dateRadio.isChecked) {
                    sheet.showRepeatPopup(binding.monthLayout, R.menu.recurr_month_on)
                }
            }
            else -> {
                if (binding.weekdayRadio.isChecked) {
                    sheet.showRepeatPopup(binding.ordinalLayout, R.menu.recurr_on)
                }
            }
        }
    }
}
