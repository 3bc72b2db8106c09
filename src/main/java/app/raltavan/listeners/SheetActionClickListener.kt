package app.raltavan.listeners

import android.view.View
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet

/**
 * Click listener for bottom sheet action buttons.
 *
 * Every variant returns the selected members of the bottom sheet when clicked.
 *
 * @param addMembersBottomSheet Reference to the parent bottom sheet
 * @param variant Identifies which button the listener was created for
 */
class SheetActionClickListener(
    private val addMembersBottomSheet: AddMembersBottomSheet,
    val variant: Int,
) : View.OnClickListener {
    /**
     * The clicked view is not read, so a null v is fine. The result depends only on the sheet's
     * current selection.
     */
    override fun onClick(v: View?) {
        addMembersBottomSheet.run {
            returnSelectedMembers()
        }
    }
}
