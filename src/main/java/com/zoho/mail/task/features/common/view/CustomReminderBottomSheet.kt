package com.zoho.mail.task.features.common.view

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

import reminder.ReminderSheetBinding

import views.hide

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import app.reminder.listeners.ReminderClickListener
import app.reminder.listeners.ReminderTimeClickListener
import app.reminder.listeners.ReminderToggleListener

/**
 * Screen that lets the user pick a custom reminder date and time for a task.
 *
 * The date and time values open pickers, and two switches toggle the
 * reminder options.
 */
@AndroidEntryPoint
class CustomReminderBottomSheet : Fragment() {

    /**
     * View binding for this screen, set in [onCreateView].
     */
    var binding: ReminderSheetBinding? = null

    /**
     * Whether the custom reminder time has been selected.
     */
    var timeSelected: Boolean = true

    var attachedOnce: Boolean = true

    /**
     * Time string (`HH:mm:ss`) of the selected reminder.
     */
    var timeText: String = "12:00"

    /**
     * Date string (`MM/dd/yyyy`) of the selected reminder.
     */
    var dateText: String = "12:00"

    /**
     * Formatter for the full time string (`HH:mm:ss`).
     */
    val timeWithSecondsFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    /**
     * Formatter for displaying and parsing the reminder date (`MM/dd/yyyy`).
     */
    val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)

    /**
     * The selected reminder timestamp in milliseconds.
     */
    var reminderTimeMillis: Long = 0

    /**
     * Selected hour of day.
     */
    var hourOfDay: Int = 0

    /**
     * Selected minute of the hour.
     */
    var minuteOfHour: Int = 0

    private var isPickerShowing: Boolean = false

    /**
     * Time formatter applied to the displayed time value (`hh:mm a`
     * or `HH:mm` depending on the 24-hour setting).
     */
    var timeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

    /**
     * Inflates the layout and returns its root view.
     *
     * @param container The parent view group the fragment UI attaches to.
     *
     * @return The fragment's root coordinator layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReminderSheetBinding.inflate(inflater, container, false)
        val coordinatorLayout: CoordinatorLayout = binding!!.root

        return coordinatorLayout
    }

    /**
     * Wires up the pickers and switches and shows a default reminder
     * one minute from now.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.contentLayout.hide()

        // The device 12/24-hour setting, read once here and handed to the time picker listener.
        val timeFromat = DateFormat.is24HourFormat(context)
        val timeClickListener = ReminderTimeClickListener(timeFromat, this@CustomReminderBottomSheet)
        binding!!.timeValue.setOnClickListener(timeClickListener)

        // The date value and the custom value share one listener class, and the trailing 0 and 1
        // keep them apart.
        val dateClickListener = ReminderClickListener(this@CustomReminderBottomSheet, binding!!, 0)
        binding!!.dateValue.setOnClickListener(dateClickListener)

        // The toggle listener is shared too: 0 belongs to switchFirst and 1 to switchSecond.
        val firstReminderToggleListener = ReminderToggleListener(this@CustomReminderBottomSheet, 0)
        binding!!.switchFirst.setOnCheckedChangeListener(firstReminderToggleListener)

        val customReminderToggleListener = ReminderToggleListener(this@CustomReminderBottomSheet, 1)
        binding!!.switchSecond.setOnCheckedChangeListener(customReminderToggleListener)

        val customReminderClickListener = ReminderClickListener(this@CustomReminderBottomSheet, binding!!, 1)
        binding!!.customValue.setOnClickListener(customReminderClickListener)

        // This must run before the time is formatted below, or the first shown time ignores the
        // 24-hour setting.
        if (DateFormat.is24HourFormat(context)) {
            timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        }

        val calendar = Calendar.getInstance()
        // The default reminder is one minute ahead of now. At 09:59:30 this gives 10:00:30.
        var timestamp = calendar.timeInMillis + 60_000
        // Hour and minute are read from timestamp.
        calendar.timeInMillis = timestamp
        this@CustomReminderBottomSheet.hourOfDay = calendar[Calendar.HOUR_OF_DAY]
        this@CustomReminderBottomSheet.minuteOfHour = calendar[Calendar.MINUTE]
        this@CustomReminderBottomSheet.reminderTimeMillis = timestamp.toLong()

        // SimpleDateFormat.format takes a Long as epoch milliseconds, so no Date wrapper is
        // needed.
        val formattedDate = dateFormat.format(timestamp)
        val formattedTime = timeFormat.format(timestamp)
        binding!!.timeValue.text = formattedTime
        binding!!.dateValue.text = formattedDate
        timeSelected = true
        // timeText always keeps the HH:mm:ss form, whatever 12/24-hour format the screen shows.
        this@CustomReminderBottomSheet.timeText =
            timeWithSecondsFormat.format(timestamp)

        // dateText is the same MM/dd/yyyy string shown in dateValue.
        this@CustomReminderBottomSheet.dateText = formattedDate

        ViewCompat.setOnApplyWindowInsetsListener(binding!!.sheetRoot) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply horizontal system bar insets to match edge-to-edge layout.
            v.updatePadding(
                left = systemBars.left,
                right = systemBars.right
            )

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

    }


}
