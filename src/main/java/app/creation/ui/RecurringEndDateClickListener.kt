package app.creation.ui

import com.zoho.mail.task.R
import android.view.View
import app.datepicker.DatePickerBuilder
import com.google.android.material.datepicker.a_2
import com.google.android.material.datepicker.f_2
import com.google.android.material.datepicker.p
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
    val binding: LayoutEndOptionsBinding,
    val kind: Int
) : View.OnClickListener {

    /**
     * Kinds 0 and 1 open the end-type menu. Any other kind opens the until-date picker.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> {
                sheet.showRepeatPopup(binding.endOn, R.menu.recur_types)
            }
            else -> {
                val constraintsBuilderRange = f_2.b()
                val constraintsBuilder = a_2()
                constraintsBuilder.e = constraintsBuilderRange

                val materialDateBuilder: DatePickerBuilder = DatePickerBuilder.create()
                materialDateBuilder.titleText = "Select Until Date"
                materialDateBuilder.inputMode = 0
                materialDateBuilder.themeResId = R.style.DatePickerThemeDark
                materialDateBuilder.calendarConstraints = constraintsBuilder.a()

                var startDate = sheet.endDateText
                startDate?.let {
                    // The stored text is parsed in UTC with the same pattern used when a pick is
                    // written back. That way the stored day and the preselected day match
                    // regardless of the device's offset.
                    val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                    val TZ: TimeZone = TimeZone.getTimeZone("UTC")
                    dateFormat.timeZone = TZ
                    dateFormat.parse(startDate)?.also { unParsedDate ->
                        materialDateBuilder.selection = unParsedDate.time
                    } ?: run {
                        materialDateBuilder.selection = p.C()
                    }
                } ?: run {
                    // With no stored end date, the preselection falls back to p.C().
                    materialDateBuilder.selection = p.C()
                }
                val picker: p = materialDateBuilder.build()
                picker.show(sheet.requireActivity().supportFragmentManager, "datePicker")
                // The callback receives the selection as epoch milliseconds. Formatting it in UTC
                // keeps the day the picker reported.
                picker.w {
                    val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                    val TZ: TimeZone = TimeZone.getTimeZone("UTC")
                    dateFormat.timeZone = TZ
                    val date: String = dateFormat.format(Date(it))
                    sheet.endDateText = date
                    binding.removeDao.text = date
                }
            }
        }
    }
}
