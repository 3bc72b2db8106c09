/*
 * Binds paged TaskTagDTO rows into tasks_list_item views through TagTaskViewHolder and tints each
 * status icon with the colour configured for the task's namespace and status. For each row,
 * onBindViewHolder wraps the item's tasks, gnrl and myact parts in Ref.ObjectRef holders. It
 * shares those holders with the status-click and long-click listeners, which read them later when
 * the user acts. findStatusColour resolves colours from customStatuses, and TagTaskStatusTimer
 * calls trackFilterStatus when a status change fires.
 */
package app.listadapters

import com.zoho.mail.task.R
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.support.v4.media.session.a_2
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickDispatcher
import androidx.paging.PagingDataAdapter
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import java.util.HashMap
import kotlin.jvm.internal.Ref

class TagTasksAdapter(
    val cellClickListener: TagTasksListScreen,
    val customStatuses: AllCustomStatusDTO
) : PagingDataAdapter<TaskTagDTO, RecyclerView.ViewHolder>(TagTaskDiffCallback) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as TagTaskViewHolder
        // A null item, such as a placeholder that is not loaded yet, leaves the row unbound.
        val data = getItem(position) as TaskTagDTO?
        data?.let {
            val adapter = holder.adapter
            holder.itemView.setOnClickListener(
                ClickDispatcher(
                    29, adapter, data
                )
            )


            // The listeners created below receive these same holders, so they read the tasks, gnrl
            // and myact objects set during this bind.
            val task: Ref.ObjectRef<Any> = Ref.ObjectRef()
            task.element = data.tasks
            val gnrl: Ref.ObjectRef<Any> = Ref.ObjectRef()
            gnrl.element = data.gnrl

            val myact: Ref.ObjectRef<Any> = Ref.ObjectRef()
            myact.element = data.myact

            val tagTitle =
                (task.element as TodoListTagMetaDTO.TaskTagDTO.Task).title

            holder.titleView.text = tagTitle
            val status =
                (task.element as TodoListTagMetaDTO.TaskTagDTO.Task).sTATUS.toString()
            // Only status "3" counts as completed and gets the done icon; every other value gets
            // the custom icon.
            val isCompleted = status.equals(3.toString())
            val taskIcon = holder.statusIcon
            if (isCompleted) {
                taskIcon.setImageResource(R.drawable.ic_status_done)
                val customStatus = adapter.findStatusColour(
                    status,
                    adapter.customStatuses,
                    (task.element as TodoListTagMetaDTO.TaskTagDTO.Task).nMSPID.toString()
                )
                // With no configured colour the filter is cleared, so a recycled view does not
                // keep the previous row's tint.
                if (!customStatus.isNullOrEmpty()) {
                    taskIcon.setColorFilter(Color.parseColor(customStatus))
                } else {
                    taskIcon.clearColorFilter()
                }
            } else {
                val customStatus = adapter.findStatusColour(
                    status,
                    adapter.customStatuses,
                    (task.element as TodoListTagMetaDTO.TaskTagDTO.Task).nMSPID.toString()
                )
                taskIcon.setImageResource(R.drawable.ic_status_custom)
                if (!customStatus.isNullOrEmpty()) {
                    taskIcon.setColorFilter(Color.parseColor(customStatus))
                } else {
                    taskIcon.clearColorFilter()
                }
            }
            // position is captured at bind time for the status listener.
            taskIcon.setOnClickListener(TagTaskStatusClickListener(
                task,
                adapter,
                position,
                holder
            ))
            holder.itemView.setOnLongClickListener(
                TagTaskLongClickListener(
                    adapter,
                    myact, gnrl, task
                )
            )

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tasks_list_item, parent, false)
        return TagTaskViewHolder(this, view)
    }

    /**
     * Returns the colour of the first status in the nmspId namespace whose statusId matches, or ""
     * when either is missing. For example, statusId "3" in a namespace listing "3" as "#1565C0"
     * gives "#1565C0", and any unlisted id gives "". A non-empty result must be in a form
     * Color.parseColor accepts.
     */
    private fun findStatusColour(
        statusId: String,
        customStatus: AllCustomStatusDTO,
        nmspId: String
    )                     :       String {
        var statusColour = ""
        customStatus.customStatus[nmspId]?.let { statusResponses ->
            if (statusResponses.any { it.statusId == statusId }) {
                statusColour = statusResponses.first { it.statusId == statusId }.statusColour
            }
        }
        return statusColour
    }

    /**
     * Marks the change as coming from the Has_Tags view with the given status name and passes it
     * to a_2.a under "Filter-Filters". TagTaskStatusTimer calls it with "closed".
     */
    fun trackFilterStatus(name: String) {
        val fa = HashMap<String, String>()
        fa["From_View"] = "Has_Tags"
        fa["Status_Changed"] = name
        a_2.a("Filter-Filters", fa)
    }
}
