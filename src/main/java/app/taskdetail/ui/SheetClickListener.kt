/*
 * A click handler for an invites bottom sheet. Action 0 posts the sheet's selectedContacts as a
 * fragment result under the key "SELECTED_INVITES_LIST" and then navigates up. Any other action
 * only navigates up, so nothing is returned.
 */
package app.taskdetail.ui

import android.view.View
import androidx.fragment.app.setFragmentResult
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

class SheetClickListener(private val sheet:InvitesAssigneeBottomSheet, private val action: Int): View.OnClickListener{

    companion object{
        private const val SAVE_ACTION = 0
        private const val CLOSE_ACTION = 1
    }

    override fun onClick(v: View?) {

        when(action){
            SAVE_ACTION -> {
                sheet.setFragmentResult("SELECTED_INVITES_LIST",
                    bundleOf("SELECTED_INVITES_LIST" to sheet.selectedContacts
                    ))
                sheet.findNavController().navigateUp()
            }
            else -> {
                sheet.findNavController().navigateUp()
            }
        }
    }
}
