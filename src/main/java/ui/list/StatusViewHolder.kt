package ui.list

import androidx.recyclerview.widget.RecyclerView
import databinding.StatusItemBinding

// A group row of the group list, holding its adapter and the row's binding.
class StatusViewHolder(val adapter: GroupAdapter, val binding: StatusItemBinding) : RecyclerView.ViewHolder(binding.root)
