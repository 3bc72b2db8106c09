/*
 * Lets the user pick a reminder for a task in a full-height bottom sheet and hands the result back
 * through navigation. onViewCreated first seeds a time one minute ahead. It then lets the
 * activity-scoped TaskReminderModel override that: a stored startTime sets the date and time, and
 * a true silent flag switches to a days-before layout. The time and date pickers each rewrite part
 * of reminderTime and the matching display string, while the three switches write straight into
 * the view model. Save and remove both go through sendResult, which publishes a ReminderModel and
 * closes the dialog.
 */
package com.zoho.mail.task.features.common.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.reminder.listeners.HiltBottomSheetBase
import app.reminder.listeners.ReminderBottomSheetArgs
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentReminderBottomSheetBinding
import views.show
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@AndroidEntryPoint
class ReminderBottomSheetFragment : HiltBottomSheetBase(0) {

    /**
     * Assigned in onCreateView and read with !! afterwards, so it is only usable while the view
     * exists.
     */
    var viewBinding: FragmentReminderBottomSheetBinding? = null
    /**
     * Set only when the view model's silent flag is true; it makes Save send the days-before form
     * instead of a date and time.
     */
    private var isDaysMode: Boolean = false
    /**
     * Day count taken from a positive reminder id in days mode and sent as text on Save; it stays
     * 0 for the same-day and unset cases.
     */
    var daysBefore = 0
    /**
     * Hour (0 to 23) and minute that seed the time picker, kept in step with reminderTime by the
     * initial seeding, a stored start time and the picker itself.
     */
    internal var selectedHour = 0
    internal var selectedMinute = 0
    /**
     * Reminder moment in epoch milliseconds; each picker changes only its own fields of it, and
     * Save sends it as a decimal string.
     */
    var reminderTime = 0L
    /**
     * Scoped to the activity, so switch changes and stored values outlive this sheet.
     */
    val reminderModel: TaskReminderModel by activityViewModels()
    private val args: ReminderBottomSheetArgs by navArgs()
    /**
     * Display strings joined with a space on Save; onViewCreated replaces both initial values
     * before any click can happen.
     */
    var selectedDate: String = "12:00"
    var selectedTime: String = "12:00"
    private val secondsFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private val numericDateFormat: SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
    /**
     * Twelve-hour pattern by default, swapped for HH:mm in onViewCreated when the device uses
     * 24-hour time.
     */
    var timeFormat: SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
    val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    override fun getTheme(): Int {
        return com.zoho.mail.task.R.style.TaskMailBottomSheetDialogStyle
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws unless the superclass returns a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetBehavior = bottomSheetDialog.behavior
        // Once shown, the sheet opens fully expanded at 96% of the screen height and cannot be
        // dragged; on a 2400 px tall screen the peek height is 2304 px.
        bottomSheetDialog.setOnShowListener { dialogInterface ->
            val displayMetrics = resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val fixedSheetHeight = (screenHeight * 0.96).toInt()
            bottomSheetBehavior.peekHeight = fixedSheetHeight
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.isDraggable = false
        }
        return bottomSheetDialog
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = FragmentReminderBottomSheetBinding.inflate(inflater, container, false)
        viewBinding = view
        return view.root
    }

    override fun onStart() {
        super.onStart()

        // Asks for dark status-bar icons in the dialog window, to suit a light sheet background.
        dialog?.window?.let { window ->
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightStatusBars = true
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding!!
        // Read once here; it picks the clock face of the time picker.
        val is24Hour = DateFormat.is24HourFormat(context)
        // This copy is taken before reminderTime is assigned further down, so it starts at 0. The
        // time picker updates both this local value and reminderTime.
        var pickedTime = reminderTime

        // Each tap builds a fresh picker preset to the last selected hour and minute, themed by
        // the current night mode.
        binding.timeText.setOnClickListener {
            val isDarkTheme = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
            val theme = if (isDarkTheme) R.style.AppMaterialTimePicker else R.style.LightTimePicker

            MaterialTimePicker.Builder()
                .setTimeFormat(if (is24Hour) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
                .setHour(selectedHour)
                .setMinute(selectedMinute)
                .setTitleText(resources.getString(com.zoho.mail.task.R.string.milestone_detail_set_due_time))
                .setTheme(theme)
                .build().apply {
                    addOnPositiveButtonClickListener {
                        selectedHour = hour
                        selectedMinute = minute
                        val calendar = Calendar.getInstance()
                        // Only the hour and minute of reminderTime are changed. The seconds are
                        // zeroed so the result lands exactly on the chosen minute.
                        calendar.timeInMillis = reminderTime
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour)
                        calendar.set(Calendar.MINUTE, selectedMinute)
                        calendar.set(Calendar.SECOND, 0)
                        pickedTime = calendar.timeInMillis
                        reminderTime = pickedTime
                        // Formats in 12-hour form with the default locale, because bindTime splits
                        // and reparses exactly this pattern.
                        val time = SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.time)
                        bindTime(time)
                    }
                }.show(childFragmentManager, "")
        }

        // The date picker changes only the day of reminderTime; its hour and minute stay as they
        // were.
        binding.dateText.setOnClickListener {
            val isDarkTheme = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
            val theme = if (isDarkTheme) R.style.AppMaterialTimePicker else R.style.LightTimePicker
            val picker =  MaterialDatePicker.Builder.datePicker()
            picker.setTheme(theme)
            picker.setSelection(reminderTime)

            // MaterialDatePicker works in UTC millis. The zone offset at this moment is subtracted
            // before the picker opens; on confirm the chosen UTC day is applied to the stored time
            // of day. At UTC+5:30 that offset is 19,800,000 ms.
            val userTimeZone = TimeZone.getDefault()
            val offset = userTimeZone.getOffset(System.currentTimeMillis())
            picker.setTitleText(resources.getString(com.zoho.mail.task.R.string.milestone_detail_set_due_date))
            // This second selection replaces the one set above, so the picker opens on the shifted
            // value.
            picker.setSelection(reminderTime - offset)
            val datePicker = picker.build()
            datePicker.show(childFragmentManager, datePicker.toString())

            datePicker.addOnPositiveButtonClickListener {
                // The picked value is read in a UTC calendar so the zone does not move its day.
                // Year, month and day then go into a local calendar that holds reminderTime. For
                // example, picking the 9th with 15:07 stored gives the 9th at 15:07.
                val pickedDay = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = it }
                val merged = Calendar.getInstance().apply { timeInMillis = reminderTime }
                merged.set(pickedDay.get(Calendar.YEAR), pickedDay.get(Calendar.MONTH), pickedDay.get(Calendar.DAY_OF_MONTH))
                reminderTime = merged.timeInMillis
                datePicker.dismiss()
                val date = SimpleDateFormat(
                    "dd MMM yyyy",
                    Locale.ENGLISH
                ).format(reminderTime)
                binding.dateText.text = date
                selectedDate = date
            }
        }

        val result = reminderViewModel().repeating.value ?: false
        val result1 = reminderViewModel().silent.value ?: false
        if(args.taskObject!=null){
            args.taskObject!!
        }
        // Switch states are set before their listeners are attached further down, so these initial
        // values are not written back into the view model.
        if(result){
            binding.popupSwitch.isChecked = true
        }else{
            binding.popupSwitch.isChecked = false
        }
        val result2 = reminderViewModel().allDay.value ?: false
        if(result2){
            binding.emailSwitch.isChecked = true
        }else{
            binding.emailSwitch.isChecked = false
        }
        // notifyEnabled counts as on when unset, unlike the other two flags, which default to off.
        val result3 = reminderViewModel().notifyEnabled.value ?: true
        if(result3){
            binding.notificationSwitch.isChecked = true
        }else{
            binding.notificationSwitch.isChecked = false
        }
        binding.notificationSwitch.setOnCheckedChangeListener { _, isChecked -> reminderViewModel().notifyEnabled.value = isChecked }
        binding.emailSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            reminderViewModel().allDay.value = isChecked
        }
        binding.popupSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            reminderViewModel().repeating.value = isChecked
        }
        // In days mode the payload carries the day count and the label text, with the final flag
        // true. Otherwise it carries the joined date and time strings and reminderTime in
        // milliseconds. All three switch states go in either way.
        binding.saveButton.setOnClickListener {
            sendResult(if (isDaysMode) ReminderModel(daysBefore.toString(), binding.daysText.text.toString(), binding.popupSwitch.isChecked, binding.notificationSwitch.isChecked, binding.emailSwitch.isChecked, true)
                else ReminderModel("$selectedDate $selectedTime", reminderTime.toString(), binding.popupSwitch.isChecked, binding.notificationSwitch.isChecked, binding.emailSwitch.isChecked))
        }
        binding.removeButton.setOnClickListener{
            // Remove sends a ReminderModel built with its default arguments.
            sendResult(ReminderModel())
        }

        if(DateFormat.is24HourFormat(context)){
            timeFormat = SimpleDateFormat("HH:mm",Locale.ENGLISH)
        }

        // The default reminder is one minute from now with the seconds kept: at 10:15:30 it
        // becomes 10:16:30, giving hour 10 and minute 16.
        val c = Calendar.getInstance()
        val selectedMillis: Long = c.timeInMillis +60000
        c.timeInMillis = selectedMillis
        selectedHour = c.get(Calendar.HOUR_OF_DAY)
        selectedMinute = c.get(Calendar.MINUTE)
        reminderTime = selectedMillis

        val formattedDate = dateFormat.format(selectedMillis)
        val formattedTime = timeFormat.format(selectedMillis)

        viewBinding!!.timeText.text = formattedTime
        viewBinding!!.dateText.text = dateFormat.format(selectedMillis)
        selectedTime = timeFormat.format(selectedMillis)
        selectedDate = formattedDate

        // A non-zero stored start time overrides that default and offers removal. Here the time
        // text comes from timeFormat, not from the picker's h:mm a pattern.
        val date2 = reminderViewModel().startTime.value ?: 0L
        if (date2 != 0L) {
            binding.removeButton.show()
            val date3 = reminderViewModel().startTime.value ?: 0L
            reminderTime = date3
            val stored = Calendar.getInstance().apply { timeInMillis = date3 }
            selectedHour = stored.get(Calendar.HOUR_OF_DAY)
            selectedMinute = stored.get(Calendar.MINUTE)
            val selectedDate1: Long = date3
            val format = dateFormat.format(selectedDate1)
            val format1 = timeFormat.format(selectedDate1)
            binding.dateText.text = format
            binding.timeText.text = format1
            selectedDate = format
            selectedTime = timeFormat.format(selectedDate1)
        }

        // A reminder id other than -1 or 0 also reveals the remove button.
        if(reminderViewModel().getReminderIdValue()!=(-1).toLong() && reminderViewModel().getReminderIdValue() != 0L){
            binding.removeButton.show()
        }

        // Insets are passed through unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding!!.coordinatorLayout) { v, insets ->
            insets}

        // Silent mode hides the date and time blocks and shows the days row. The reminder id is
        // read as a day count: -1 means nothing chosen, 0 means the same day, and 3 gives
        // daysBefore 3 with the label "3 days before".
        if(reminderViewModel().silent.value == true){
            isDaysMode = true
            if(reminderViewModel().getReminderIdValue()==(-1).toLong()){
                viewBinding!!.daysText.text = "Select Days"
            }else{
                viewBinding!!.removeButton.show()
                if(reminderViewModel().getReminderIdValue()==0L) {
                    viewBinding!!.daysText.text = "Same day"
                }else{
                    daysBefore = reminderViewModel().getReminderIdValue().toInt()
                    viewBinding!!.daysText.text = "$daysBefore days before"
                }
            }
            viewBinding!!.reminderLayout.visibility = View.GONE
            viewBinding!!.dateTimeLayout.visibility = View.GONE
            viewBinding!!.daysLayout.visibility = View.VISIBLE
            // Tapping the days label opens DelayedReminderSheet as a child of this fragment.
            viewBinding!!.daysText.setOnClickListener {
                DelayedReminderSheet().show(childFragmentManager, "")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTime(time: String?){
        val formatTime = time?.split(":")
        viewBinding!!.timeText.text = "${formatTime?.get(0)}:${formatTime?.get(1)}"

        val stamp = "${formatTime?.get(0)}:${formatTime?.get(1)}"
        // The full text, AM/PM marker included, is parsed with the pattern it was formatted in.
        val date = SimpleDateFormat("h:mm a", Locale.getDefault()).parse(time ?: stamp)
        val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val dateTime = sdf.format(date!!.time)
        selectedTime = dateTime
    }

    private fun reminderViewModel(): TaskReminderModel {
        return reminderModel
    }

    /**
     * The same key is used for the previous entry's savedStateHandle and for the fragment result,
     * so either listener gets the value. Save sends the chosen reminder and remove an empty one.
     */
    private fun sendResult(reminder : ReminderModel){
        val mainController = findNavController()
        mainController.previousBackStackEntry?.let { navBackStackEntry ->
            navBackStackEntry.savedStateHandle.set("FROM REMINDER", reminder)
        }
        setFragmentResult("FROM REMINDER", bundleOf("FROM REMINDER" to reminder))
        dialog?.dismiss()
    }
}
