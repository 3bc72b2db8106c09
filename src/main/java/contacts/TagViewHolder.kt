package contacts

import androidx.recyclerview.widget.RecyclerView
import databinding.ContactRowBinding

// One contact row of the task detail tags list.
class TagViewHolder(val binding: ContactRowBinding) : RecyclerView.ViewHolder(binding.root)
