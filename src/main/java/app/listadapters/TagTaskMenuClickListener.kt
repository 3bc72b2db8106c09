/*
 * Runs one action from the tag-task popup menu, chosen by actionType. Code 0 archives or
 * unarchives the task, 1 opens a delete confirmation dialog, and any other value shares a task
 * address as plain text. The archive path starts ArchiveTaskAction in the screen's view model
 * scope and registers a result observer on selectedTag. One observer reference is kept across all
 * instances, so each archive tap can replace the observer from the tap before. Every path
 * dismisses the popup it came from.
 */
package app.listadapters

import com.zoho.mail.task.R
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import java.util.HashMap
import account.flows.AuthManager
import android.support.v4.media.session.a_2
import app.adapters.ClickHandler
import app.notification.feed.DialogDismissListener
import app.todolist.callbacks.ResultToastHandler
import observers.ObserverAdapter
import tasklist.ArchiveTaskAction
import android.graphics.drawable.ColorDrawable
import java.lang.ref.WeakReference

class TagTaskMenuClickListener(
    val popupWindow: PopupWindow,
    val tagsAdapter: TagTasksAdapter,
    val task: Ref.ObjectRef<Any>,
    val actionType: Int

) : View.OnClickListener {

    /**
     * Secondary constructor for the archive entry; it reorders the arguments and fixes actionType
     * at 0.
     */
    constructor(
        tagsAdapter: TagTasksAdapter,
        task: Ref.ObjectRef<Any>,
        popupWindow: PopupWindow
    ) : this(popupWindow, tagsAdapter, task, 0)

    companion object {
        // Because this sits in the companion, every instance shares one slot. The weak reference
        // does not keep the observer alive on its own.
        private var lastResultObserver: WeakReference<ObserverAdapter>? = null
    }

    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                //Archive
                val tagsAdapter = tagsAdapter
                val task = task
                val popupWindow = popupWindow
                // The holder must contain a TaskTagDTO.Task; any other element fails this cast.
                val dto = task.element as TaskTagDTO.Task

                val params = HashMap<String, String>()
                params["Context_Menu_From"] = "tags_task_list"
                a_2.a("Archive-Context_Menu", params)

                val targetID = dto.nMSPID.toString()
                val taskID = dto.id
                // isArchived is read before the action runs and passed on, so ArchiveTaskAction
                // and ResultToastHandler both get the state the task had when tapped.
                val isArchivedData = dto.isArchived
                val screen = tagsAdapter.cellClickListener

                try {
                    val viewModel = screen.tagTasksViewModel
                    // The launch runs in viewModelScope, so the work is tied to the view model and
                    // not to this popup, which is dismissed right after.
                    viewModel.viewModelScope.launch {
                        ArchiveTaskAction(
                            viewModel,
                            targetID,
                            taskID,
                            isArchivedData
                        ).execute()
                    }

                    // The observer is bound to the view lifecycle, so it is removed when the view
                    // is destroyed. Each tap replaces the observer added by the previous tap.
                    val resultObserver = ObserverAdapter(
                        22,
                        ResultToastHandler(
                            screen,
                            isArchivedData,
                            taskID,
                            1
                        )
                    )
                    // The previous observer is read before the slot is overwritten; if the weak
                    // reference was already cleared, nothing is removed.
                    lastResultObserver?.get()?.let {
                        screen.tagTasksViewModel.selectedTag.removeObserver(it)
                    }
                    lastResultObserver = WeakReference(resultObserver)
                    screen.tagTasksViewModel.selectedTag.observe(
                        screen.viewLifecycleOwner,
                        resultObserver
                    )
                } catch (e: Exception) {
                    e.message
                }
                // Reached whether or not the block above threw, since any Exception there is
                // caught.
                popupWindow.dismiss()

            }

            1 -> {
                // Delete
                val popupWindow = popupWindow
                val tagsAdapter = tagsAdapter
                val task = task
                val dialog = Dialog(v.context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.delete_task_layout)
                // ColorDrawable(0) is fully transparent, so only the inflated layout's own
                // background shows.
                dialog.window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }
                val cancelDeleteBtn = dialog.findViewById<MaterialTextView>(R.id.closeBtn)!!
                val deleteBtn = dialog.findViewById<MaterialTextView>(R.id.deleteBtn)!!
                val title = dialog.findViewById<TextView>(R.id.dialog_header)!!
                title.setText(v.context.getString(R.string.delete_task))
                deleteBtn.setText(v.context.getString(R.string.deleted_text))
                cancelDeleteBtn.setText(v.context.getText(R.string.cancel_delete))

                // The confirm button passes the adapter, the task holder and this dialog to
                // ClickHandler with code 21, and cancel passes the dialog to DialogDismissListener
                // with code 9.
                deleteBtn.setOnClickListener(
                    ClickHandler(
                        tagsAdapter, task, dialog, 21
                    )
                )

                cancelDeleteBtn.setOnClickListener(
                    DialogDismissListener(
                        dialog,
                        9
                    )
                )

                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
                popupWindow.dismiss()

            }

            else -> {
                // Share
                val popupWindow = popupWindow
                val task = task

                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                val dto = task.element as TaskTagDTO.Task
                val params = HashMap<String, String>()
                params["Context_Menu_From"] = "tags_task_list"
                a_2.a("Share-Context_Menu", params)
                // The entity suffix is viewSelfData when the task's nMSPID equals the signed-in
                // user's zuid. It is viewGroupEntity otherwise, including when there is no current
                // user.
                var getEntity = "viewGroupEntity"
                val selfData = AuthManager.getCurrentUser()
                if (dto.nMSPID == selfData?.zuid) {
                    getEntity = "viewSelfData"
                }
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    com.bumptech.glide.d_2.todoBaseUrl + "/zm/#task/tab/" + dto.nMSPID
                        .toString() + "/" + dto.id
                        .toString() + "/3/$getEntity"
                )
                sendIntent.type = "text/plain"
                // createChooser with a null title shows the system picker each time instead of
                // opening a remembered default app.
                val shareIntent = Intent.createChooser(sendIntent, null)
                v.context.startActivity(shareIntent)
                popupWindow.dismiss()

            }
        }
    }
}
