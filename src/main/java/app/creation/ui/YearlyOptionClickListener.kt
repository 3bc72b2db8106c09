/*
 * Switches the yearly recurrence sheet between date mode (option 0) and weekday mode (any other
 * option) when a radio row is tapped. Each branch first resets the sheet's yearly code fields and
 * labels to fixed starting values. It then copies those fields into the view model's yearly model
 * and writes the mode to yearlyOption. Next it checks one radio, unchecks the other, and recolors
 * the rows so the active mode uses accentTint and the inactive one uses disabledTint. The day
 * input is editable only in date mode.
 */
package app.creation.ui

import android.view.View
import android.widget.RadioButton
import app.ui.binding.YearlyRecurringBinding
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet

internal class YearlyOptionClickListener(
    private val sheet: TaskRecurringBottomSheet,
    private val binding: YearlyRecurringBinding,
    private val view: View,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (option == 0) {
            // These sheet fields must be set before the model copy below, because the copy reads
            // them; date mode leaves month 0, day 1 and both weekday codes empty.
            sheet.yearlyMonthCode = "0"
            sheet.yearlyDayCode = "1"
            sheet.yearlyWeekdayCode = ""
            sheet.yearlyWeekdayCodeRaw = ""
            binding.ordinalText.text = "First"
            binding.weekdayText.text = "Sun"
            binding.weekMonthText.text = "Jan"
            binding.weekdayRadio.isChecked = false
            binding.dateRadio.isChecked = true
            // Option 0 stores yearlyOption 1, and the weekday branch stores 0.
            sheet.viewModel.yearlyOption.value = 1
            val model = sheet.viewModel.getYearlyModel().copy(
                yearlyRepeatMonth = sheet.yearlyMonthCode,
                yearlyRepeatDay = sheet.yearlyDayCode,
                yearlyRepeatDayMonth = sheet.yearlyWeekdayCode,
                yearlyRepeatWeekDay = sheet.yearlyWeekdayCodeRaw
            )
            sheet.viewModel.setYearlyModel(model)
            binding.ordinalText.setTextColor(sheet.resources.getColor(2131099859,null))
            binding.weekdayText.setTextColor(sheet.resources.getColor(2131099859,null))
            binding.weekMonthArrow.imageTintList = sheet.disabledTint
            binding.weekdayArrow.imageTintList = sheet.disabledTint
            binding.weekMonthText.setTextColor(sheet.resources.getColor(2131099859,null))
            binding.ordinalArrow.imageTintList = sheet.disabledTint
            binding.monthText.setTextColor(sheet.resources.getColor(2131100602,null))
            binding.dayInput.setTextColor(sheet.resources.getColor(2131100602,null))
            binding.monthArrow.imageTintList = sheet.accentTint
            binding.dayArrow.imageTintList = sheet.accentTint
            // dayInput becomes fully editable again, meaning focusable, clickable and
            // long-clickable, while date mode is active.
            binding.dayInput.apply {
                isEnabled = true
                isFocusable = true
                isFocusableInTouchMode = true
                isClickable = true
                isLongClickable = true
            }
            binding.weekdayRadio.buttonTintList = sheet.radioTint
            return
        }
        // Weekday mode empties the day code and sets month 0 and both weekday codes to 1; the
        // date-row labels are reset to Jan and 1 to match.
        sheet.yearlyDayCode = ""
        sheet.yearlyMonthCode = "0"
        sheet.yearlyWeekdayCode = "1"
        sheet.yearlyWeekdayCodeRaw = "1"
        binding.monthText.text = "Jan"
        binding.dayInput.setText("1")
        binding.weekdayRadio.isChecked = true
        binding.dateRadio.isChecked = false
        sheet.viewModel.yearlyOption.value = 0
        val model = sheet.viewModel.getYearlyModel().copy(
            yearlyRepeatMonth = sheet.yearlyMonthCode,
            yearlyRepeatDay = sheet.yearlyDayCode,
            yearlyRepeatDayMonth = sheet.yearlyWeekdayCode,
            yearlyRepeatWeekDay = sheet.yearlyWeekdayCodeRaw
        )
        sheet.viewModel.setYearlyModel(model)
        binding.monthText.setTextColor(sheet.resources.getColor(2131099859,null))
        binding.dayInput.setTextColor(sheet.resources.getColor(2131099859,null))
        binding.monthArrow.imageTintList = sheet.disabledTint
        binding.dayArrow.imageTintList = sheet.disabledTint
        // Locking the day input blocks focus and typing, so the date values keep their reset state
        // while weekday mode is active.
        binding.dayInput.apply {
            isEnabled = false
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = false
            isLongClickable = false
        }
        binding.ordinalText.setTextColor(sheet.resources.getColor(2131100602,null))
        binding.weekdayText.setTextColor(sheet.resources.getColor(2131100602,null))
        binding.weekMonthArrow.imageTintList = sheet.accentTint
        binding.weekdayArrow.imageTintList = sheet.accentTint
        binding.weekMonthText.setTextColor(sheet.resources.getColor(2131100602,null))
        binding.ordinalArrow.imageTintList = sheet.accentTint
        binding.dateRadio.buttonTintList = sheet.radioTint
    }
}
