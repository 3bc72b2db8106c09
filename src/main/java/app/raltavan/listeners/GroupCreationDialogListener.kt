/*
 * Handles a dialog button over GroupCreationBottomSheet. Kind 0 stores the typed title, the
 * description and the chosen members as restore data, and any other kind resets the group state;
 * both then dismiss the dialog and pop the navigation back stack.
 */
package app.raltavan.listeners

import android.app.Dialog
import android.view.View
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.features.raltavan.view.GroupCreationBottomSheet
import restoration.Restoration

class GroupCreationDialogListener(
    val sheet: GroupCreationBottomSheet,
    val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                // Throws if the sheet's binding is already null.
                val binding = sheet.binding!!
                sheet.mainViewModel.saveRestoreData(Restoration("restore_group_name_key", binding.groupTitleEditText.text.toString().trim()))
                sheet.mainViewModel.saveRestoreData(Restoration("restore_group_description_key", binding.groupDescriptionEditText.text.toString().trim()))
                // The members entry carries no text; the selected members are passed in
                // restorationAssignees.
                sheet.mainViewModel.saveRestoreData(Restoration("restore_group_members_key", "", restorationAssignees = sheet.selectedMembers))
                dialog.dismiss()
                sheet.findNavController().popBackStack()
            }
            else -> {
                sheet.resetGroupState()
                dialog.dismiss()
                sheet.findNavController().popBackStack()
            }
        }
    }
}
