package app.tasks.adapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemIconTextBinding

// One priority row of an option list (layout of ItemIconTextBinding).
class PriorityViewHolder(val binding: ItemIconTextBinding) : RecyclerView.ViewHolder(binding.root)
