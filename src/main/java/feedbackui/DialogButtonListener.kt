/*
 * Closes the dialog on any button press, whichever button it was.
 */
package feedbackui

import android.content.DialogInterface

class DialogButtonListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
