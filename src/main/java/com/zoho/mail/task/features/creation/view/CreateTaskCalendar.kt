/*
 * Shows a Material date picker that blocks days before today and passes the picked day back as a
 * Date at local midnight.
 */
package com.zoho.mail.task.features.creation.view

import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Date
import java.util.TimeZone

// Opens the due-date picker of the creation sheets; days before today are disabled.
fun setCreateTaskCalendar(fragment: Fragment, tag: String, onDateSelected: (Date) -> Unit) {
    val datePicker = MaterialDatePicker.Builder.datePicker()
        .setCalendarConstraints(CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now()).build())
        .build()
    // The picker reports the day as UTC midnight in milliseconds, and subtracting the default
    // zone's offset gives local midnight of the same day. In UTC+5:30, for example, 00:00 UTC
    // becomes 18:30 UTC of the day before, which is 00:00 local.
    datePicker.addOnPositiveButtonClickListener { onDateSelected(Date(it - TimeZone.getDefault().getOffset(it))) }
    // The picker is shown through the caller's parent fragment manager under the given tag.
    datePicker.show(fragment.parentFragmentManager, tag)
}
