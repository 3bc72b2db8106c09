/*
 * Sends an edited task from the recents screen to the view model: position 0 saves the title, and
 * any other position saves the status.
 */
package app.recents

import com.zoho.mail.task.features.recents.view.RecentsScreen
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel

class RecentsTaskHandler(val context: RecentsScreen,val position: Int) : (TaskBackStackModel) -> Unit {

    override fun invoke(taskBackStack: TaskBackStackModel) {
        when (position){
            0 -> {
                // Empty values are skipped, so position 1 with an empty status makes no call.
                if (taskBackStack.taskTitle.length > 0) {
                    context.taskListViewModel.updateTaskTitle(taskBackStack)
                }
            }
            else -> {
                if (taskBackStack.taskStatus.length > 0) {
                    context.taskListViewModel.updateTaskStatus(taskBackStack)
                }
            }
        }

    }

}
