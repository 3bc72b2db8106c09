/*
 * Serves two callbacks for the creation screens. A paste that leaves the edit helper with more
 * than one line opens a dialog offering three mutually exclusive handling options; a single-line
 * paste shows nothing. The done button hands the option images, fragment and dialog to
 * MultiClickListener, with mode 1 for FullCreationScreen and 2 otherwise. onPosition deletes one
 * subtask from the widget screen and refreshes the list, the count label and visibility, in that
 * order.
 */
package app.creation.ui

import com.zoho.mail.task.R
import android.app.Dialog
import android.graphics.Color
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.listadapters.MultiClickListener
import app.notification.feed.DialogDismissListener
import app.tasks.util.TextPasteListener
import android.graphics.drawable.ColorDrawable
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen

/**
 * fragment must be a FullCreationScreen or a WidgetFullCreationScreen when onPaste runs and a
 * WidgetFullCreationScreen when onPosition runs. Otherwise the cast throws ClassCastException.
 */
class ScreenActionsHandler(val fragment: Fragment) : TextPasteListener, IntCallback {

    override fun onPaste() {
        val f = fragment
        if ((if (f is FullCreationScreen) f.binding else (f as WidgetFullCreationScreen).binding)!!.editHelper.lineCount > 1) {
            val dialog: Dialog?
            val textCheck: TextView?
            val ASCheck: TextView?
            val NoCheck: TextView?
            val doneText: TextView?
            val press: TextView?
            dialog = Dialog(f.requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.ask_new_line_dialog)
            // A transparent window background leaves only the dialog layout's own drawing visible.
            dialog.window?.let { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }


            textCheck = dialog.findViewById<TextView>(R.id.textOptionCheck) as TextView
            ASCheck = dialog.findViewById<TextView>(R.id.addAsList) as TextView
            NoCheck = dialog.findViewById<TextView>(R.id.NoselectionCheck) as TextView
            doneText = dialog.findViewById<TextView>(R.id.doneText) as TextView


            press = dialog.findViewById<TextView>(R.id.pressCheck) as TextView
            val textUnCheck = dialog.findViewById<ImageView>(R.id.textOptionCheckImg) as ImageView
            val ASUncheck = dialog.findViewById<ImageView>(R.id.addAsListImg) as ImageView
            val NoCheckimg = dialog.findViewById<ImageView>(R.id.noselectimg) as ImageView

            // Each option passes its own image first, then the other two, plus its index 0, 1 or
            // 2, so the three listeners rotate the same three images.
            textCheck.setOnClickListener(
                OptionSelectListener(
                    textUnCheck,
                    ASUncheck,
                    NoCheckimg,
                    0
                )
            )
            ASCheck.setOnClickListener(
                OptionSelectListener(
                    ASUncheck,
                    textUnCheck,
                    NoCheckimg,
                    1
                )
            )
            NoCheck.setOnClickListener(
                OptionSelectListener(
                    NoCheckimg,
                    textUnCheck,
                    ASUncheck,
                    2
                )
            )
            // The press text gets a DialogDismissListener for this dialog with code 11.
            press.setOnClickListener(DialogDismissListener(dialog, 11))
            doneText.setOnClickListener(
                MultiClickListener(
                    textUnCheck,
                    f,
                    ASUncheck,
                    NoCheckimg,
                    dialog,
                    if (f is FullCreationScreen) 1 else 2
                )
            )


            // In Android's Dialog, enabling cancel on outside touch also turns cancelling back on,
            // so after this call both outside taps and back cancel the dialog despite the earlier
            // setCancelable(false).
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    override fun onPosition(position: Int) {
        val f = fragment as WidgetFullCreationScreen
        // position must be a valid index or removeAt throws. The list shrinks before
        // notifyItemRemoved so the adapter sees the updated data.
        f.subTasks.removeAt(position)
        f.subTaskAdapter?.notifyItemRemoved(position)
        // The label shows the new size: with 3 subtasks, removing position 1 sets "2". A null
        // adapter skips only the notify; the list and label still change.
        f.binding!!.priorityLabel.setText((f.subTasks.size).toString())
        f.updateSubTaskVisibility()
    }
}
