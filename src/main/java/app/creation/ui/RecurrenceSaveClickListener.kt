/*
 * Handles the recurrence sheet's two buttons, chosen by kind: kind 0 publishes a clear flag, and
 * any other kind validates the sheet's inputs and builds one recurrence model for the selected
 * type id. Results go back through the current back stack entry's saved state and through a
 * fragment result, under a key per type. The end settings are resolved first and then the type's
 * own interval, and both steps write the text they read into sheet fields. Any failed check shows
 * a toast and returns before anything is published or dismissed, so the sheet stays open for
 * correction.
 */
package app.creation.ui

import android.view.View
import android.widget.Toast
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.tasks.util.parseDateMillis
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import task.creation.jobs.AlertCancelListener
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel

/**
 * [View.OnClickListener] for the clear action and the save action (creation of recurrence Model class)
 * in [TaskRecurringBottomSheet]
 */
class RecurrenceSaveClickListener(
    val sheet: TaskRecurringBottomSheet,
    val kind: Int
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val repeatResult = true
                // The clear flag goes out on both channels under the same key, so a listener on
                // either the saved state handle or the fragment result API receives it.
                sheet.findNavController()
                    .currentBackStackEntry
                    ?.savedStateHandle?.set("CLEAR", true)
                sheet.setFragmentResult(
                    "CLEAR",
                    bundleOf(Pair("CLEAR", repeatResult))
                )
                // Dismissal comes only after both results are set; with no dialog attached the
                // safe call makes it a no-op.
                sheet.dialog?.dismiss()
            }
            else -> {
                // Save needs a selected recurrence type; a null selectedType throws here before
                // any input is read.
                val selectedModel = sheet.selectedType!!

                // End type 1 reads the end date, end type 3 reads the occurrence count
                when (sheet.endType) {
                    1 -> {
                        sheet.endDateText =
                                sheet.binding!!.ending.untilDateText.text.toString()
                    }
                    3 -> {
                        sheet.endDateText =
                                sheet.binding!!.ending.countInput.text.toString()
                    }
                }
                // Each branch below assigns all three values exactly once, as Kotlin's definite
                // assignment requires; values that do not apply to the chosen end type get "" or
                // "0".
                val endType: Int
                val endValue: String
                val endCount: String

                when (sheet.endType) {
                    3 -> {
                        endCount = sheet.binding!!.ending.countInput.text.toString()
                        try {
                            // Blank text or a value below 1 fails the check, and non-integer text
                            // makes toInt throw into the catch. Because only the blank test trims,
                            // " 5" with a leading space also ends in the catch, while "0" fails
                            // the range test.
                            if (endCount.trim() == "" || endCount.toInt() < 1) {
                                Toast.makeText(
                                    sheet.requireContext(),
                                    "Please enter a valid recurrence.",
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                        } catch (e: Exception) {
                            Toast.makeText(sheet.requireContext(), "Please enter a valid recurrence.", Toast.LENGTH_LONG).show()
                            return
                        }
                        // An occurrence-count end carries its number in endCount and leaves
                        // endValue empty.
                        endType = 3
                        endValue = ""
                    }
                    1 -> {
                        endValue = sheet.binding!!.ending.untilDateText.text.toString()
                        // The end date is rejected only when it falls before the due date and a
                        // due date is set; a due date of 0L lets any end date pass.
                        if (parseDateMillis(endValue) < sheet.args.dueDate&&sheet.args.dueDate!=0L
                        ) {
                            Toast.makeText(
                                sheet.requireContext(),
                                "Select a valid recurrence end date.",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        endType = 1
                        endCount = "0"
                    }
                    else -> {
                        // Any other end type, including none chosen, is sent as type 2 with an
                        // empty end value and count "0".
                        endCount = "0"
                        endType = 2
                        endValue = ""
                    }
                }
                when (sheet.selectedType!!.id) {
                    // Ids 0 and 1 both build a daily model from the daily interval field, and that
                    // text is kept in endCountText.
                    0, 1 -> {
                        sheet.endCountText = sheet.binding!!.daily.countInput.text.toString()
                        try {
                            if (sheet.endCountText.trim() == "" || sheet.endCountText.toInt() < 1) {
                                Toast.makeText(
                                    sheet.requireContext(),
                                    "Please enter a valid daily recurrence.",
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                        } catch (e: Exception) {
                            Toast.makeText(sheet.requireContext(), "Please enter a valid daily recurrence.", Toast.LENGTH_LONG).show()
                            return
                        }

                        // toLong cannot fail here because the same text has already passed toInt
                        // and the range check.
                        val commentModel = TaskRecurringDailyModel(
                            sheet.endCountText.toLong(),
                            sheet.endDateDisabled,
                            1L,
                            endType.toLong(),
                            endValue,
                            endCount
                        )

                        sheet.findNavController().currentBackStackEntry?.savedStateHandle?.set("FROM RECURRING", commentModel)
                        sheet.setFragmentResult("FROM RECURRING", bundleOf(Pair("FROM RECURRING", commentModel)))
                    }
                    2 -> {
                        // The unchecked cast throws if the adapter's items are not an ArrayList.
                        val weekDayItems = sheet.taskRecurringWeekDaysAdapter.items as ArrayList<AlertCancelListener>
                        var weekDays = ""
                        // Checked day ids are joined with a trailing comma, so checked ids 2 and 4
                        // give "2,4,".
                        for (i in 0 until weekDayItems.size) {
                            if (weekDayItems[i].checked) weekDays = weekDays + weekDayItems[i].id + ","
                        }
                        // With no day checked, the fallback "1,3" is used, and it has no trailing
                        // comma.
                        if (weekDays.isEmpty()) weekDays = "1,3"

                        // The weekly interval is stored in the same endCountText field that the
                        // daily branch uses.
                        sheet.endCountText = sheet.binding!!.weekly.intervalInput.text.toString()
                        try {
                            if (sheet.endCountText.trim() == "" || sheet.endCountText.toInt() < 1) {
                                Toast.makeText(
                                    sheet.requireContext(),
                                    "Please enter a valid weekly recurrence.",
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                        } catch (e: Exception) {
                            Toast.makeText(sheet.requireContext(), "Please enter a valid weekly recurrence.", Toast.LENGTH_LONG).show()
                            return
                        }
                        val commentModel =
                            TaskRecurringWeeklyModel(
                                sheet.endCountText.toLong(),
                                2,
                                weekDays,
                                endType.toLong(),
                                endValue,
                                endCount
                            )
                        sheet.findNavController().currentBackStackEntry?.savedStateHandle?.set("FROM RECURRING WEEKLY", commentModel)
                        sheet.setFragmentResult("FROM RECURRING WEEKLY", bundleOf(Pair("FROM RECURRING WEEKLY", commentModel)))
                    }
                    3 -> {
                        // monthlyOption must hold a value. Only option 0 reads and checks the
                        // interval text; for other options monthlyDayText keeps its earlier value,
                        // which must still be numeric or toLong at model creation throws.
                        val recurrOn = sheet.viewModel.monthlyOption.value!!
                        if (recurrOn == 0) {
                            sheet.monthlyDayText = sheet.binding!!.monthly.weekIntervalInput.text.toString()
                            try {
                                if (sheet.monthlyDayText.trim() == "" || sheet.monthlyDayText.toInt() < 1) {
                                    Toast.makeText(
                                        sheet.requireContext(),
                                        "Please enter a valid monthly recurrence.",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                            } catch (e: Exception) {
                                Toast.makeText(sheet.requireContext(), "Please enter a valid monthly recurrence.", Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                        // The day, ordinal and weekday codes come from sheet state set elsewhere,
                        // not from this listener.
                        val commentModel =
                            TaskRecurringMonthlyModel(
                                sheet.monthlyDayText.toLong(),
                                3,
                                sheet.monthlyDayCode,
                                endType.toLong(),
                                endValue,
                                sheet.monthlyOrdinalCode,
                                sheet.monthlyWeekdayCode,
                                endCount
                            )
                        sheet.findNavController().currentBackStackEntry?.savedStateHandle?.set("FROM RECURRING MONTHLY", commentModel)
                        sheet.setFragmentResult("FROM RECURRING MONTHLY", bundleOf(Pair("FROM RECURRING MONTHLY", commentModel)))
                    }
                    4 -> {
                        // Only option 1 reads and checks the day field; the text is stored in
                        // yearlyDayCode and passed on as a string without conversion.
                        val recurrOn = sheet.viewModel.yearlyOption.value!!
                        if (recurrOn == 1) {
                            sheet.yearlyDayCode = sheet.binding!!.yearly.dayInput.text.toString()
                            try {
                                if (sheet.yearlyDayCode.trim() == "" || sheet.yearlyDayCode.toInt() < 1) {
                                    Toast.makeText(
                                        sheet.requireContext(),
                                        "Please enter a valid yearly recurrence.",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                            } catch (e: Exception) {
                                Toast.makeText(sheet.requireContext(), "Please enter a valid yearly recurrence.", Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                        val commentModel =
                            TaskRecurringYearlyModel(
                                4L,
                                endType.toLong(),
                                endValue,
                                endCount,
                                sheet.yearlyMonthCode,
                                sheet.yearlyDayCode,
                                sheet.yearlyWeekdayCode,
                                sheet.yearlyWeekdayCodeRaw
                            )
                        // The yearly model is delivered only as a fragment result; no saved-state
                        // entry is written for it.
                        sheet.setFragmentResult("FROM RECURRING YEARLY", bundleOf(Pair("FROM RECURRING YEARLY", commentModel)))
                    }
                }
                // Reached only after every check passed; a selected type id outside 0 to 4
                // publishes nothing but still dismisses the sheet.
                sheet.dialog?.dismiss()
            }
        }
    }
}
