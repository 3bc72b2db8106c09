/*
 * Handles a click in FilterListAdapter's multi-select list. It flips the checked flag of items
 * sharing the clicked item's id but refuses to clear the last checked item. It then redraws
 * through updateItems and sends the whole list to the listener's saveWeekDays. Both viewType
 * branches run the same steps.
 */
package app.tasks.adapters2

import android.view.View
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import task.creation.jobs.AlertCancelListener

class FilterToggleListener(val adapter: FilterListAdapter, val position: Int, val viewType: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(viewType){
            0 -> {
                val mutableList = adapter.items as ArrayList<AlertCancelListener>
                val movieId = mutableList[position].id
                val targetMovie = mutableList.find { it.id == movieId } ?: return
                // Number of checked items in the list.
                val isAnyItemEnabled = mutableList.count { it.checked }
                // An unchecked target always turns on, while a checked one turns off only if
                // another item is also checked. With only A checked, clicking A changes nothing
                // and saveWeekDays is not called.
                if (!targetMovie.checked || isAnyItemEnabled != 1) {
                    mutableList.forEach {
                        if (it.id == movieId) it.checked = !it.checked
                    }
                    adapter.updateItems(mutableList)
                    (adapter.listener as TaskRecurringBottomSheet).saveWeekDays(mutableList)
                }
            }
            else->{
                val mutableList = adapter.items as ArrayList<AlertCancelListener>
                val movieId = mutableList[position].id
                val targetMovie = mutableList.find{it.id == movieId } ?: return
                val isAnyItemEnabled = mutableList.count { it.checked }
                if (!targetMovie.checked || isAnyItemEnabled != 1) {
                    mutableList.forEach {
                        if (it.id == movieId) it.checked = !it.checked
                    }
                    adapter.updateItems(mutableList)
                    (adapter.listener as TaskRecurringBottomSheet).saveWeekDays(mutableList)
                }
            }
        }
    }
}
