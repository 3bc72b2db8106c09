/*
 * Kind 0 navigates through the clicked view's NavController. Kind 1 flips the status locally,
 * redraws and records the change before sending it, so the row shows the new state before the
 * server answers.
 */
package app.adapters

import android.view.View
import androidx.navigation.findNavController
import app.navargs.ActionAdvancedSearchToSubTaskDetailFragmentArgs
import app.navargs.ActionAdvancedSearchToTaskDetailFragmentArgs
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.ToDoListSearchMetaDTO

/** A search result row: kind 0 opens the task (or subtask) detail, kind 1 toggles the task's status. */
class TaskClickListener(
    val item: ToDoListSearchMetaDTO.TaskDTO,
    val adapter: SearchResultAdapter,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val groupId = item.nMSPID.toString()
                val taskId = item.tASKID.toString()
                // A parent id that is null, empty or "0" marks a top-level task; any other value
                // opens the subtask detail.
                val directions = if (item.pARENTTASKID.isNullOrEmpty() || item.pARENTTASKID == "0")
                    ActionAdvancedSearchToTaskDetailFragmentArgs(groupId, taskId)
                else
                    ActionAdvancedSearchToSubTaskDetailFragmentArgs(groupId, taskId)
                view.findNavController().navigate(directions)
            }
            else -> {
                // Built before the flip, so taskStatus carries the status the task had when it was
                // tapped.
                val taskBackStackModel = TaskBackStackModel(
                    groupId = item.nMSPID.toString(),
                    entityId = item.tASKID.toString(),
                    bucketKey = "",
                    taskStatus = item.sTATUS.toString()
                )
                // Status 3 becomes 2 and every other status becomes 3; for example, 2 becomes 3
                // and the label below is "closed".
                item.sTATUS = if (item.sTATUS == 3) 2 else 3
                adapter.notifyDataSetChanged()
                // The label is derived from the new status, not the old one.
                adapter.trackStatusChange(if (item.sTATUS == 3) "closed" else "reopened")
                SearchResultAdapter.toggleTaskStatus(adapter, taskBackStackModel, item)
            }
        }
    }
}
