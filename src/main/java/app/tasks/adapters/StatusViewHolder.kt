package app.tasks.adapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemIconTextBinding

// One status row of MultiTypeOptionAdapter in status mode (layout of ItemIconTextBinding).
class StatusViewHolder(val binding: ItemIconTextBinding) : RecyclerView.ViewHolder(binding.root)
