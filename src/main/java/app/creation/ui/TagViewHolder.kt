package app.creation.ui

import androidx.recyclerview.widget.RecyclerView
import app.listadapters.MultiTypeAdapter
import app.ui.binding.ItemIconTextBinding

// One tag row: its icon-and-title binding, and the adapter that its clicks report to.
class TagViewHolder(val target: Any, val binding: ItemIconTextBinding) : RecyclerView.ViewHolder(binding.root) {
    val adapter: MultiTypeAdapter
        get() = target as MultiTypeAdapter
}
