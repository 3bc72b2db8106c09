package app.reminder.listeners

import android.view.View
import app.annotation.Logger
import app.annotation.SwitchCallback
import app.navargs.LambdaHolder
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet
import com.zoho.mail.task.features.creation.data.ReminderModel
import core.AdvancedSearchBinding
import dates.DatePickerOptions

/**
 * Mode 0 opens the date picker. Any other mode builds a ReminderModel from the sheet and passes it
 * on.
 */
class ReminderClickListener(private val sheet: CustomReminderBottomSheet, private val binding: AdvancedSearchBinding, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val constraints = com.google.android.material.datepicker.f_2.b()
                val builder = com.google.android.material.datepicker.a_2()
                builder.e = constraints
                val options = DatePickerOptions.create()
                options.titleText = "Select Reminder Date"
                options.titleTextResId = 0
                options.themeResId = 2132083916
                options.selection = com.google.android.material.datepicker.p.C()
                options.calendarConstraints = builder.a()
                val picker = options.build()
                picker.show(sheet.requireActivity().supportFragmentManager, "datePicker")
                // The result callback is attached after show and receives the sheet and binding.
                picker.w(LambdaHolder(SwitchCallback(20, sheet, binding), 3))
            }
            else -> {
                val s = org.bouncycastle.crypto.engines.a_2.f(sheet.reminderDate, " ", sheet.reminderTime)
                Logger.log("reminder string :  ", s, "message")
                val text = (binding.dateText as MaterialTextView).text
                val text1 = (binding.timeText as MaterialTextView).text
                // Joins the displayed date and time texts with one space. For example, "A" and "B"
                // give "A B".
                val s1 = "$text $text1"
                // Carries both the stored reminder string and the displayed text, plus the two
                // toggle states.
                val model = ReminderModel(s, s1, sheet.timeSelected, sheet.attachedOnce)
                val ctrl = U2.a_2.p(sheet)
                val entry = ctrl.l()
                // If there is no entry or handle, the model is dropped without error, but s()
                // still runs below.
                val handle = entry?.b()
                handle?.c(model, "FROM REMINDER")
                U2.a_2.p(sheet).s()
            }
        }
    }
}
