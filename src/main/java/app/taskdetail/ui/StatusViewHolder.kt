/*
 * Header row holder whose companion looks up a status colour by project and status id.
 */
package app.taskdetail.ui

import androidx.recyclerview.widget.RecyclerView
import app.annotation.Logger
import app.tasks.adapters2.FilterListAdapter
import app.ui.binding.HeaderBinding
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO

class StatusViewHolder(val adapter: FilterListAdapter, val binding : HeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Returns the colour of the first status in the project's list whose statusId equals
         * statusName, or an empty string. It returns empty when the project has no list, the list
         * is empty, no status matches, or the matched colour is null.
         */
        fun getStatusColour(statusName: String?,statusList: AllCustomStatusDTO,projectId: String): String{

            var colour = ""

            val filteredList = statusList.customStatus[projectId]
            Logger.log("customStatuses -->$filteredList")
            if (!filteredList.isNullOrEmpty()) {

                if (filteredList.none { it.statusId == statusName })
                    return ""

                val status = filteredList.first { it.statusId == statusName }

                colour = status.statusColour.orEmpty()
            }

            return colour
        }
    }

}
