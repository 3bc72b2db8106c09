/*
 * Binds filter entries to list_filter_item rows, choosing each icon from the entry's filterId and
 * a localized title from its filterName. The id switch runs first and sets a title for ids 2 and
 * 3. The name checks that follow overwrite that title whenever the name matches one of them. Each
 * row's click goes to a ClickHandler built from this adapter, the entry and the holder.
 */
package app.listadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.adapters.ClickHandler
import tasklist.FilterItemModel
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication

class FilterAdapter(diffCallback: DiffUtil.ItemCallback<FilterItemModel>) : ListAdapter<FilterItemModel, FilterViewHolder>(diffCallback){
    var clickListener: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
       return FilterViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.list_filter_item, parent, false)!!)
    }
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filterModel : FilterItemModel =  getItem(position)
        var filterName:String = filterModel.filterName
        // Only the known filter ids get an icon
        when(filterModel.filterId){
            0->{
                // Both English board names pick the board icon; any other name under id 0, such as
                // "List", gets the list-view icon.
                if(filterName == "Board view" || filterName == "Board"){
                    holder.icon.setImageResource(R.drawable.ic_task_list_board)
                }else{
                    holder.icon.setImageResource(R.drawable.ic_tasklistview)
                }
            }
            1->holder.icon.setImageResource(R.drawable.ic_due_date_filter)
            2->{
                holder.icon.setImageResource(R.drawable.ic_my_task_filter)
                holder.title.setText(R.string.startswith_submenu_created_by_me)
            }
            3->{
                holder.icon.setImageResource(R.drawable.ic_tasks_i_follow_filter)
                holder.title.setText(R.string.startswith_submenu_tasks_i_follow)
            }
            else->holder.icon.setImageDrawable(null)
        }
        // All three priority levels and "Priority" itself share one title, so a "High" entry reads
        // the same as "Low".
        if(filterName == "Medium" || filterName == "Priority" || filterName == "Low" || filterName == "High") {
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.filter_dialog_priority))
        }else if(filterName == "Due date"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.due_date))
        }
        else if(filterName == "Group"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.filter_dialog_group))
        }
        else if(filterName == "Status"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.filter_dialog_status))
        }else if(filterName == "Category"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.flowfield_category))
        }else if(filterName == "Assignee"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.assignee))
        }
        else if(filterName == "Board" || filterName == ToDoApplication.instance.getString(R.string.coboard_board_view_text) || filterName == "Board view"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.coboard_board_view_text))
        }else if(filterName == "List" || filterName == "filter" || filterName == ToDoApplication.instance.getString(R.string.coboard_list_view_text) || filterName == "List view"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.coboard_list_view_text))
        }else if(filterName == "Archived"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.filter_dialog_archived))
        }else if(filterName == "Delayed"){
            val context = ToDoApplication.instance
            holder.title.setText(context.getString(R.string.filter_delayed))
        }
        // Set on every bind so a recycled row reports the entry it currently shows, not the one it
        // showed before.
        holder.itemView.setOnClickListener(ClickHandler(this, filterModel, holder, 16))
    }

}
