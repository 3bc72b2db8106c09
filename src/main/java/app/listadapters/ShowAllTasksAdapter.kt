/*
 * Binds paged TaskDTO rows into task list items and tints each row's status icon with a colour
 * looked up by namespace and status id. PagingDataAdapter supplies the items, and TaskDiffCallback
 * decides which rows changed. onCreateViewHolder inflates tasks_list_item into a TaskViewHolder
 * that keeps a reference back to this adapter. onBindViewHolder fills that holder and attaches new
 * click, long-click and status-icon listeners, each of which receives the adapter.
 * toggleTaskStatus sends status edits to the view model of the screen passed as clickListener.
 */
package app.listadapters

import com.zoho.mail.task.R
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v4.media.session.a_2
import androidx.recyclerview.widget.RecyclerView
import app.annotation.TaskClickListener
import app.listeners.ClickDispatcher
import androidx.paging.PagingDataAdapter
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import java.util.HashMap

class ShowAllTasksAdapter(
    list: ArrayList<TaskDTO>,
    val clickListener: ShowAllTasksScreen,
    private val customStatuses: AllCustomStatusDTO

) : PagingDataAdapter<TaskDTO, RecyclerView.ViewHolder>(
    TaskDiffCallback
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tasks_list_item, parent, false)
        return TaskViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TaskViewHolder instances.
        val viewHolder = holder as TaskViewHolder
        // getItem returns null for a paging placeholder that is not loaded yet, and such a row is
        // left unbound.
        getItem(position)?.let { data ->

            viewHolder.apply {
                // Listeners are replaced on every bind, so a recycled view never acts on the item
                // it showed before.
                itemView.setOnClickListener(
                    ClickDispatcher(
                        28, data, adapter
                    )
                )
                itemView.setOnLongClickListener(TaskLongClickListener(data, adapter))

                var subTaskCount = data.SUBTASKCOUNT
                val subtaskicon = menuIcon
                val subtaskcnt = ownerText

                // A null or zero count hides both the icon and the count label. Any other count
                // shows both; for example, a count of 4 puts "4" in the label.
                if (subTaskCount == null || subTaskCount.toInt() == 0 || subTaskCount.equals("")) {
                    subtaskicon.visibility = View.GONE
                    subtaskcnt.visibility = View.GONE
                } else {
                    subtaskicon.visibility = View.VISIBLE
                    subtaskcnt.visibility = View.VISIBLE
                    subtaskcnt.text = subTaskCount.toString()

                }
                titleText.text = data.TITLE
                // This runs first because each branch below sets a filter only when it finds a
                // colour. Without it, a recycled view would keep the previous row's tint.
                avatarImage.clearColorFilter()
                var status = data.STATUS
                // Status 3 gets the done icon, while 2, null and every other value get the custom
                // icon. A null status short-circuits into this branch and is looked up as the
                // string "null".
                if (status == null || status.toInt() != 3 && status.toInt() != 2) {
                    val defaultCustomStatusColor = adapter.findStatusColour(
                        status.toString(),
                        adapter.customStatuses,
                        data.NMSPID.toString()
                    )
                    avatarImage.setImageResource(R.drawable.ic_status_custom)
                    if (!defaultCustomStatusColor.isNullOrEmpty()) {
                        avatarImage.setColorFilter(Color.parseColor(defaultCustomStatusColor))
                    }
                } else if (status == 3) {
                    val customStatus = adapter.findStatusColour(
                        status.toString(),
                        adapter.customStatuses,
                        data.NMSPID.toString()
                    )

                    avatarImage.setImageResource(R.drawable.ic_status_done)
                    if (!customStatus.isNullOrEmpty()) {
                        avatarImage.setColorFilter(Color.parseColor(customStatus))
                    }

                } else if (status == 2) {
                    val customStatus = adapter.findStatusColour(
                        status.toString(),
                        adapter.customStatuses,
                        data.NMSPID.toString()
                    )
                    avatarImage.setImageResource(R.drawable.ic_status_custom)
                    if (!customStatus.isNullOrEmpty()) {
                        avatarImage.setColorFilter(Color.parseColor(customStatus))
                    }
                }
                // position is captured at bind time and passed to the listener along with the
                // item.
                avatarImage.setOnClickListener(TaskClickListener(position, 8, data, adapter))
            }
        }
    }

    /**
     * Takes the status list stored under nmspId and returns the colour of the first entry whose
     * statusId matches, or "" when the namespace or the status is absent. For example, if
     * namespace "42" lists statusId "3" as "#2E7D32", statusId "3" returns "#2E7D32" and "5"
     * returns "". A non-empty result goes to Color.parseColor, so stored colours must be in a form
     * it accepts.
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
     * Acts only when the status in requestModel differs from the item's STATUS as a string. For
     * example, requestModel "3" against STATUS 2 becomes "2", while equal values such as "3" and 3
     * leave everything untouched.
     */
    fun toggleTaskStatus(
        requestModel: TaskBackStackModel,
        data: TaskDTO
    ) {
        if (!requestModel.taskStatus.equals(data.STATUS.toString())) {

            // Status "3" switches to "2"; any other status becomes "3"
            val status = requestModel.taskStatus
            requestModel.taskStatus = if ((status == "2") || (status != "3")) "3" else "2"
            // The bucket key is copied from the screen's model before the edit is sent. editTask
            // and then updateSectionTaskStatus receive the same changed requestModel, in that
            // order.
            requestModel.bucketKey = clickListener.model.bucketKey
            clickListener.taskListViewModel.editTask(requestModel)
            clickListener.taskListViewModel.updateSectionTaskStatus(
                requestModel
            )
        }
    }
    /**
     * Builds a map marking the change as coming from the show-all view with the given status name,
     * and passes it to a_2.a under "Filter-Filters".
     */
    fun trackFilterStatus(name: String) {
        val fa = HashMap<String, String>()
        fa["From_View"] = "show all"
        fa["Status_Changed"] = name
        a_2.a("Filter-Filters", fa)
    }
}
