package app.reminder.listeners

import android.os.Bundle
import android.view.View
import app.attachments.ClickDispatcher
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeModel
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet

class ReminderTimeClickListener(private val is24Hour: Boolean, private val sheet: CustomReminderBottomSheet) : View.OnClickListener {

    override fun onClick(view: View) {
        // Defaults from a fresh TimeModel are set first, then replaced by the sheet's hour and
        // minute.
        val defaultModel = TimeModel(0)
        val hour = defaultModel.d
        val minute = defaultModel.e
        // Clock format 1 is 24-hour and 0 is 12-hour.
        val timeModel = TimeModel(if (is24Hour) 1 else 0)
        timeModel.e(minute)
        timeModel.g = if (hour >= 12) 1 else 0
        timeModel.d = hour
        val hourOfDay = sheet.hourOfDay
        // hourOfDay below 12 sets g to 0, otherwise 1. For example, 14 gives 1.
        timeModel.g = if (hourOfDay < 12) 0 else 1
        timeModel.d = hourOfDay
        timeModel.e(sheet.minuteOfHour)
        val picker = MaterialTimePicker()
        val bundle = Bundle()
        bundle.putParcelable("TIME_PICKER_TIME_MODEL", timeModel)
        bundle.putInt("TIME_PICKER_INPUT_MODE", 0)
        bundle.putInt("TIME_PICKER_TITLE_RES", 0)
        bundle.putCharSequence("TIME_PICKER_TITLE_TEXT", "Select Reminder Time")
        bundle.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0)
        bundle.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0)
        bundle.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0)
        // Arguments must be set before show, because the picker reads them from its bundle.
        picker.setArguments(bundle)
        picker.show(sheet.requireActivity().supportFragmentManager, "timePicker")
        picker.a.add(ClickDispatcher(3, picker, sheet))
    }
}
