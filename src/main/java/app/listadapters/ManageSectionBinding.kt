/*
 * Handles taps on a task's long-press menu: kind 0 opens a delete confirmation dialog, and every
 * kind then closes the popup menu.
 */
package app.listadapters

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import app.adapters.ClickHandler
import app.notification.feed.DialogDismissListener
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import kotlin.jvm.internal.Ref

// The row menu's delete entry (kind 0) asks to confirm and deletes through ClickHandler 14; the creator line (kind 1) closes the menu.
class ManageSectionBinding(
    val popupWindow: PopupWindow,
    val adapter: TaskListAdapter,
    val taskRef: Ref.ObjectRef<TaskDTO>,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            // The dialog uses the tapped view's context and has its own window, so it stays on
            // screen after popupWindow.dismiss below.
            val dialog = Dialog(v.context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.delete_custom_dialog)
            dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            val deleteBtn = dialog.findViewById<MaterialTextView>(R.id.ok_btn)!!
            val cancelBtn = dialog.findViewById<MaterialTextView>(R.id.cancel_btn)!!
            dialog.findViewById<TextView>(R.id.text_view_feedback)!!.text = v.context.getString(R.string.are_you_sure_you_want_to_delete_this_task)
            deleteBtn.text = v.context.getString(R.string.delete)
            cancelBtn.text = v.context.getText(R.string.cancel)
            // Delete goes to ClickHandler with code 14 and the same taskRef the menu was built
            // with; cancel only dismisses the dialog through DialogDismissListener.
            deleteBtn.setOnClickListener(ClickHandler(adapter, taskRef, dialog, 14))
            cancelBtn.setOnClickListener(DialogDismissListener(dialog, 8))
            // Android's Dialog makes itself cancelable again when this is true, so the earlier
            // setCancelable(false) no longer blocks back presses or outside taps.
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
        popupWindow.dismiss()
    }
}
