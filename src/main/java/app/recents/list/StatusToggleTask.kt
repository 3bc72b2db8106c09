/*
 * Runs later on a timer thread. When it fires, it logs a "closed" status action and toggles a task
 * between status "3" and another status, using one of two adapter classes chosen by `type`.
 */
package app.recents.list

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import java.util.TimerTask

class StatusToggleTask(
    val taskPosition: Int,
    val type: Int,
    val recyclerView: RecyclerView.Adapter<*>,
    val taskModel: TaskBackStackModel
) : TimerTask() {
    override fun run() {
        // For type 0, the recents adapter does the comparison and saves through its view model.
        // Any other type uses the other adapter and reports the change to its screen.
        if(type == 0)
        {
            (recyclerView as TaskListAdapter).logStatusEvent("closed")
            val taskModel11 = recyclerView.tasks[taskPosition]
            recyclerView.toggleStatus(taskModel, taskModel11)
        }
        else
        {
           (recyclerView as app.listadapters.TaskListAdapter).trackStatusFilter("closed")
            val taskModel1 = recyclerView.tasks[taskPosition]
            if (taskModel.taskStatus.equals(taskModel1.STATUS.toString()).not()) {
                // Any status other than "3" becomes "3", and "3" becomes "2". For example, "1"
                // becomes "3", "2" becomes "3" and "3" becomes "2".
                if (taskModel.taskStatus.equals("2") || taskModel.taskStatus != "3") {
                    taskModel.taskStatus = "3"
                } else {
                    taskModel.taskStatus = "2"
                }
                recyclerView.screen.onTaskUpdated(taskModel)
            }
        }
    }
}
