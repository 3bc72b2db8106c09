/*
 * Handles the two buttons of the creation screen's discard dialog. Case 0 saves the draft, keeps
 * the editHelper text in restoredCommentState and leaves. The other case marks the screen
 * submitted, reloads tasks, empties that state and leaves. Both clear custom field selections
 * before navigating up.
 */
package app.creation.ui

import android.app.Dialog
import android.view.View
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import navigation.NavHelper
import navigation.NavControllerFinder

class WidgetDiscardDialogClickListener(
    private val screen: WidgetFullCreationScreen,
    private val dialog: Dialog,
    private val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> {
                screen.saveDraftState()
                dialog.dismiss()
                screen.mainViewModel.restoredCommentState.value = screen.binding!!.editHelper.text.toString()
                screen.customFieldAdapter?.clearSelections()
                // Navigation is skipped when the fragment has no view.
                screen.view?.let { v -> NavControllerFinder.findNavController(v).navigateUp() }
            }
            else -> {
                screen.submitted = true
                screen.mainViewModel.loadTasks()
                screen.mainViewModel.restoredCommentState.value = ""
                dialog.dismiss()
                screen.customFieldAdapter?.clearSelections()
                NavHelper.findNavController(screen).navigateUp()
            }
        }
    }
}
