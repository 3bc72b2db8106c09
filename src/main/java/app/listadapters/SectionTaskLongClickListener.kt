/*
 * Opens a popup menu when a task row in a section is long-pressed. The menu shows the task's
 * creator and title. Archive and delete appear only for users with edit permission or for the
 * task's owner, and the archive entry is labelled by the task's archived state. The archive,
 * delete and creator-info rows each get a listener that receives the popup window, the adapter and
 * the task reference, and the task is read through that reference at press time.
 */
package app.listadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import account.flows.AuthManager
import views.hide
import views.show
import navigation.NavControllerFinder
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import kotlin.jvm.internal.Ref

class SectionTaskLongClickListener(
    private var taskRef: Ref.ObjectRef<TaskDTO>,
    private var adapter: TaskListAdapter,
    private var holder: SectionTaskViewHolder,
    private var position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {

        val ref = taskRef
        val listAdapter = adapter
        val pos = position

        val layoutInflater = LayoutInflater.from(v.context)
        val menuItem = layoutInflater.inflate(
            R.layout.layout_longpressrv_item,
            null
        )

        // The last argument makes the window focusable, so it takes touches and key events while
        // it is open.
        val popupWindow = PopupWindow(
            menuItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )

        // Elevation is given in pixels and casts the popup's shadow.
        popupWindow.elevation = 10.0f

        // The creator label is built in code from fixed English text and the owner's display name.
        menuItem.findViewById<TextView>(R.id.created_by_txt)!!.text =
            "Created by " + ref.element.oWNERDISPNAME

        menuItem.findViewById<TextView>(R.id.edit_task_txt)!!.text =
            ref.element.TITLE

        // Archive and delete are offered only to the task owner unless the user is an admin of the list
        if (listAdapter.screen.hasEditPermission()
            || ref.element.oWNERID ==
            AuthManager.getCurrentUser()?.zuid.toString()) {
            // With no signed-in user, the owner check compares against the text "null", so only
            // edit permission can show these rows.
            menuItem.findViewById<View>(R.id.delparent)!!.show()
            menuItem.findViewById<View>(R.id.archiveparent)!!.show()
        } else {
            menuItem.findViewById<View>(R.id.delparent)!!.hide()
            menuItem.findViewById<View>(R.id.archiveparent)!!.hide()
        }


        val t = ref.element
        val viewHolder = holder

        val archiveme = menuItem.findViewById<TextView>(R.id.archive_btm_txt_title)!!
        // A null isArchived counts as not archived, so the row offers Archive.
        if (t.isArchived == true) {
            archiveme.text = viewHolder.itemView.context.getString(
                R.string.modal_button_unarchive
            )
        } else {
            archiveme.text = viewHolder.itemView.context.getString(
                R.string.modal_button_archive
            )
        }

        NavControllerFinder.menuItemPopup(v, menuItem, popupWindow)
        // Listeners are attached after menuItemPopup and before the popup is shown; the archive
        // row's listener also receives the row position given to this listener.
        menuItem.findViewById<LinearLayout>(
            R.id.archiveparent
        )!!.setOnClickListener(
            AlertClickListener(listAdapter, ref, pos, popupWindow, 0),
        )

        // The delete and creator-info rows share ManageSectionBinding and are told apart only by
        // its last argument: 0 here and 1 below.
        menuItem.findViewById<LinearLayout>(
            R.id.delparent
        )!!.setOnClickListener(
            ManageSectionBinding(
                popupWindow,
                listAdapter,
                ref,
                0,
            ),

            )

        menuItem.findViewById<LinearLayout>(
            R.id.task_creator_info_section
        )!!.setOnClickListener(
            ManageSectionBinding(
                popupWindow,
                listAdapter,
                ref,
                1,
            ),
        )

        // The popup is anchored just below the pressed view with no offset.
        popupWindow.showAsDropDown(v, 0, 0)

        // Returning true consumes the long press, so no normal click follows it.
        return true
    }

}
