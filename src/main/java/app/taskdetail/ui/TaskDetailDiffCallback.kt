/*
 * DiffUtil item callback that serves four item types, picked by kind: 0 for task details, 1 for
 * filter items, 2 for the AlertCancelListener type, and any other value for ActionResultCollector.
 * Identity compares ids and contents use equals. Items of the wrong type for kind throw
 * ClassCastException.
 */
package app.taskdetail.ui

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import tasklist.FilterItemModel
import task.creation.jobs.AlertCancelListener
import task.creation.jobs.ActionResultCollector

class TaskDetailDiffCallback(private val kind : Int) : DiffUtil.ItemCallback<Any>()  {

    override fun areItemsTheSame(oldItem: Any, newItem: Any) :Boolean = when(kind){
        // Two task details whose tasks are both null share a null id and count as the same item.
        0 -> (oldItem as TaskDetailDTO).tasks?.id == (newItem as TaskDetailDTO).tasks?.id
        1 -> (oldItem as FilterItemModel).filterId == (newItem as FilterItemModel).filterId
        2 -> (oldItem as AlertCancelListener).id == (newItem as AlertCancelListener).id
        else -> (oldItem as ActionResultCollector).id == (newItem as ActionResultCollector).id
    }


    override fun areContentsTheSame(oldItem: Any, newItem: Any) :Boolean = when(kind){
        0 -> (oldItem as TaskDetailDTO) == (newItem as TaskDetailDTO)
        1 -> (oldItem as FilterItemModel) == (newItem as FilterItemModel)
        2 -> (oldItem as AlertCancelListener) == (newItem as AlertCancelListener)
        else -> (oldItem as ActionResultCollector) == (newItem as ActionResultCollector)
    }
}
