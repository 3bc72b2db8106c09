package app.creation.ui

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.RecurringBinding
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet

/**
 * Switches the monthly recurrence between two forms. Option 0 checks monthly_on_radio, and any
 * other value checks monthly_day_radio.
 */
internal class RecurrenceTypeClickListener(
    private val sheet: TaskRecurringBottomSheet,
    private val binding: RecurringBinding,
    private val view: View,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Option 0 sets repeat mode 1, resets interval and day to 1, and mutes the day input and
        // disables it so it takes no focus or typing.
        if (option == 0) {
            sheet.viewModel.setMonthlyRepeatMode(1)
            val monthlyModel = sheet.viewModel.monthlyModel.copy(
                repeatInterval = 1L,
                monthlyRepeatDay = "1"
            )
            sheet.viewModel.saveMonthly(monthlyModel)
            binding.monthlyOrdinalText.text = "First"
            binding.monthlyWeekdayText.text = "Sun"
            binding.monthlyDayInput.setText("1")
            // These sheet codes carry the same "1" just saved in the model, so the two stay in
            // step.
            sheet.monthlyDayCode = "1"
            sheet.monthlyDayText = "1"
            view.findViewById<RadioButton>(R.id.monthly_day_radio).isChecked = false
            view.findViewById<RadioButton>(R.id.monthly_on_radio).isChecked = true
            // Count texts and start/end icons take active colours and the day widgets muted ones.
            // The other branch does the reverse.
            binding.repeatCountText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
            binding.endCountText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
            binding.startIcon.imageTintList = sheet.accentTint
            binding.endIcon.imageTintList = sheet.accentTint
            view.findViewById<MaterialTextView>(R.id.monthly_day_text).setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
            view.findViewById<AppCompatImageView>(R.id.monthly_day_icon).imageTintList = sheet.disabledTint
            sheet.binding!!.recurringBinding.monthlyWeekdayText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
            sheet.binding!!.recurringBinding.dayIcon.imageTintList = sheet.disabledTint
            sheet.binding!!.recurringBinding.monthlyDayInput.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
            sheet.binding!!.recurringBinding.weekdayIcon.imageTintList = sheet.disabledTint
            sheet.binding!!.recurringBinding.monthlyDayInput.apply {
                isEnabled = false
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
                isLongClickable = false
            }
            // radioTint goes on the radio just unchecked.
            view.findViewById<RadioButton>(R.id.monthly_day_radio).buttonTintList = sheet.radioTint
            return
        }
        // Any other option sets mode 0, saves day "-1" and weekday "1", and enables the day input
        // again.
        sheet.viewModel.setMonthlyRepeatMode(0)
        binding.repeatCountText.text = "1"
        binding.endCountText.text = "1"
        // These sheet codes mirror the values written to the model just below, so change them
        // together.
        sheet.monthlyDayCode = "-1"
        sheet.monthlyOrdinalCode = "1"
        sheet.monthlyWeekdayCode = "1"
        sheet.monthlyDayText = "1"
        val monthlyModel = sheet.viewModel.monthlyModel.copy(
            repeatInterval = 1L,
            monthlyRepeatDay = "-1",
            monthlyRepeatMode = "1",
            monthlyRepeatWeekDay = "1"
        )
        sheet.viewModel.saveMonthly(monthlyModel)
        view.findViewById<RadioButton>(R.id.monthly_day_radio).isChecked = true
        view.findViewById<RadioButton>(R.id.monthly_on_radio).isChecked = false
        binding.repeatCountText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
        binding.endCountText.setTextColor(sheet.resources.getColor(R.color.text_secondary,null))
        binding.startIcon.imageTintList = sheet.disabledTint
        binding.endIcon.imageTintList = sheet.disabledTint
        view.findViewById<MaterialTextView>(R.id.monthly_day_text).setTextColor(sheet.resources.getColor(R.color.text_primary,null))
        view.findViewById<AppCompatImageView>(R.id.monthly_day_icon).imageTintList = sheet.accentTint
        sheet.binding!!.recurringBinding.monthlyWeekdayText.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
        sheet.binding!!.recurringBinding.dayIcon.imageTintList = sheet.accentTint
        sheet.binding!!.recurringBinding.monthlyDayInput.setTextColor(sheet.resources.getColor(R.color.text_primary,null))
        sheet.binding!!.recurringBinding.weekdayIcon.imageTintList = sheet.accentTint
        // radioTint again lands on the radio just unchecked.
        view.findViewById<RadioButton>(R.id.monthly_on_radio).buttonTintList = sheet.radioTint
        sheet.binding!!.recurringBinding.ordinalLayout.isEnabled = true
        sheet.binding!!.recurringBinding.monthlyDayInput.apply {
            isEnabled = true
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            isLongClickable = true
            setTextColor(resources.getColor(R.color.text_primary,null))
        }
    }
}
