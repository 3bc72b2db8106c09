/*
 * Each click calls exactly one AdvancedSearchFragment method, picked by the row's id. Ids not
 * listed go to addFilter, so a new id needs its own branch to open a picker.
 */
package app.adapters

import android.view.View
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import search.filter.model.SearchHolderHelper

// A suggested filter row: its id picks the picker the search screen opens for it.
class SearchFilterClickListener(val fragment: AdvancedSearchFragment, val data: SearchHolderHelper) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (data.id) {
            2002, 2004, 2007, 6001, 6003 -> fragment.applyTextFilter(data)
            1001 -> fragment.openAssigneeFilter(data)
            3002, 3003, 3004 -> fragment.openContactFilter(data)
            4001 -> fragment.openGroupFilter(data)
            1004 -> fragment.openGroupAssigneeFilter(data)
            1003 -> fragment.openDueFilter(data)
            // The five ids 6005 through 6009 all open the date picker.
            6005, 6006, 6007, 6008, 6009 -> fragment.showDatePicker(data)
            else -> fragment.addFilter(data)
        }
    }
}
