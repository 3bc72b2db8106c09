package app.creation.ui

import android.view.View
import android.widget.RadioButton
import app.ui.binding.YearlyBinding
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet

/**
 * Switches the yearly recurrence between two forms. Option 0 checks yearly_type_day, and any other
 * value checks yearly_type_date.
 */
internal class YearlyOptionClickListener(
    private val sheet: TaskRecurringBottomSheet,
    private val binding: YearlyBinding,
    private val view: View,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Option 0 sets mode 1 with month "0" and day "1" and empties the ordinal and weekday
        // codes. The day value field is enabled, and the ordinal, weekday and month widgets are
        // muted.
        if (option == 0) {
            sheet.yearlyMonthCode = "0"
            sheet.yearlyDayCode = "1"
            sheet.yearlyOrdinalCode = ""
            sheet.yearlyWeekdayCode = ""
            binding.yearlyOrdinalText.text = "First"
            binding.yearlyWeekdayText.text = "Sun"
            binding.yearlyMonthText.text = "Jan"
            view.findViewById<RadioButton>(R.id.yearly_type_date).isChecked = false
            view.findViewById<RadioButton>(R.id.yearly_type_day).isChecked = true
            sheet.viewModel.setYearlyRepeatMode(1)
            // The model is copied from the sheet codes, so they must be assigned before this copy.
            val model = sheet.viewModel.yearlyModel.copy(
                yearlyRepeatMonth = sheet.yearlyMonthCode,
                yearlyRepeatDay = sheet.yearlyDayCode,
                yearlyRepeatDayMonth = sheet.yearlyOrdinalCode,
                yearlyRepeatWeekDay = sheet.yearlyWeekdayCode
            )
            sheet.viewModel.saveYearly(model)
            binding.yearlyOrdinalText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
            binding.yearlyWeekdayText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
            binding.yearlyMonthLabelIcon.imageTintList = sheet.disabledTint
            binding.yearlyWeekdayIcon.imageTintList = sheet.disabledTint
            binding.yearlyMonthText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
            binding.yearlyOrdinalIcon.imageTintList = sheet.disabledTint
            binding.yearlyDayText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
            binding.yearlyDayValueText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
            binding.yearlyMonthIcon.imageTintList = sheet.accentTint
            binding.yearlyDayIcon.imageTintList = sheet.accentTint
            sheet.binding!!.yearlyBinding.yearlyDayValueText.apply {
                isEnabled = true
                isFocusable = true
                isFocusableInTouchMode = true
                isClickable = true
                isLongClickable = true
            }
            // radioTint goes on the radio just unchecked.
            view.findViewById<RadioButton>(R.id.yearly_type_date).buttonTintList = sheet.radioTint
            return
        }
        // Any other option sets mode 0, empties the day code, sets ordinal and weekday to "1", and
        // disables the day value field so it takes no focus or input.
        sheet.yearlyDayCode = ""
        sheet.yearlyMonthCode = "0"
        sheet.yearlyOrdinalCode = "1"
        sheet.yearlyWeekdayCode = "1"
        binding.yearlyDayText.text = "Jan"
        binding.yearlyDayValueText.text = "1"
        view.findViewById<RadioButton>(R.id.yearly_type_date).isChecked = true
        view.findViewById<RadioButton>(R.id.yearly_type_day).isChecked = false
        sheet.viewModel.setYearlyRepeatMode(0)
        // This copy is built from the sheet codes set just above, so they must come first.
        val model = sheet.viewModel.yearlyModel.copy(
            yearlyRepeatMonth = sheet.yearlyMonthCode,
            yearlyRepeatDay = sheet.yearlyDayCode,
            yearlyRepeatDayMonth = sheet.yearlyOrdinalCode,
            yearlyRepeatWeekDay = sheet.yearlyWeekdayCode
        )
        sheet.viewModel.saveYearly(model)
        binding.yearlyDayText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
        binding.yearlyDayValueText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
        binding.yearlyMonthIcon.imageTintList = sheet.disabledTint
        binding.yearlyDayIcon.imageTintList = sheet.disabledTint
        sheet.binding!!.yearlyBinding.yearlyDayValueText.apply {
            isEnabled = false
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = false
            isLongClickable = false
        }
        binding.yearlyOrdinalText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
        binding.yearlyWeekdayText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
        binding.yearlyMonthLabelIcon.imageTintList = sheet.accentTint
        binding.yearlyWeekdayIcon.imageTintList = sheet.accentTint
        binding.yearlyMonthText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
        binding.yearlyOrdinalIcon.imageTintList = sheet.accentTint
        // radioTint again lands on the radio just unchecked.
        view.findViewById<RadioButton>(R.id.yearly_type_day).buttonTintList = sheet.radioTint
    }
}
