/*
 * One RecyclerView adapter serves three option lists, and the constructor used fixes which one.
 * Priority rows hold strings, status rows hold CustomStatusResponse objects, and color rows hold
 * color strings. onCreateViewHolder picks the holder class from type, and onBindViewHolder casts
 * both holder and item to match. Each click is handed to a ClickDispatcher or ClickHandler
 * together with the item. selectedValue marks the chosen row: bold text and a visible arrow for
 * priority and status, and a check drawable for colors.
 */
package app.tasks.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickHandler
import app.listeners.ClickDispatcher
import app.ui.binding.ItemIconTextBinding
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import colorlist.ColorViewHolder
import callbacks.TagSelectionCallback
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import statuslist.StatusSelectionListener
import viewbindings.ColorItemBinding

class MultiTypeOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once by the constructor, and the only thing that decides holder class, item cast and
     * listener cast.
     */
    val type: Int
    var context: Context? = null
    var items = ArrayList<Any?>()
    /**
     * Typed Any because each list uses a different callback. The priority and status branches cast
     * it back, while the color branch clicks through ClickHandler with the adapter.
     */
    val listener: Any
    /**
     * Holds a priority label, a status id or a color string, depending on type.
     */
    var selectedValue: String? = null
    /**
     * Written only by the color branch, to the row whose color equals selectedValue.
     */
    var selectedPosition: Int? = null

    /**
     * Takes no context. context is filled in by onCreateViewHolder, which therefore has to run
     * before the first priority bind dereferences it.
     */
    constructor(items: ArrayList<Any?>, listener: PriorityBottomSheetFragment, selectedValue: String?) : super() {
        this.type = TYPE_PRIORITY
        this.items = items
        this.listener = listener
        this.selectedValue = selectedValue
    }

    /**
     * The context given here is the only one status binding gets, and it must be non-null whenever
     * a selection is set.
     */
    constructor(context: Context?, items: ArrayList<Any?>, listener: StatusSelectionListener, selectedValue: String?) : super() {
        this.type = TYPE_STATUS
        this.items = items
        this.listener = listener
        this.selectedValue = selectedValue
        this.context = context
    }

    /**
     * Leaves selectedValue null, so color rows keep the layout's own icon until a selection is
     * stored.
     */
    constructor(listener: TagSelectionCallback, items: ArrayList<Any?>) : super() {
        this.type = TYPE_COLOR
        this.items = items
        this.listener = listener
    }

    /**
     * All three branches return items.size.
     */
    override fun getItemCount(): Int = when (this.type) {
        TYPE_PRIORITY -> items.size
        TYPE_STATUS -> items.size
        else -> items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (this.type) {
            TYPE_PRIORITY -> {
                val viewHolder = holder as PriorityViewHolder
                val item = items[position] as String
                val listener = listener as PriorityBottomSheetFragment
                val binding = viewHolder.binding
                binding.title.text = item
                binding.root.setOnClickListener(ClickDispatcher(21, listener, item))
                val icon = binding.icon
                icon.setImageResource(com.zoho.mail.task.R.drawable.priority_icon)
                val context = context!!
                // Tint is chosen by comparing the item with the localized priority strings, so
                // items must be exactly those resource strings.
                if (item == context.resources.getString(com.zoho.mail.task.R.string.task_priority_high)) {
                    androidx.core.widget.ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(context, com.zoho.mail.task.R.color.redBackgroundColor)))
                } else if (item == context.resources.getString(com.zoho.mail.task.R.string.task_priority_low)) {
                    androidx.core.widget.ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(context, com.zoho.mail.task.R.color.green_color)))
                } else if (item == context.resources.getString(com.zoho.mail.task.R.string.task_priority_medium)) {
                    androidx.core.widget.ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(context, com.zoho.mail.task.R.color.blackOrWhite_2)))
                }
                // The priority list requires a non-null selectedValue, or this throws. An empty
                // value skips the font and arrow step.
                val selectedPriority = selectedValue!!
                if (selectedPriority.isNotEmpty()) {
                    // Example: with items [High, Medium, Low] and selection "Low", selectedIndex
                    // is 2, so row 2 gets the bold font and the arrow while rows 0 and 1 get the
                    // regular font and no arrow. If nothing matches, indexOfFirst returns -1 and
                    // no row is marked.
                    val selectedIndex = items.indexOfFirst { it as String == selectedPriority }
                    val isSelected = position == selectedIndex
                    binding.title.typeface = ResourcesCompat.getFont(context, if (isSelected) com.zoho.mail.task.R.font.open_sansbold else com.zoho.mail.task.R.font.open_sans)
                    binding.arrow.visibility = if (isSelected) VISIBLE else GONE
                }
            }
            TYPE_STATUS -> {
                val viewHolder = holder as StatusViewHolder
                val item = items[position] as CustomStatusResponse
                val listener = listener as StatusSelectionListener
                val binding = viewHolder.binding
                binding.title.text = item.statusName.trim().toString()
                binding.root.setOnClickListener(ClickDispatcher(23, listener, item))
                val icon = binding.icon
                icon.setImageResource(com.zoho.mail.task.R.drawable.status_round)
                // Color.parseColor throws IllegalArgumentException if statusColour is not a
                // parsable color string.
                icon.setColorFilter(Color.parseColor(item.statusColour))
                val selectedStatus = selectedValue
                if (selectedStatus != null && selectedStatus.isNotEmpty()) {
                    // Status selection matches on statusId, not on the displayed name.
                    val selectedIndex = items.indexOfFirst { (it as CustomStatusResponse).statusId == selectedStatus }
                    val isSelected = position == selectedIndex
                    binding.title.typeface = ResourcesCompat.getFont(context!!, if (isSelected) com.zoho.mail.task.R.font.open_sansbold else com.zoho.mail.task.R.font.open_sans)
                    binding.arrow.visibility = if (isSelected) VISIBLE else GONE
                }
            }
            else -> {
                val viewHolder = holder as ColorViewHolder
                val item = items[position] as String
                // The item must be a color string Color.parseColor accepts. SRC_ATOP paints that
                // color over the drawable's own pixels, so the check shape keeps its outline.
                val colorFilter = PorterDuffColorFilter(Color.parseColor(item), PorterDuff.Mode.SRC_ATOP)
                val adapter = viewHolder.adapter
                val selectedColor = adapter.selectedValue
                val binding = viewHolder.binding
                // With no selection, no drawable is set, and the filter below tints whatever icon
                // the row already shows.
                if (selectedColor != null) {
                    if (selectedColor == item) {
                        (binding.icon as AppCompatImageView).setImageDrawable(ContextCompat.getDrawable((binding.root as ConstraintLayout).context, R.drawable.tag_check))
                        // The selection stays, so later binds redraw each row; its position lets a
                        // click clear this row's check.
                        adapter.selectedPosition = position
                        adapter.context = null
                    } else {
                        (binding.icon as AppCompatImageView).setImageDrawable(ContextCompat.getDrawable((binding.root as ConstraintLayout).context, R.drawable.update_tag_check_bg))
                    }
                }
                (binding.icon as AppCompatImageView).drawable.setColorFilter(colorFilter)
                // Each color click goes through a ClickHandler given the holder's adapter, the
                // holder, the color and 28.
                viewHolder.itemView.setOnClickListener(
                    ClickHandler(adapter, viewHolder, item, 28)
                )
            }
        }
    }

    /**
     * viewType is ignored, because type alone picks the layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.type) {
            TYPE_PRIORITY -> {
                // Only the priority branch captures context, which is why the priority constructor
                // can omit it.
                context = parent.context
                val binding = ItemIconTextBinding.inflate(LayoutInflater.from(parent.context), parent)
                return PriorityViewHolder(binding)
            }
            TYPE_STATUS -> {
                val binding = ItemIconTextBinding.inflate(LayoutInflater.from(parent.context), parent)
                return StatusViewHolder(binding)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches item views itself.
                val root = inflater.inflate(R.layout.color_item, parent, false)
                val icon = root.findViewById<AppCompatImageView>(R.id.icon)
                // A missing icon view throws with the resource's name, so a layout mismatch fails
                // at creation rather than at bind.
                if (icon == null) {
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.icon)}")
                } else {
                    return ColorViewHolder(this, ColorItemBinding(root as ConstraintLayout, icon))
                }
            }
        }
    }

    /**
     * Any type other than 0 or 1 falls to the else branches, so TYPE_COLOR is never compared
     * directly.
     */
    companion object {
        const val TYPE_PRIORITY = 0
        const val TYPE_STATUS = 1
        const val TYPE_COLOR = 2
    }
}
