/*
 * Handles clicks in the reminder bottom sheet, with the mode fixed at construction choosing one of
 * three behaviours. Mode 0 opens a popup of days-before choices anchored to daysText and
 * highlights the current one. Mode 1 opens a Material date picker seeded from the saved reminder
 * date. Any other mode checks the sheet's switches and labels and then passes a ReminderModel to
 * fragment.applyReminder. Menu picks go to MenuItemClickHandler and date picks go to
 * PickerSelectionListener, and both receive the same fragment and binding. The listener keeps only
 * its three constructor values and reads everything else from the fragment at click time.
 */
package app.reminder.listeners

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.comments.nav.MenuItemClickHandler
import callbacks.ReminderAction
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.creation.data.ReminderModel
import androidx.core.content.ContextCompat
import databinding.AdvancedSearchBinding
import pickers.PickerSelectionListener
import java.util.Objects

/**
 * The fragment supplies the reminder state and its own switch binding, while binding is the layout
 * that holds daysText, dateText and timeText.
 */
class ReminderActionClickListener(
    private val fragment: ReminderBottomSheetFragment,
    private val binding: AdvancedSearchBinding,
    private val mode: Int
) : View.OnClickListener {

    /**
     * This constructor fixes mode at 2, which reaches the else branch, so a click validates and
     * applies the reminder.
     */
    constructor(
        binding: AdvancedSearchBinding,
        fragment: ReminderBottomSheetFragment
    ) : this(fragment, binding, 2)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val showAsDropDown = PopupMenu(fragment.context, binding.daysText).apply {
                    menuInflater.inflate(com.zoho.mail.task.R.menu.reminder_timings, this.getMenu())
                    setOnMenuItemClickListener(MenuItemClickHandler(1, fragment, binding))
                }

                // Maps the stored days-before count to its menu item id. Only 1 to 6, 10, 20 and
                // 30 have items, so a value such as 7 or 0 picks R.id.none.
                val checkedId = when (fragment.daysBefore) {
                    1 -> R.id.oneDayBefore
                    2 -> R.id.twoDaysBefore
                    3 -> R.id.threeDaysBefore
                    4 -> R.id.fourDaysBefore
                    5 -> R.id.fiveDaysBefore
                    6 -> R.id.sixDaysBefore
                    10 -> R.id.tenDaysBefore
                    20 -> R.id.twentyDaysBefore
                    30 -> R.id.thirtyDaysBefore
                    else -> R.id.none
                }

                // If the menu has no such item, findItem returns null and nothing is highlighted.
                // Otherwise the whole title is restyled with colour, bold and size spans.
                showAsDropDown.getMenu()?.findItem(checkedId)?.let { menuItem ->
                    val spannableTitle = SpannableString(menuItem.title)
                    // Requires the fragment's binding to be non-null, because the !! throws if it
                    // is null when the menu opens.
                    val highlightColor = ContextCompat.getColor(fragment.binding!!.root.context, R.color.overdue)
                    spannableTitle.setSpan(
                        ForegroundColorSpan(highlightColor),
                        0,
                        spannableTitle.length,
                        0
                    )
                    spannableTitle.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        spannableTitle.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Passing true makes 16 a density-independent size rather than raw pixels.
                    spannableTitle.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        spannableTitle.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Replacing the title is what makes the styled text appear in place of the
                    // plain one.
                    menuItem.title = spannableTitle
                }

                showAsDropDown.show()
            }
            1 -> {
                // A stored date of 0 counts as unset and falls back to the fragment's time
                val savedDate = (fragment.taskReminderModel.reminderDate.value as Long?) ?: 0L
                // Example: a saved value of null or 0 opens the picker at reminderTimeMillis,
                // while a saved 5000 opens it at 5000.
                val initialSelection = savedDate.takeIf { it != 0L } ?: fragment.reminderTimeMillis

                val constraintsBuilder = CalendarConstraints.Builder()
                    .setValidator(com.google.android.material.datepicker.f_2.b())
                val datePicker = MaterialDatePicker.Builder.datePicker()
                    .setTitleText("Select Reminder Date")
                    .setSelection(initialSelection)
                    .setTheme(2132083916)
                    .setCalendarConstraints(constraintsBuilder.build())
                    .build()
                constraintsBuilder.b(fragment.reminderTimeMillis)

                // The positive-button listener gets the chosen selection and forwards it, through
                // PickerSelectionListener, to a ReminderAction built with this fragment and
                // binding.
                datePicker.show(fragment.requireActivity().supportFragmentManager, "datePicker")
                datePicker.addOnPositiveButtonClickListener(
                    PickerSelectionListener(ReminderAction(21, fragment, binding), 4)
                )
            }
            else -> {
                val daysText: AppCompatTextView = binding.daysText
                // The exact placeholder text means no days-before option was picked. Any other
                // text passes this check on both the recurring and non-recurring paths.
                if (daysText.text.toString() == "Select Days") {
                    Toast.makeText(
                        fragment.context,
                        "Select a reminder for recurring tasks.",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // At least one delivery channel must be on. With both off, a toast is shown
                    // and the method returns without applying anything.
                    if (!fragment.binding!!.mailSwitch.isChecked &&
                        !fragment.binding!!.notificationSwitch.isChecked
                    ) {
                        Toast.makeText(
                            fragment.context,
                            "Select either Mail or Notification to receive reminders.",
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    // Overdue alerts need a due date only for non-recurring tasks. Recurring tasks
                    // pass this check even with no due date.
                    if (fragment.sharedViewModel.hasNoDueDate() && !fragment.isRecurring &&
                        fragment.binding!!.overdueSwitch.isChecked
                    ) {
                        Toast.makeText(
                            fragment.context,
                            "Set a due date to receive overdue notifications.",
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    if (!fragment.isRecurring) {
                        // Non-recurring reminders store selectedDate and selectedTime joined by
                        // one space, with reminderTimeMillis written as a decimal string.
                        val dateTime = "${fragment.selectedDate} ${fragment.selectedTime}"
                        val dateLabel = binding.dateText.text
                        val timeLabel = binding.timeText.text
                        Objects.toString(dateLabel)
                        Objects.toString(timeLabel)
                        val reminderValue = fragment.reminderTimeMillis.toString()
                        val overdueChecked = fragment.binding!!.overdueSwitch.isChecked
                        val notificationChecked = fragment.binding!!.notificationSwitch.isChecked
                        val mailChecked = fragment.binding!!.mailSwitch.isChecked
                        fragment.applyReminder(
                            ReminderModel(dateTime, reminderValue, overdueChecked, notificationChecked, mailChecked)
                        )
                    } else {
                        // Recurring reminders store the days-before count and its visible label
                        // instead, and pass true as the sixth argument, which the non-recurring
                        // path leaves to the constructor's default.
                        val daysValue = fragment.daysBefore.toString()
                        val daysLabel = daysText.text.toString()
                        val overdueChecked = fragment.binding!!.overdueSwitch.isChecked
                        val notificationChecked = fragment.binding!!.notificationSwitch.isChecked
                        val mailChecked = fragment.binding!!.mailSwitch.isChecked
                        fragment.applyReminder(
                            ReminderModel(daysValue, daysLabel, overdueChecked, notificationChecked, mailChecked, true)
                        )
                    }
                }
            }
        }
    }
}
