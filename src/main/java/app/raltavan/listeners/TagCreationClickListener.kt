/*
 * Answers a dialog over the tag creation sheet: kind 0 keeps the trimmed tag name under
 * restore_tag_name_key, and any other kind discards it. Both then dismiss the dialog and pop the
 * sheet.
 */
package app.raltavan.listeners

import android.app.Dialog
import android.view.View
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import restoration.Restoration

class TagCreationClickListener(
    val sheet: TagCreationBottomSheet,
    val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                // The !! throws if the sheet's binding is null when the click arrives.
                sheet.mainViewModel.saveRestoreData(Restoration("restore_tag_name_key", sheet.binding!!.tagNameEditText.text.toString().trim()))
                dialog.dismiss()
                sheet.findNavController().popBackStack()
            }
            else -> {
                sheet.mainViewModel.removeRestoredData("restore_tag_name_key")
                dialog.dismiss()
                sheet.findNavController().popBackStack()
            }
        }
    }
}
