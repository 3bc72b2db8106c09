/*
 * Opens a Material time picker on click, preset to the sheet's current hour and minute in the 12-
 * or 24-hour format passed in. Confirming hands the picker and sheet to ClickDispatcher with mode
 * 3.
 */
package app.reminder.listeners

import android.view.View
import app.attachments.ClickDispatcher
import com.google.android.material.timepicker.MaterialTimePicker
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet

class ReminderTimeClickListener(private val is24Hour: Boolean, private val sheet: CustomReminderBottomSheet) : View.OnClickListener {

    override fun onClick(view: View) {
        // Clock format 1 is 24-hour and 0 is 12-hour; the picker opens at the sheet's hour and minute.
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(if (is24Hour) 1 else 0)
            .setHour(sheet.hourOfDay)
            .setMinute(sheet.minuteOfHour)
            .setInputMode(0)
            .setTitleText("Select Reminder Time")
            .build()
        picker.show(sheet.requireActivity().supportFragmentManager, "timePicker")
        // A new picker and listener are built on each click, so each dialog reports only its own
        // choice.
        picker.addOnPositiveButtonClickListener(ClickDispatcher(3, picker, sheet))
    }
}
