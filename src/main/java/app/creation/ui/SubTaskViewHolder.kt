package app.creation.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HeaderBinding

// One subtask row of the creation screens; its remove button reports the row's position to the adapter's host.
class SubTaskViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root)
