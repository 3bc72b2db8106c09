/*
 * Handles two kinds of click on the custom reminder sheet. Mode 0 opens a date picker that allows
 * only today onward, and a confirmed date goes to SwitchCallback with the sheet and binding. Any
 * other mode packs the sheet's date, time and toggle state into a ReminderModel. It places that
 * model in the saved state of the previous back stack entry, then navigates up.
 */
package app.reminder.listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import app.annotation.Logger
import app.annotation.SwitchCallback
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet
import com.zoho.mail.task.features.creation.data.ReminderModel
import reminder.ReminderSheetBinding

class ReminderClickListener(private val sheet: CustomReminderBottomSheet, private val binding: ReminderSheetBinding, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Dates before the current moment are blocked, and the picker opens with today's
                // UTC date selected.
                val constraints = DateValidatorPointForward.now()
                val builder = CalendarConstraints.Builder()
                builder.setValidator(constraints)
                val options = MaterialDatePicker.Builder.datePicker()
                options.setTitleText("Select Reminder Date")
                options.setTheme(2132083916)
                options.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                options.setCalendarConstraints(builder.build())
                val picker = options.build()
                picker.show(sheet.requireActivity().supportFragmentManager, "datePicker")
                picker.addOnPositiveButtonClickListener { SwitchCallback(20, sheet, binding).invoke(it) }
            }
            else -> {
                // The model carries two strings: one joined from the sheet's stored date and time
                // text, and one from what the binding's views currently show.
                val s = sheet.dateText + " " + sheet.timeText
                Logger.log("reminder string :  ", s, "message")
                val text = binding.dateValue.text
                val text1 = binding.timeValue.text
                val s1 = "$text $text1"
                val model = ReminderModel(s, s1, sheet.timeSelected, sheet.attachedOnce)
                val ctrl = sheet.findNavController()
                val entry = ctrl.previousBackStackEntry
                val handle = entry?.savedStateHandle
                // The previous entry's handle is how the screen below receives the result; with no
                // previous entry the model is dropped, yet navigation up still happens.
                handle?.set("FROM REMINDER", model)
                sheet.findNavController().navigateUp()
            }
        }
    }
}
