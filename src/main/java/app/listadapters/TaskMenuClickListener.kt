/*
 * Runs the action picked from a task's popup menu: option 0 archives, 1 asks to confirm a delete,
 * and any other value shares a link. Archive starts a coroutine on the screen's view model and
 * watches its results. Delete opens a dialog whose buttons carry the work on. Share sends a text
 * intent through the system chooser. Every branch closes the popup.
 */
package app.listadapters

import account.flows.AuthManager
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import androidx.lifecycle.viewModelScope
import app.adapters.ClickHandler
import app.notification.feed.DialogDismissListener
import app.todolist.callbacks.ResultToastHandler
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import kotlinx.coroutines.launch
import observers.ObserverAdapter
import tasklist.ArchiveTaskCoroutine

class TaskMenuClickListener(
  private val adapter: ShowAllTasksAdapter,
  private val task: TodoListMetaDTO.TaskDTO,
  private val popup: PopupWindow
) : View.OnClickListener {
  /**
   * Stays 0 when built with the three-argument constructor, so that form always means archive.
   */
  private var option: Int = 0


  constructor(
    popup: PopupWindow,
    adapter: ShowAllTasksAdapter,
    task: TodoListMetaDTO.TaskDTO,
    i: Int
  ) : this(adapter, task, popup) {
    this.option = i
  }

  override fun onClick(v: View) {
    when (option) {
      0 -> {
      val map: HashMap<String, Any> = HashMap()
      map["Context_Menu_From"] = "show_all"
      android.support.v4.media.session.a_2.a("Archive-Context_Menu", map)
        val portalID = task.NMSPID.toString()
        val taskID = task.TASKID.toString()
        // The !! throws if the task's archived flag is null, before any request is started.
        val isArchived = task.isArchived!!

        //Click to archive a task
        adapter.clickListener.apply screen@{

          try {
           showAllListViewModel.apply {
             // The task's current archived flag goes both to the coroutine and to the result
             // handler below.
             viewModelScope.launch(block = ArchiveTaskCoroutine(this, portalID, taskID, isArchived))
             // Observers from an earlier archive click are replaced by a new one. Each one is tied
             // to the fragment's view lifecycle.
             searchResults.removeObservers(viewLifecycleOwner)
             searchResults.observe(viewLifecycleOwner,
               ObserverAdapter(20, ResultToastHandler(this@screen, isArchived, taskID,
                 0
               )
               ))
           }
          }catch (ex:Exception){
            ex.message
          }
        }


      // Runs after the block above, also when that block caught an exception.
      popup.dismiss()

    }
      1 -> {
      val dialog = Dialog(v.context)
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.setCancelable(false)
      dialog.setContentView(R.layout.delete_custom_dialog)
      // A transparent window background leaves only the layout's own shape visible.
      dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())


      val okBtn = dialog.findViewById<MaterialTextView>(R.id.cancel_btn)!!
      val cancelBtn = dialog.findViewById<MaterialTextView>(R.id.ok_btn)!!
      val title = dialog.findViewById<TextView>(R.id.text_view_feedback)!!
      title.text = v.context.getString(R.string.are_you_sure_you_want_to_delete_this_task)
      cancelBtn.text = v.context.getString(R.string.delete)
      okBtn.text = v.context.getText(R.string.cancel)

      // The view with id ok_btn, labelled Delete, gets ClickHandler with the task and dialog; the
      // view with id cancel_btn, labelled Cancel, only dismisses the dialog.
      cancelBtn.setOnClickListener(ClickHandler(adapter, task, dialog,
        20))
      okBtn.setOnClickListener(DialogDismissListener(dialog, 8))

      // Setting this to true also makes the dialog cancelable again, so back presses close it too
      // despite the earlier setCancelable(false).
      dialog.setCanceledOnTouchOutside(true)
      dialog.show()
      // The popup closes at once; the dialog is its own window and stays up.
      popup.dismiss()
    }
      else -> {
      val shareIntent = Intent()
      shareIntent.setAction(Intent.ACTION_SEND)
      val map: HashMap<String, Any> = HashMap()
      map["Context_Menu_From"] = "show_all"
      android.support.v4.media.session.a_2.a("Share-Context_Menu", map)
      // The link's last part depends on ownership: viewSelfData for the signed-in owner,
      // viewGroupEntity for anyone else.
      val mode = if(task.oWNERID== AuthManager.getCurrentUser()?.zuid)
        "viewSelfData" else "viewGroupEntity"
      // The shared text is the base URL followed by the task's NMSPID, its TASKID and the mode.
      shareIntent.putExtra(Intent.EXTRA_TEXT,
        com.bumptech.glide.d_2.todoBaseUrl + "/zm/#task/tab/" + task.NMSPID + '/' + task.TASKID+ "/3/" +mode)
      shareIntent.setType("text/plain")
      // With a null title the chooser uses its default heading and lets the user pick an app each
      // time.
      val shareIntent1 = Intent.createChooser(shareIntent,
        null)
      v.context.startActivity(shareIntent1)
      popup.dismiss()
    }
    }
  }
}
