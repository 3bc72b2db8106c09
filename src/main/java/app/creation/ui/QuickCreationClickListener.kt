/*
 * Handles clicks for several controls of the quick creation bottom sheet, chosen by kind. Kind 0
 * opens an assignee selector, 1 and 2 toggle the today and tomorrow date chips, 3 opens a due-date
 * picker, and any other kind saves. The handler reads and changes the fragment's own state (chip
 * flags, selectedDate, quickCreationData), so each click builds on the result of earlier ones.
 */
package app.creation.ui

import android.os.Bundle
import android.view.View
import app.annotation.SwitchCallback
import app.datepicker.DatePickerOptions
import app.navargs.LambdaHolder
import navigation.NavHelper
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class QuickCreationClickListener(val fragment: WQuickCreationBottomSheetFragment, val kind: Int): View.OnClickListener {

    override fun onClick(it: View?) {
        when(kind){
	        // The IS_MULTIPLE_ASSIGNEE flag, read with a default of false, picks the route, and
	        // the !! throws if the object it is read from is null.
	        0-> {if(android.support.v4.media.session.a_2.a?.getBoolean("IS_MULTIPLE_ASSIGNEE", false)!!){
                    val assigneesList = fragment.assignees.toTypedArray()
                    val groupId = fragment.groupSelection().groupId()
                    val bundle = Bundle()
                    bundle.putParcelableArray("assignees", assigneesList)
                    // A null group id throws here, before any navigation happens.
                    bundle.putString("groupId", groupId ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value."))
                    // opens the multiple-assignee selector
                    NavHelper.navController(fragment).navigate(2131361939, bundle)
                }else {
                    val bundle = Bundle()
                    // Unlike the branch above, a null groupId is passed on as null.
                    bundle.putString("groupId", fragment.groupSelection().groupId())
                    // The single selector is always opened with an empty assigneeId.
                    bundle.putString("assigneeId", "")
                    // opens the single-assignee selector
                    NavHelper.navController(fragment).navigate(2131361935, bundle)
                }}
	        1-> {
                // A second tap clears the chip, and the date text is then set to an empty string.
                fragment.firstChipSelected = !fragment.firstChipSelected
                // SimpleDateFormat with only a pattern formats in the device's default locale.
                val date = if (fragment.firstChipSelected) SimpleDateFormat("MM/dd/yyyy").format(Date()) else ""
                fragment.updateDateText(date)
                // The clicked view must not be null, or the !! throws.
                fragment.toggleDateHighlight(it!!)
            }
	        2-> {
                fragment.tomorrowSelected = !fragment.tomorrowSelected
                val date = if (fragment.tomorrowSelected) {
                    // Calendar.add moves past month and year ends, so the last day of a month
                    // yields the first day of the next.
                    val calendar = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
                    SimpleDateFormat("MM/dd/yyyy").format(calendar.time)
                } else ""
                fragment.updateDateText(date)
                fragment.toggleDateHighlight(it!!)
            }
	        3-> {
                val datePickerBuilder = com.google.android.material.datepicker.a_2()
                val constraintsBuilder = com.google.android.material.datepicker.f_2.b()
                datePickerBuilder.e = constraintsBuilder
                val datePickerBuilderFinal = DatePickerOptions.create()
                datePickerBuilderFinal.themeResId = com.zoho.mail.task.R.style.DateRangePicker
                datePickerBuilderFinal.titleText = fragment.resources.getString(R.string.due_date)
                datePickerBuilderFinal.inputMode = 0
                datePickerBuilderFinal.calendarConstraints = datePickerBuilder.a()


                // A date picked earlier is shown as the initial selection when the picker opens
                // again.
                val selectedDate = fragment.selectedDate
                if (selectedDate != null) {
                    datePickerBuilderFinal.selection = selectedDate.time
                } else {
                    datePickerBuilderFinal.selection = com.google.android.material.datepicker.p.C()
                }

                val picker = datePickerBuilderFinal.build()
                // The picker is shown under the fragment's datePickerTag before its result
                // callback is attached.
                picker.show(fragment.childFragmentManager, fragment.datePickerTag)
                // The callback keeps both the fragment and the clicked view, so a picked date can
                // update the same chip or field.
                picker.w(LambdaHolder(SwitchCallback(28, fragment,it
                ), 8))
            }
	        else-> {if(fragment.quickCreationData.status == "3"){
                            fragment.quickCreationData = fragment.quickCreationData.copy(status = "2")
                        }
                          // The fragment's data is replaced before navigating, so the save action
                          // carries the adjusted status.
                          NavHelper.navController(fragment).navigateWithAction(QuickCreationSaveAction(fragment.quickCreationData))
                }

        }
    }
}
