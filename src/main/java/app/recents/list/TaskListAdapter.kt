/*
 * Shows recent tasks as rows with a title, a subtask count and a status icon tinted by
 * per-namespace custom status colours. onBindViewHolder fills each recycled TaskViewHolder from
 * `tasks`, and the holder's back-reference to the adapter provides the colour lookup through
 * findStatusColour. The status icon's click listener receives the row position and item.
 * toggleStatus is reached from StatusToggleTask, which reads `tasks` at a stored position, flips a
 * TaskBackStackModel between "3" and another status, and saves it through the RecentsScreen view
 * model.
 */
package app.recents.list

import com.zoho.mail.task.R
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.annotation.TaskClickListener
import app.listeners.ClickDispatcher
import android.support.v4.media.session.a_2
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.recents.view.RecentsScreen
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO

class TaskListAdapter(var tasks: ArrayList<TodoListMetaDTO.TaskDTO>, val cellClickListener: RecentsScreen,val customStatuses: AllCustomStatusDTO): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TaskViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.todolist_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as TaskViewHolder
        val item = tasks[position]
        // The whole row and the status icon get separate listeners, so tapping the icon does not
        // go through the row's dispatcher.
        holder.itemView.setOnClickListener(ClickDispatcher(4, holder.adapter, item))
        holder.title.setText(item.TITLE)
        val subtaskCount = item.SUBTASKCOUNT
        // A count of 0 or null hides both the icon and the number. A count of 2 shows "2".
        if (subtaskCount == 0 || subtaskCount == null || subtaskCount.toString().equals("")) {
            holder.count_subtasks.visibility = View.GONE
            holder.icon_subtasks.visibility = View.GONE
        }else {
            holder.count_subtasks.visibility = View.VISIBLE
            holder.icon_subtasks.visibility = View.VISIBLE
            holder.count_subtasks.setText(subtaskCount.toString())
        }


        // Holders are recycled, so a tint left over from a previous row is cleared first. Without
        // this, a row with no custom colour would keep the old colour.
        holder.icon_status.clearColorFilter()
        // Status 3 uses the closed icon and every other status uses the open icon. Both branches
        // tint the icon only when a colour is found.
        if(item.STATUS == 3)
        {
            holder.icon_status.setImageResource(R.drawable.ic_status_close_new)
            val statusColour = holder.adapter.findStatusColour(item.STATUS.toString(),holder.adapter.customStatuses,item.NMSPID.toString())
            if(statusColour.isNotEmpty()) {
                // Color.parseColor throws IllegalArgumentException if the stored colour string is
                // not a form it accepts, such as "#RRGGBB".
                holder.icon_status.setColorFilter(Color.parseColor(statusColour))
            }
        }
        else
        {
            val colour = holder.adapter.findStatusColour(item.STATUS.toString(),holder.adapter.customStatuses,item.NMSPID.toString())
            holder.icon_status.setImageResource(R.drawable.ic_status_open)
            if(colour.isNotEmpty())
            {
                holder.icon_status.setColorFilter(Color.parseColor(colour))
            }
        }
        holder.icon_status.setOnClickListener(TaskClickListener(position,1,item,holder.adapter))

    }

    override fun getItemCount(): Int {
        return tasks.size
    }
    /**
     * Does nothing when the model's status string already differs from the list item's current
     * STATUS, for example a model holding "2" against an item with STATUS 3. Only a matching
     * status is flipped and saved.
     */
    fun toggleStatus(taskModel: TaskBackStackModel,taskModel1: TodoListMetaDTO.TaskDTO)
    {
        if (taskModel.taskStatus.equals(taskModel1.STATUS.toString()).not()) {
            if (taskModel.taskStatus.equals("2") || taskModel.taskStatus != "3") {
                taskModel.taskStatus = "3"
            } else {
                taskModel.taskStatus = "2"
            }
            cellClickListener.taskListViewModel.updateTaskStatus(taskModel)
        }
    }
    /**
     * Looks up the namespace's status list, then takes the colour of the first entry whose
     * statusId matches. It returns "" when the namespace has no list, the list is empty, no id
     * matches, or the match has a null colour. For example, namespace "7" with status "3" returns
     * that entry's colour, while an unknown namespace returns "".
     */
    fun findStatusColour(statusId: String,statusList: AllCustomStatusDTO,namespaceId: String): String
    {
        val customStatusList: List<CustomStatusResponse>? = statusList.customStatus.get(namespaceId)
        return if (customStatusList == null || customStatusList.isNullOrEmpty()) {
           ""
        } else {
            val filteredCustomStatus = customStatusList.filter { it.statusId == statusId}
            val colour = filteredCustomStatus.firstOrNull()?.statusColour?: ""
            colour
        }

    }
    /**
     * Sends the event name "Filter-Filters" to a_2.a together with a map that records the recents
     * view and the given status.
     */
    fun logStatusEvent(status: String) {
        val mapValues = HashMap<String, String?>()
        mapValues.put("From_View", "recents")
        mapValues.put("Status_Changed", status)
        a_2.a("Filter-Filters", mapValues)
    }
}
