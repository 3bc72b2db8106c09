package app.listadapters

import android.support.v4.media.session.a_2
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.todolist.callbacks.TaskArchiveObserver
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import tasklist.archiveScope

// The row menu's archive entry: archives the task, or unarchives an archived one, at the backend.
class AlertClickListener(
    val adapter: TaskListAdapter,
    val taskRef: Ref.ObjectRef<TaskDTO>,
    val position: Int,
    val popupWindow: PopupWindow,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val task = taskRef.element
        a_2.a("Archive-Context_Menu", hashMapOf<String, Any>("Context_Menu_From" to "expandable_list"))
        val model = adapter.screen.taskListViewModel
        // The result's toast and the row's archived flag come through TaskArchiveObserver kind 0.
        // An observer left from an earlier archive click is removed first.
        model.archiveTaskState.removeObservers(adapter.screen.viewLifecycleOwner)
        model.archiveTaskState.observe(adapter.screen.viewLifecycleOwner, Observer(TaskArchiveObserver(adapter.screen,
            task.NMSPID.toString(), task.TASKID.toString(), adapter.section.bucketKey, task.isArchived != true)))
        model.viewModelScope.launch { model.archiveScope(task.NMSPID.toString(), task.TASKID.toString(), task.isArchived == true) }
        popupWindow.dismiss()
    }
}
