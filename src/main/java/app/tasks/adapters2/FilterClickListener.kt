/*
 * Handles a click in FilterListAdapter's single-choice list. It passes the clicked
 * ActionResultCollector to setRecurringType on the listener, cast to TaskRecurringBottomSheet,
 * then marks only items sharing its id as checked. Finally it hands the edited list back to
 * updateItems for a redraw. Both viewType branches run the same steps.
 */
package app.tasks.adapters2

import android.view.View
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import task.creation.jobs.ActionResultCollector

class FilterClickListener(val adapter: FilterListAdapter, val position: Int, val viewType: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(viewType){
            0 -> {
                val mutableList = adapter.items as ArrayList<ActionResultCollector>
                (adapter.listener as TaskRecurringBottomSheet).setRecurringType(mutableList[position])
                mutableList[position].checked = true
                val movieId = mutableList[position].id
                // With ids 1, 2, 3 and position pointing at id 2, only item 2 ends up checked.
                mutableList.forEach {
                    it.checked = it.id == movieId
                }
                adapter.updateItems(mutableList)
            }
            else->{
                val mutableList = adapter.items as ArrayList<ActionResultCollector>
                (adapter.listener as TaskRecurringBottomSheet).setRecurringType(mutableList[position])
                mutableList[position].checked = true
                val movieId = mutableList[position].id
                mutableList.forEach {
                    it.checked = it.id == movieId
                }
                adapter.updateItems(mutableList)
            }
        }
    }
}
