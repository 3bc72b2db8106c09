/*
 * Closes the dialog it was given whenever its view is clicked: every branch of the kind switch,
 * else included, calls dismiss, so kind never changes what happens.
 */
package app.notification.feed

import android.app.Dialog
import android.view.View

class DialogDismissListener(private val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            3->dialog.dismiss()
            7->dialog.dismiss()
            10->dialog.dismiss()
            1->dialog.dismiss()
            4->dialog.dismiss()
            8->dialog.dismiss()
            9->dialog.dismiss()
            0->dialog.dismiss()
            5->dialog.dismiss()
            6->dialog.dismiss()
            11->dialog.dismiss()
            else->dialog.dismiss()
        }
    }
}
