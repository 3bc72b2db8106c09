/*
 * Pages advanced-search task results into rows showing the title, a status icon and an optional
 * subtask count, with TaskDiffCallback comparing items. The icon's tint comes from
 * findStatusColour, which looks the task's status up among the custom statuses grouped by nmspId.
 * Row and icon clicks go to TaskClickListener with action 0 and 1, and toggleTaskStatus flips a
 * status through the fragment's taskListViewModel.
 */
package app.adapters

import com.zoho.mail.task.R
import android.graphics.Color
import android.support.v4.media.session.a_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.search.view.AdvancedSearchResultFragment
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.ToDoListSearchMetaDTO

class SearchResultAdapter(
    val cellClickListener: AdvancedSearchResultFragment,
    private val customStatuses: AllCustomStatusDTO
) : PagingDataAdapter<ToDoListSearchMetaDTO.TaskDTO, TaskViewHolder>(TaskDiffCallback) {

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // getItem returns null for placeholders not loaded yet; such rows are left untouched.
        val item = this.getItem(position)
        if (item != null) {
            holder.itemView.setOnClickListener(
                TaskClickListener(
                    item,
                    this,
                    0
                )
            )
            holder.titleView.text = item.tITLE

            val statusIcon = holder.iconView
            // Cleared first so a recycled row does not keep the tint of its previous task when no
            // colour is found.
            statusIcon.clearColorFilter()
            when {
                item.sTATUS == 3 -> { // Closed Task
                    val colour = findStatusColour(
                        item.sTATUS.toString(),
                        customStatuses,
                        item.nMSPID.toString()
                    )
                    statusIcon.setImageResource(R.drawable.listview_status_complete_icon)
                    // An empty or null colour leaves the icon untinted; a non-empty value must be
                    // a format Color.parseColor accepts, such as #RRGGBB, or it throws.
                    if (!colour.isNullOrEmpty()) {
                        statusIcon.setColorFilter(Color.parseColor(colour))
                    }

                }
                item.sTATUS == 2 -> { // Active Task
                    val colour = findStatusColour(
                        item.sTATUS.toString(),
                        customStatuses,
                        item.nMSPID.toString()
                    )
                    statusIcon.setImageResource(R.drawable.listview_status_incomplete_icon)
                    if (!colour.isNullOrEmpty()) {
                        statusIcon.setColorFilter(Color.parseColor(colour))
                    }
                }
                else -> { // Custom Status
                    val colour = findStatusColour(
                        item.sTATUS.toString(),
                        customStatuses,
                        item.nMSPID.toString()
                    )
                    statusIcon.setImageResource(R.drawable.listview_status_incomplete_icon)
                    if (!colour.isNullOrEmpty()) {
                        statusIcon.setColorFilter(Color.parseColor(colour))
                    }
                }
            }

            // Subtask option
            when {
                // Example: a count of 4 shows the action icon and the text "4"; null or 0 hides
                // both.
                item.sUBTASKCOUNT != null && item.sUBTASKCOUNT != 0 && item.sUBTASKCOUNT.toString() != "" -> {
                    holder.actionIcon.visibility = View.VISIBLE
                    holder.subtitleView.visibility = View.VISIBLE
                    holder.subtitleView.text = item.sUBTASKCOUNT.toString()
                }
                else -> {
                    holder.actionIcon.visibility = View.GONE
                    holder.subtitleView.visibility = View.GONE
                }
            }
            statusIcon.setOnClickListener(TaskClickListener(item, this, 1))
        }
    }

    companion object {

        /**
         * Returns the statusColour of the first status in customStatus[nmspId] whose statusId
         * matches, or an empty string when that entry is missing, empty or has no match. Example:
         * statuses ("2", c1) and ("5", c2) under nmspId "7" with statusId "5" give c2.
         */
        private fun findStatusColour(
            statusId: String,
            customStatusDTO: AllCustomStatusDTO,
            nmspId: String
        ): String? {
            return if (customStatusDTO.customStatus[nmspId] != null && customStatusDTO.customStatus[nmspId]!!.isNotEmpty()) {
                for (i in customStatusDTO.customStatus[nmspId]!!) {
                    if (i.statusId == statusId) {
                        return customStatusDTO.customStatus[nmspId]!!.first { statusDTO -> statusDTO.statusId == statusId }.statusColour
                    }
                }
                ""
            } else {
                ""
            }
        }

        /**
         * Acts only when the stored status differs from the task's; then any stored status other
         * than "3" becomes "3" and "3" becomes "2", so stored "2" with a task status of 3 becomes
         * "3". The new status goes to editTask before updateTaskStatus.
         */
        internal fun toggleTaskStatus(
            adapter: SearchResultAdapter,
            taskBackStackModel: TaskBackStackModel,
            task: ToDoListSearchMetaDTO.TaskDTO
        ) {
            if (taskBackStackModel.taskStatus != task.sTATUS.toString()) {
                taskBackStackModel.taskStatus = if (taskBackStackModel.taskStatus == "2" || taskBackStackModel.taskStatus != "3") "3" else "2"
                adapter.cellClickListener.taskListViewModel.editTask(taskBackStackModel)
                adapter.cellClickListener.taskListViewModel.updateTaskStatus(taskBackStackModel)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TaskViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_task_item, parent, false)
        return TaskViewHolder(this, view)
    }

    /**
     * From_View always holds "AS result"; the argument goes under Status_Changed, and the map is
     * passed with the event name to a_2.a.
     */
    fun trackStatusChange(fromView: String) {
        val param = HashMap<String, String>()
        param["From_View"] = "AS result"
        param["Status_Changed"] = fromView
        a_2.a("Advance_Search-Filters", param)

    }

}
