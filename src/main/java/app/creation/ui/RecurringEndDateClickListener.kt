/*
 * Drives the end-of-recurrence controls: kinds 0 and 1 open the end-type popup anchored on the end
 * option text, and any other kind opens a calendar date picker. The picker only allows days from
 * today forward and is preselected from the sheet's stored end date or today. On confirm, the
 * chosen day is written back as MM/dd/yyyy text to both the sheet field and the visible until-date
 * text.
 */
package app.creation.ui

import com.zoho.mail.task.R
import android.view.View
import app.ui.binding.RecurringEndBinding
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * [View.OnClickListener] for the end options in [TaskRecurringBottomSheet]: shows the end type popup
 * or opens the until-date picker dialog.
 */
class RecurringEndDateClickListener(
    val sheet: TaskRecurringBottomSheet,
    val binding: RecurringEndBinding,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> {
                sheet.showRepeatPopup(binding.endOptionText, R.menu.recur_types)
            }
            else -> {
                // DateValidatorPointForward.now() disables every day before today in the picker.
                val constraintsBuilderRange = DateValidatorPointForward.now()
                val constraintsBuilder = CalendarConstraints.Builder()
                constraintsBuilder.setValidator(constraintsBuilderRange)

                val materialDateBuilder = MaterialDatePicker.Builder.datePicker()
                materialDateBuilder.setTitleText("Select Until Date")
                // Input mode 0 opens the calendar grid instead of text entry.
                materialDateBuilder.setInputMode(0)
                materialDateBuilder.setTheme(2132083916)
                materialDateBuilder.setCalendarConstraints(constraintsBuilder.build())

                var startDate = sheet.endDateText
                startDate?.let {
                    val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                    val TZ: TimeZone = TimeZone.getTimeZone("UTC")
                    dateFormat.timeZone = TZ
                    // endDateText must be null or a MM/dd/yyyy date; other text makes parse throw
                    // ParseException. Parsing in UTC matches the UTC millis the picker works in.
                    dateFormat.parse(startDate)?.also { unParsedDate ->
                        materialDateBuilder.setSelection(unParsedDate.time)
                    } ?: run {
                        materialDateBuilder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    }
                } ?: run {
                    // With no stored end date, the preselection falls back to MaterialDatePicker.todayInUtcMilliseconds().
                    materialDateBuilder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                }
                val picker: MaterialDatePicker<Long> = materialDateBuilder.build()
                picker.show(sheet.requireActivity().supportFragmentManager, "datePicker")
                // Registering after show still works, because the listener only runs on a later
                // confirm tap.
                picker.addOnPositiveButtonClickListener {
                    val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                    val TZ: TimeZone = TimeZone.getTimeZone("UTC")
                    dateFormat.timeZone = TZ
                    // The selection is UTC midnight of the picked day, so formatting in UTC yields
                    // that same day in every device time zone. Local-time formatting would shift
                    // it to the previous day west of UTC.
                    val date: String = dateFormat.format(Date(it))
                    sheet.endDateText = date
                    binding.untilDateText.text = date
                }
            }
        }
    }
}
