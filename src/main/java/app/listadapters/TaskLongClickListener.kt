/*
 * On a long press of a task row, builds and shows a popup menu for that task with archive, delete
 * and share entries. Archive and delete show only when the screen came from a deep link or the
 * signed-in user owns the task. Each entry gets its own TaskMenuClickListener holding the popup,
 * so the chosen action can close it.
 */
package app.listadapters

import account.flows.AuthManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.annotation.Logger
import navigation.NavControllerFinder
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import views.hide
import views.show

class TaskLongClickListener(
  private val task: TodoListMetaDTO.TaskDTO,
  private val adapter: ShowAllTasksAdapter
) :
  View.OnLongClickListener {

  override fun onLongClick(itemView: View): Boolean {

    val inflater = LayoutInflater.from(itemView.context)
    // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values below rather
    // than from the layout's root.
    val popupView = inflater.inflate(R.layout.custom_task_menu, null)
    val popupWindow = PopupWindow(
      popupView,
      WindowManager.LayoutParams.WRAP_CONTENT,
      WindowManager.LayoutParams.WRAP_CONTENT, true
    )


    popupWindow.elevation = 10f
    Logger.log("task.oWNERID ->", task.oWNERID, "message")
    if (adapter.clickListener.fromDeepLink || task.oWNERID == AuthManager.getCurrentUser()?.zuid) {

      popupView.findViewById<View>(R.id.archive)!!.show()
      popupView.findViewById<View>(R.id.delete)!!.show()
    } else {
      popupView.findViewById<View>(R.id.archive)!!.hide()
      popupView.findViewById<View>(R.id.delete)!!.hide()

    }

    popupView.findViewById<TextView>(R.id.createdByUsername)!!.text =
      "Created by " + task.oWNERDISPNAME
    popupView.findViewById<TextView>(R.id.taskName)!!.text = task.TITLE



    NavControllerFinder.menuItemPopup(itemView, popupView, popupWindow)
    popupView.findViewById<LinearLayout>(R.id.archive)!!
      .setOnClickListener(TaskMenuClickListener(adapter, task, popupWindow))
    // Delete and share use the constructor that takes an option, 1 and 2; archive uses the other
    // constructor, which leaves the option at 0.
    popupView.findViewById<LinearLayout>(R.id.delete)!!
      .setOnClickListener(TaskMenuClickListener(popupWindow, adapter, task, 1))
    popupView.findViewById<LinearLayout>(R.id.share)!!
      .setOnClickListener(TaskMenuClickListener(popupWindow, adapter, task, 2))

    popupWindow.showAsDropDown(itemView, 0, 0)
    // Returning true marks the long press as handled, so the row's ordinary click does not also
    // fire.
    return true
  }

}
