/*
 * A bottom sheet whose list of day offsets is built in code, with no layout. Tapping an entry
 * writes the offset into the parent reminder sheet and into the shared TaskReminderModel, then
 * closes the sheet. The sheet works only as a child fragment of ReminderBottomSheetFragment,
 * because select casts parentFragment to that type.
 */
package com.zoho.mail.task.features.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel

// Days-before choices of a recurring task's reminder, opened from ReminderBottomSheetFragment's days field.
class DelayedReminderSheet : BottomSheetDialogFragment() {

    /**
     * The model is scoped to the activity, so the reminder sheet and the creation screens read the
     * same instance.
     */
    private val viewModel: TaskReminderModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        for (days in intArrayOf(0, 1, 2, 3, 4, 5, 6, 10, 20, 30)) {
            val item = TextView(inflater.context)
            // For example, 0 shows "Same day" and 3 shows "3 days before".
            item.text = if (days == 0) "Same day" else "$days days before"
            // These padding values are raw pixels, not dp.
            item.setPadding(48, 32, 48, 32)
            item.setOnClickListener { select(days, item.text) }
            list.addView(item)
        }
        return list
    }

    private fun select(days: Int, label: CharSequence) {
        // The cast throws ClassCastException under any other parent, and the !! below throws once
        // that sheet's view binding is gone.
        val reminderSheet = parentFragment as ReminderBottomSheetFragment
        reminderSheet.daysBefore = days
        reminderSheet.viewBinding!!.daysText.text = label
        // The day count itself becomes the reminder id, so choosing 10 sets 10L.
        viewModel.reminderId.value = days.toLong()
        dismiss()
    }
}
