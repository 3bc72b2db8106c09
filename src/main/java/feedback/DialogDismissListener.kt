package feedback

import android.content.DialogInterface

// Frees the shake detector to offer its dialog again once the dialog is gone.
internal class DialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        FeedbackManager.isDialogShowing = false
    }
}
