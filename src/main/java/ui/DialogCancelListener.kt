/*
 * Resets FeedbackManager.isDialogShowing when a dialog is cancelled; a plain dismiss does not run
 * this listener.
 */
package ui

import android.content.DialogInterface
import feedback.FeedbackManager

internal class DialogCancelListener(val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        FeedbackManager.isDialogShowing = false
    }
}
