/*
 * A timer task that changes a tag task's status through the tag screen's view model when it fires.
 * run first records a "closed" status change through the adapter, whatever the holder contains. It
 * then compares the pending status in taskRequestModel with the task's stored status and sends an
 * edit only when they differ.
 */
package app.listadapters

import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO
import android.util.Log
import kotlin.jvm.internal.Ref
import java.util.TimerTask

class TagTaskStatusTimer(
    val tagsAdapter: TagTasksAdapter,
    val task: Ref.ObjectRef<Any>,
    val holder: TagTaskViewHolder,
    val taskRequestModel: TaskBackStackModel

) : TimerTask() {
    /**
     * TimerTask.run executes on the Timer's own background thread, not the main thread.
     */
    override fun run() {
        tagsAdapter.trackFilterStatus("closed")
        val task = task
        task.element?.let {
            val tagsDTO = it as TaskTagDTO
            val holder = holder
            val requestModel = taskRequestModel

            if (!requestModel.taskStatus.equals(tagsDTO.tasks.sTATUS.toString())) {

                // Status "3" switches to "2"; any other status becomes "3"
                val status = requestModel.taskStatus
                requestModel.taskStatus = if ((status == "2") || (status != "3")) "3" else "2"
                // Exceptions from editTask are logged; the row keeps the status it shows.
                try {
                    holder.adapter.cellClickListener.taskListScreenViewModel.editTask(requestModel)
                } catch (e: Exception) {
                    Log.e("TagTaskStatusTimer", "Failed to edit task status", e)
                }
            }
        }



    }

}
