/*
 * Shows a popup menu for a long-pressed tag-task row. The three Ref holders come from
 * TagTasksAdapter's bind, and this class reads them as the row's permission flags, creator details
 * and task. The task holder is then passed unchanged to each TagTaskMenuClickListener, so every
 * menu action sees the same object.
 */
package app.listadapters

import com.zoho.mail.task.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import navigation.NavControllerFinder
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO
import kotlin.jvm.internal.Ref
import util.ViewUtils

class TagTaskLongClickListener(
    val tagsAdapter: TagTasksAdapter,
    val myact: Ref.ObjectRef<Any>,
    val gnrl: Ref.ObjectRef<Any>,
    val task: Ref.ObjectRef<Any>
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val inflater = LayoutInflater.from(v.context)
        val tagsAdapter = tagsAdapter
        val myact = myact

        val gnrl = gnrl
        val task = task

        val popupView = inflater.inflate(R.layout.tag_task_long_click_menu, null)
        // The final true makes the popup focusable, so it takes input focus while it is shown.
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.elevation = 10f

        // Each holder must contain the matching nested type; any other element fails the cast with
        // a ClassCastException.
        val myActInDTO = myact.element as TodoListTagMetaDTO.TaskTagDTO.Myact

        val deleteLayout = popupView.findViewById<LinearLayout>(R.id.deleteLayout)!!
        val editLayout = popupView.findViewById<LinearLayout>(R.id.editLayout)!!
        // Only an explicit false hides the two layouts; true or null shows both.
        if (myActInDTO.showdelete == false) {
            ViewUtils.hide(deleteLayout)
            ViewUtils.hide(editLayout)
        } else {
            ViewUtils.show(deleteLayout)
            ViewUtils.show(editLayout)
        }
        val gnrlDto = gnrl.element as TodoListTagMetaDTO.TaskTagDTO.Gnrl
        val owner = popupView.findViewById<TextView>(R.id.owner)!!
        owner.setText("Created by ${gnrlDto.name}")

        val taskDto = task.element as TodoListTagMetaDTO.TaskTagDTO.Task
        val taskTitle = popupView.findViewById<TextView>(R.id.taskTitle)!!
        taskTitle.setText(taskDto.title)

        val taskDTO=task.element as TodoListTagMetaDTO.TaskTagDTO.Task
        val archiveTitle=popupView.findViewById<TextView>(R.id.archive_title)!!
        // The label offers the opposite of the task's current archive state.
        if (!taskDTO.isArchived){
            archiveTitle.setText(popupView.context.getString(R.string.archive))
        }else{
            archiveTitle.setText(popupView.context.getString(R.string.unarchive))
        }
        NavControllerFinder.menuItemPopup(v, popupView, popupWindow)



        // Action codes map as follows: deleteLayout gets 0 (the archive path in
        // TagTaskMenuClickListener), editLayout gets 1 (the delete confirmation) and shareLayout
        // gets 2 (share).
        val deleteBtn = popupView.findViewById<LinearLayout>(R.id.deleteLayout)!!
        deleteBtn.setOnClickListener(TagTaskMenuClickListener(tagsAdapter, task, popupWindow))

        val editBtn = popupView.findViewById<LinearLayout>(R.id.editLayout)!!
        editBtn.setOnClickListener(TagTaskMenuClickListener(popupWindow, tagsAdapter, task, 1))

        val shareBtn = popupView.findViewById<LinearLayout>(R.id.shareLayout)!!
        shareBtn.setOnClickListener(TagTaskMenuClickListener(popupWindow, tagsAdapter, task, 2))
        popupWindow.showAsDropDown(v, 0, 0)
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true
    }
}
