/*
 * Switches the monthly recurrence sheet between its two modes when a radio row is tapped: option 0
 * selects the day mode, and any other option selects the weekday mode. Each branch writes the mode
 * to viewModel.monthlyOption and rebuilds the monthly model as a copy with fixed starting values.
 * It mirrors those values in the sheet's code fields and labels, checks one radio and unchecks the
 * other, and recolors the rows so the chosen mode uses accentTint and the other uses disabledTint.
 * MonthlyRecurringOptionClickListener relies on these radio states to decide which rows open
 * popups.
 */
package app.creation.ui

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.MonthlyRecurringBinding
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet

internal class RecurrenceTypeClickListener(
    private val sheet: TaskRecurringBottomSheet,
    private val binding: MonthlyRecurringBinding,
    private val view: View,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Option 0 stores monthlyOption 1, and every other option stores 0, so the stored number
        // is the reverse of the option.
        if (option == 0) {
            sheet.viewModel.monthlyOption.value = 1
            // Only repeatInterval and monthlyRepeatDay are reset here; every other monthly field
            // keeps the value the current model holds.
            val monthlyModel = sheet.viewModel.getMonthlyModel().copy(
                repeatInterval = 1L,
                monthlyRepeatDay = "1"
            )
            sheet.viewModel.setMonthlyModel(monthlyModel)
            binding.ordinalText.text = "First"
            binding.weekdayText.text = "Sun"
            binding.weekIntervalInput.setText("1")
            sheet.monthlyDayCode = "1"
            sheet.monthlyDayText = "1"
            binding.weekdayRadio.isChecked = false
            binding.dayRadio.isChecked = true
            binding.dayText.setTextColor(sheet.resources.getColor(2131100602,null))
            binding.dayIntervalText.setTextColor(sheet.resources.getColor(2131100602,null))
            binding.dayArrow.imageTintList = sheet.accentTint
            binding.dayIntervalArrow.imageTintList = sheet.accentTint
            binding.ordinalText.setTextColor(sheet.resources.getColor(2131099859,null))
            binding.ordinalArrow.imageTintList = sheet.disabledTint
            binding.weekdayText.setTextColor(sheet.resources.getColor(2131099859,null))
            binding.weekdayArrow.imageTintList = sheet.disabledTint
            binding.weekIntervalInput.setTextColor(sheet.resources.getColor(2131099859,null))
            binding.weekIntervalArrow.imageTintList = sheet.disabledTint
            // The week interval field is fully locked, not just greyed, so it cannot take focus or
            // input while the day mode is active.
            binding.weekIntervalInput.apply {
                isEnabled = false
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
                isLongClickable = false
            }
            binding.weekdayRadio.buttonTintList = sheet.radioTint
            return
        }
        sheet.viewModel.monthlyOption.value = 0
        binding.dayText.text = "1"
        binding.dayIntervalText.text = "1"
        // The sheet's codes and the model copy below get matching values, day -1 and mode, ordinal
        // and weekday 1, so both start in step.
        sheet.monthlyDayCode = "-1"
        sheet.monthlyOrdinalCode = "1"
        sheet.monthlyWeekdayCode = "1"
        sheet.monthlyDayText = "1"
        val monthlyModel = sheet.viewModel.getMonthlyModel().copy(
            repeatInterval = 1L,
            monthlyRepeatDay = "-1",
            monthlyRepeatMode = "1",
            monthlyRepeatWeekDay = "1"
        )
        sheet.viewModel.setMonthlyModel(monthlyModel)
        binding.weekdayRadio.isChecked = true
        binding.dayRadio.isChecked = false
        binding.dayText.setTextColor(sheet.resources.getColor(2131099859,null))
        binding.dayIntervalText.setTextColor(sheet.resources.getColor(2131099859,null))
        binding.dayArrow.imageTintList = sheet.disabledTint
        binding.dayIntervalArrow.imageTintList = sheet.disabledTint
        binding.ordinalText.setTextColor(sheet.resources.getColor(2131100602,null))
        binding.ordinalArrow.imageTintList = sheet.accentTint
        binding.weekdayText.setTextColor(sheet.resources.getColor(2131100602,null))
        binding.weekdayArrow.imageTintList = sheet.accentTint
        binding.weekIntervalInput.setTextColor(sheet.resources.getColor(2131100602,null))
        binding.weekIntervalArrow.imageTintList = sheet.accentTint
        binding.dayRadio.buttonTintList = sheet.radioTint
        binding.ordinalLayout.isEnabled = true
        // Here the interval input is opened again for focus and typing, the reverse of what the
        // day branch does.
        binding.weekIntervalInput.apply {
            isEnabled = true
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            isLongClickable = true
            setTextColor(resources.getColor(2131100602,null))
        }
    }
}
