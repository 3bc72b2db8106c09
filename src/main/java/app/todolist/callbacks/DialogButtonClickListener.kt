/*
 * Handles the section-creation warning dialog's buttons. Index 0 saves the section name, and any
 * other index reloads tasks in the main view model. Both then dismiss the dialog and pop the back
 * stack.
 */
package app.todolist.callbacks

import android.app.Dialog
import android.view.View
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class DialogButtonClickListener(
    val sheet: SectionCreationBottomSheet,
    val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                sheet.saveSectionName()
                dialog.dismiss()
                sheet.findNavController().popBackStack()
            }
            else -> {
                val value = sheet.mainViewModel
                // launch returns at once, so loadTasks runs in the view model's scope while the
                // dialog closes.
                value.viewModelScope.launch { value.loadTasks() }
                dialog.dismiss()
                sheet.findNavController().popBackStack()
            }
        }
    }
}
