/*
 * Opens a Material time picker on click, preset to the fragment's selected hour and minute and
 * shown in 12- or 24-hour format according to is24Hour. On confirm, a ClickHandler receives the
 * fragment, the picker and the shared timeHolder, so the chosen time flows back through that
 * handler.
 */
package app.reminder.listeners

import android.view.View
import app.adapters.ClickHandler
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment

class ReminderSheetTimeClickListener(
    private val is24Hour: Boolean,
    private val fragment: ReminderBottomSheetFragment,
    private val timeHolder: kotlin.jvm.internal.Ref.LongRef,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val tag = "timePicker"

        val timePickerDialog = MaterialTimePicker.Builder()
            .setTimeFormat(if (is24Hour) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(fragment.selectedHour)
            .setMinute(fragment.selectedMinute)
            .setTitleText("Select Reminder Time")
            .build()

        // Show the TimePickerDialog
        timePickerDialog.show(fragment.requireActivity().supportFragmentManager, tag)

        // Add a listener to capture the selected time
        timePickerDialog.addOnPositiveButtonClickListener(
            ClickHandler(fragment, timePickerDialog, timeHolder, 24)
        )
    }
}
