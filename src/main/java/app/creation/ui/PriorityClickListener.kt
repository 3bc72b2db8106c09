/*
 * Handles a tap on a priority row of CreationPriorityBottomsheet, chosen by the index given at
 * construction. It resets the ticks and shows the tick for the chosen row. It then stores the row
 * index and a numeric priority on the sheet, publishes the row's label as a fragment result and
 * dismisses the sheet.
 */
package app.creation.ui

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.setFragmentResult
import util.ViewUtils
import com.zoho.mail.task.features.creation.view.CreationPriorityBottomsheet

class PriorityClickListener(
    private val bottomsheet: CreationPriorityBottomsheet,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Index 0 shows the medium tick and stores priority 3 with priorityLabels[0]. Index 1
        // shows the low tick and stores 4 with priorityLabels[1]. Any other value, not only 2,
        // shows the high tick and stores 2 with priorityLabels[2].
        when(index) {
            0 -> {
                val requestKey = "CreationPriorityBottomSheetFragment"
                // updateTickIcons runs before makeVisible, so the chosen tick is made visible
                // after whatever updateTickIcons sets.
                bottomsheet.updateTickIcons()
                // binding!! throws if the sheet's binding is null, so the click must arrive while
                // the sheet's view exists.
                ViewUtils.makeVisible(bottomsheet.binding!!.priorityTickMedium as ImageView)
                bottomsheet.selectedIndex = 0
                bottomsheet.priority = 3
                val priorityString = bottomsheet.priorityLabels[0]
                // The request key is also the bundle key, so the receiver reads the label under
                // "CreationPriorityBottomSheetFragment". The result is set before dismiss() is
                // called.
                bottomsheet.setFragmentResult(requestKey, ViewUtils.bundleOf(*arrayOf(requestKey to priorityString)))
                bottomsheet.dismiss()
            }
            1 -> {
                bottomsheet.updateTickIcons()
                ViewUtils.makeVisible(bottomsheet.binding!!.priorityTickLow as ImageView)
                bottomsheet.selectedIndex = 1
                bottomsheet.priority = 4
                val priorityString = bottomsheet.priorityLabels[1]
                bottomsheet.setFragmentResult("CreationPriorityBottomSheetFragment", ViewUtils.bundleOf(*arrayOf("CreationPriorityBottomSheetFragment" to priorityString)))
                bottomsheet.dismiss()
            }
            else -> {
                bottomsheet.updateTickIcons()
                ViewUtils.makeVisible(bottomsheet.binding!!.priorityTickHigh as ImageView)
                bottomsheet.selectedIndex = 2
                bottomsheet.priority = 2
                val priorityString = bottomsheet.priorityLabels[2]
                bottomsheet.setFragmentResult("CreationPriorityBottomSheetFragment", ViewUtils.bundleOf(*arrayOf("CreationPriorityBottomSheetFragment" to priorityString)))
                bottomsheet.dismiss()
            }
        }
    }
}
