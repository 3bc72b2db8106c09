/*
 * Drives three kinds of list from one adapter class, chosen by the fixed viewType rather than per
 * item. Mode 0 is a single-choice list of ActionResultCollector rows, and 1 is a multi-select list
 * of AlertCancelListener rows. Any other value, which the second constructor sets to 2, gives task
 * status rows built from TaskDetailDTO. Rows show what ListAdapter holds, while items keeps the
 * mutable list that the click listeners edit and pass back to updateItems. In status mode, items
 * holds the AllCustomStatusDTO used to colour the status icons.
 */
package app.tasks.adapters2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickHandler
import app.listeners.ClickDispatcher
import app.taskdetail.ui.StatusViewHolder
import app.taskdetail.ui.TaskDetailDiffCallback
import app.ui.binding.HeaderBinding
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import detail.TaskDetailPickers as StatusListener
import task.creation.jobs.ActionResultCollector
import task.creation.jobs.AlertCancelListener
import util.ViewUtils

class FilterListAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {

    val viewType: Int
    /**
     * FilterClickListener and FilterToggleListener cast this to TaskRecurringBottomSheet; the
     * status constructor stores a StatusListener here.
     */
    var listener: Any? = null
    var items: Any? = null

    /**
     * Used for modes 0 and 1. listener and items stay null until assigned, and both click
     * listeners cast them.
     */
    constructor(diffCallback: androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>, viewType: Int) : super(diffCallback) {
        this.viewType = viewType
    }
    /**
     * Status mode: viewType 2, a TaskDetailDiffCallback, and the custom statuses kept in items for
     * colour lookup.
     */
    constructor(listener: StatusListener, customStatuses: AllCustomStatusDTO) : super(TaskDetailDiffCallback(0)) {
        viewType = 2
        this.listener = listener
        items = customStatuses
    }

    fun updateItems(list: ArrayList<out Any>) {
        when(viewType){
            0->{
                items = list
                // Passing list itself would turn the next call into a no-op, because submitList
                // ignores the instance it already holds and the listeners pass back that same
                // ArrayList.
                submitList(list.toList())
                // Items are edited in place, so the old and new lists share the same objects and a
                // diff can miss the change; this call rebinds every row.
                notifyDataSetChanged()
            }
            else->{
                items = list
                submitList(list.toList())
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // Both states set the background and text colour, so a recycled holder carries
                // nothing over from its last row.
                val holders = holder as FilterViewHolder
                val filter = getItem(position) as ActionResultCollector
                val label = holders.textView
                label.text = filter.name
                if (filter.checked) {
                    holders.itemView.setBackgroundResource(2131231222)
                    label.setTextColor(holders.itemView.context.resources.getColor(2131099785))
                } else {
                    holders.itemView.setBackgroundResource(2131231221)
                    label.setTextColor(holders.itemView.context.resources.getColor(2131100510))
                }
                val owner = holders.adapter
                // The row and the label both get a FilterClickListener for this position; its 0
                // and 1 branches behave the same.
                holders.itemLayout.setOnClickListener(FilterClickListener(owner, position, 0))
                label.setOnClickListener(FilterClickListener(owner, position, 1))
            }
            1 -> {
                val holders = holder as FilterToggleViewHolder
                val filter = getItem(position) as AlertCancelListener
                val label = holders.textView
                label.text = filter.name
                if (filter.checked) {
                    holders.itemView.setBackgroundResource(2131231268)
                    label.setTextColor(holders.itemView.context.resources.getColor(2131099785))
                } else {
                    holders.itemView.setBackgroundResource(2131231269)
                    label.setTextColor(holders.itemView.context.resources.getColor(2131100510))
                }
                val owner = holders.adapter
                // The label and the row both toggle through FilterToggleListener; its two branches
                // behave the same.
                label.setOnClickListener(FilterToggleListener(owner, position, 0))
                holders.itemLayout.setOnClickListener(FilterToggleListener(owner, position, 1))
            }
            else -> {
                val holders = holder as StatusViewHolder
                val dto = getItem(position) as TaskDetailDTO
                val statusListener = listener as StatusListener
                val binding = holders.binding
                (binding.icon as AppCompatImageView).setImageResource(2131230868)
                ViewUtils.visible(binding.icon as AppCompatImageView)
                val tasks = dto.tasks
                // With null tasks, the title and listeners are cleared and no status icon is set.
                if (tasks != null) {
                    (binding.title as MaterialTextView).text = tasks.title?.trim()
                    val statusButton = binding.statusButton as ImageButton
                    // Cleared first because holders are recycled: without it, a row that sets no
                    // colour would keep the previous row's tint.
                    statusButton.clearColorFilter()
                    // Status "3" gets a fixed icon and the tint #60A669 with no colour lookup. "2"
                    // and every other status share the other icon and take their tint from
                    // getStatusColour.
                    if (tasks.status == "3") {
                        statusButton.setImageResource(2131231085)
                        statusButton.setColorFilter(Color.parseColor("#60A669"))
                    } else {
                        val owner = holders.adapter
                        if (tasks.status == "2") {
                            statusButton.setImageResource(2131231087)
                            val groupId = dto.gnrl?.group?.id
                            // Looks up the colour from the status, the AllCustomStatusDTO in
                            // owner.items and the group id as text; a null id becomes the string
                            // "null".
                            val statusColor = StatusViewHolder.getStatusColour(
                                tasks.status, owner.items as AllCustomStatusDTO, groupId.toString()
                            )
                            // A null or empty colour leaves the icon untinted. A malformed one
                            // makes Color.parseColor throw IllegalArgumentException.
                            if (!statusColor.isNullOrEmpty()) {
                                statusButton.setColorFilter(Color.parseColor(statusColor))
                            }
                        } else {
                            val groupId = dto.gnrl?.group?.id
                            val statusColor = StatusViewHolder.getStatusColour(
                                tasks.status, owner.items as AllCustomStatusDTO, groupId.toString()
                            )
                            statusButton.setImageResource(2131231087)
                            if (!statusColor.isNullOrEmpty()) {
                                statusButton.setColorFilter(Color.parseColor(statusColor))
                            }
                        }
                    }
                    // Listeners are set again on each bind, so a recycled holder acts on this
                    // row's dto and tasks.
                    statusButton.setOnClickListener(ClickHandler(statusListener, dto, tasks, 8))
                    (binding.root as ConstraintLayout).setOnClickListener(ClickDispatcher(16, statusListener, dto))
                } else {
                    (binding.title as MaterialTextView).text = ""
                    (binding.statusButton as ImageButton).setOnClickListener(null)
                    (binding.root as ConstraintLayout).setOnClickListener(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Switches on this.viewType, the adapter's mode, not on the parameter. getItemViewType is
        // not overridden, so every row in one adapter uses the same holder class.
        return when (this.viewType) {
            0 -> FilterViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.layout_recycle_item, parent, false))
            1 -> FilterToggleViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.layout_toggle_item, parent, false))
            else->{
                val binding = HeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                StatusViewHolder(this, binding)
            }
        }
    }
}
