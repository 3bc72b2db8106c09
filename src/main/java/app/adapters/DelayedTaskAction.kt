/*
 * run() is called on the timer's thread. Kind 1 posts its view changes to the comment container,
 * so they run on the main thread. Kinds 2 and 3 read the task from the Ref only when the delay
 * ends, so clearing the Ref's element before then sends no change.
 */
package app.adapters

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.comments.CommentsAdapter
import app.listadapters.ShowAllTasksAdapter
import app.listadapters.TaskAdapter
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import databinding.CommentItemBinding
import java.util.TimerTask
import kotlin.jvm.internal.Ref

// Timer work run after a delay; kind 1 takes the highlight off a comment row, kinds 2 and 3 send a row's status change once its undo time is over.
class DelayedTaskAction(private val adapter: RecyclerView.Adapter<*>, private val binding: Any, private val holder: Any, private val kind: Int) : TimerTask() {
    /**
     * Reorders the arguments: the Ref goes into binding, the back-stack model into holder and the
     * action into kind.
     */
    constructor(action: Int, adapter: RecyclerView.Adapter<*>, ref: Ref.ObjectRef<TodoListMetaDTO.TaskDTO?>, backstackModel: TaskBackStackModel) : this(adapter, ref, backstackModel, action)

    override fun run() {
        when (kind) {
            1 -> (binding as CommentItemBinding).commentContainer.post {
                (adapter as CommentsAdapter).highlightedCommentId = ""
                // Clearing highlightedCommentId first keeps a rebind from drawing the highlight
                // again.
                binding.commentContainer.setBackgroundColor(Color.TRANSPARENT)
            }
            2 -> (binding as Ref.ObjectRef<*>).element?.let {
                TaskAdapter.toggleTaskStatus(adapter as TaskAdapter, holder as TaskBackStackModel, it as TodoListMetaDTO.TaskDTO)
            }
            // Kind 3 records "closed" with the show-all list's filter tracking before it sends the
            // change.
            3 -> {
                (adapter as ShowAllTasksAdapter).trackFilterStatus("closed")
                (binding as Ref.ObjectRef<*>).element?.let { adapter.toggleTaskStatus(holder as TaskBackStackModel, it as TodoListMetaDTO.TaskDTO) }
            }
        }
    }
}
