/*
 * Handles clicks in the quick-creation bottom sheet, and the action code given to the constructor
 * picks the branch in onClick. The assignee branch navigates with the selected group's id, plus
 * either an empty assignee id or the fragment's current assignee list. The Today, Tomorrow and
 * Custom branches set the fragment's due-date text as MM/dd/yyyy and then call onOptionClick. Any
 * other code navigates to the save step with the fragment's data.
 */
package app.creation.ui

import android.os.Bundle
import android.view.View
import com.google.android.material.datepicker.a_2
import com.google.android.material.datepicker.f_2
import com.google.android.material.datepicker.p
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import navigation.NavHelper
import picker.DatePickerOptions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class QuickCreationClickListener2(
    val fragment: QuickCreationBottomSheetFragment,
    val action: Int // 0 = Assignee, 1 = Today, 2 = Tomorrow, 3 = Custom, other = navigate with the current data
): View.OnClickListener {

    /**
     * Branches 1 to 3 force-unwrap view, so listeners built with those codes must receive a
     * non-null view.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val isMultiple: Boolean =
                    android.support.v4.media.session.a_2.a?.getBoolean("IS_MULTIPLE_ASSIGNEE", false) as Boolean
                // Single-assignee mode passes an empty assigneeId. Multiple mode passes the
                // fragment's current list as a Parcelable array under "assignees".
                if (!isMultiple) {
                    val groupId = fragment.bottomSheetViewModel.selectedGroup().groupId
                    if (groupId == null) {
                        // Both assignee paths throw here, before any navigation, when the selected
                        // group has no id.
                        throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    }
                    val action = Bundle().apply {
                        putString("groupId", groupId)
                        putString("assigneeId", "")
                    }
                    NavHelper.findNavController(fragment).navigate(2131361935, action)
                } else {
                    val assignees: Array<OrgContacts> = fragment.assigneeList.toTypedArray()
                    val groupId = fragment.bottomSheetViewModel.selectedGroup().groupId
                    if (groupId == null) {
                        throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    }
                    val assignee = Bundle().apply {
                        putParcelableArray("assignees", assignees)
                        putString("groupId", groupId)
                    }
                    NavHelper.findNavController(fragment).navigate(2131361939, assignee)
                }
            }
            1 -> {
                // Today
                fragment.firstOptionSelected = !fragment.firstOptionSelected
                val dueDate = if (fragment.firstOptionSelected) {
                    val today = Date()
                    // SimpleDateFormat uses the default locale and time zone, so the text shows
                    // the device's local calendar day.
                    val dateFormat = java.text.SimpleDateFormat("MM/dd/yyyy")
                    dateFormat.format(today)
                } else ""
                fragment.setDueDateText(dueDate)
                fragment.onOptionClick(view!!)
            }
            2 -> {
                // Only secondOptionSelected is flipped here, and firstOptionSelected is left
                // unchanged by this branch.
                fragment.secondOptionSelected = !fragment.secondOptionSelected
                val tomorrow = if (fragment.secondOptionSelected) {
                    val calendar = Calendar.getInstance().apply {
                        // Calendar.add rolls over the month and the year, so on the last day of a
                        // month this gives the first day of the next month.
                        add(Calendar.DAY_OF_MONTH, 1)
                    }
                    val tomorrowDate = calendar.time
                    val dateFormat = java.text.SimpleDateFormat("MM/dd/yyyy")
                    dateFormat.format(tomorrowDate)
                } else ""

                fragment.setDueDateText(tomorrow)
                fragment.onOptionClick(view!!)
            }
            3 -> {
                // The view is captured as non-null here because the lambda below runs later and
                // still needs it.
                val clickedView = view!!
                val constraintsBuilder = a_2()
                constraintsBuilder.e = f_2.b()
                val builder = DatePickerOptions.create()
                builder.themeResId = 2132083916
                builder.titleText = fragment.resources.getString(2132017723)
                builder.inputMode = 0
                builder.calendarConstraints = constraintsBuilder.a()
                // Open at the previously chosen date, or today when none was chosen
                builder.selection = fragment.selectedDate?.time ?: p.C()
                val datePickerFutureObject = builder.build()
                datePickerFutureObject.show(fragment.childFragmentManager, fragment.datePickerTag)
                datePickerFutureObject.w { dateInMillis ->
                    val selectedDate = Date(dateInMillis)
                    val format = SimpleDateFormat("MM/dd/yyyy")
                    val formattedDate = format.format(selectedDate)
                    fragment.setDueDateText(formattedDate)
                    fragment.onOptionClick(clickedView)
                }
            }
            else -> {
                // A status of "3" becomes "2" through copy, and the copy is stored back on the
                // fragment. Other statuses pass through unchanged.
                if(fragment.quickCreationData.status.equals("3")){
                    fragment.quickCreationData = fragment.quickCreationData.copy(
                                                            status = "2")
                }
                val quickCreationData: QuickCreationData = fragment.quickCreationData
                val action = QuickCreationSaveAction(quickCreationData)
                // The save step receives whatever quickCreationData holds at click time, including
                // the status change above.
                NavHelper.findNavController(fragment).navigateTo(action)
            }
        }
    }

}
