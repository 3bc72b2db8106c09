/*
 * Handles a click on the status creation sheet's dialog: kind 0 submits the status name, while any
 * other kind reloads tasks in the main view model's scope. Both paths then dismiss the dialog and
 * navigate up.
 */
package app.todolist.callbacks

import android.app.Dialog
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet
import kotlinx.coroutines.launch

class StatusDialogClickListener(private val sheet: StatusCreationBottomSheet, private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> { sheet.submitStatusName(); dialog.dismiss(); sheet.findNavController().navigateUp() }
            else -> { val value = sheet.mainViewModel; value.viewModelScope.launch { value.loadTasks() }; dialog.dismiss(); sheet.findNavController().navigateUp() }
        }
    }
}
