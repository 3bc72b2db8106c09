/*
 * Builds the request from the status before the flip, redraws the row, then runs
 * TagTaskStatusTimer once on a daemon timer thread.
 */
package app.listadapters

import android.view.View
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

// The status icon of a tag task row: the row flips between open (2) and completed (3) at once, and TagTaskStatusTimer sends the change 2 s later.
class TagTaskStatusClickListener(
    val task: Ref.ObjectRef<Any>,
    val tagsAdapter: TagTasksAdapter,
    val position: Int,
    val holder: TagTaskViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // If peek gives null at this position, the click ends with no change.
        val item = tagsAdapter.peek(position) ?: return
        val tagTask = task.element as TaskTagDTO.Task
        val requestModel = TaskBackStackModel(groupId = tagTask.nMSPID.toString(), entityId = tagTask.id, bucketKey = "", taskStatus = tagTask.sTATUS.toString())
        // Only "3" flips to "2"; any other status, including null, becomes "3".
        tagTask.sTATUS = if (tagTask.sTATUS == "3") "2" else "3"
        tagsAdapter.notifyItemChanged(position)
        val itemRef = Ref.ObjectRef<Any>()
        itemRef.element = item
        val statusTask = TagTaskStatusTimer(tagsAdapter, itemRef, holder, requestModel)
        // A daemon timer does not keep the process alive; cancelling it after the run ends its
        // thread, even if the run throws.
        val timer = Timer(true)
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    statusTask.run()
                } finally {
                    timer.cancel()
                }
            }
        }, 2000)
    }
}
