/*
 * Click listener that closes a dialog and reports false through the callback. The constructor
 * chosen sets callbackType, which fixes the order: type 0 calls the callback before dismissing,
 * type 1 dismisses first.
 */
package app.comments.nav

import android.app.Dialog
import android.view.View

internal class DialogDismissClickListener : View.OnClickListener {
    private val callbackType: Int
    private val callback: (Boolean) -> Unit
    private val dialog: Dialog

    constructor(callback: (Boolean) -> Unit, dialog: Dialog) {
        callbackType = 0
        this.callback = callback
        this.dialog = dialog
    }

    constructor(dialog: Dialog, callback: (Boolean) -> Unit) {
        callbackType = 1
        this.dialog = dialog
        this.callback = callback
    }

    override fun onClick(view: View) {
        when (callbackType) {
            0 -> {
                callback(false)
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
                callback(false)
            }
        }
    }
}
