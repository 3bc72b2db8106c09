/*
 * Cancels the dialog on any button click and ignores a null dialog.
 */
package common

import android.content.DialogInterface

class AlertCancelListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}
