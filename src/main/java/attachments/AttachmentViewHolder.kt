package attachments

import androidx.recyclerview.widget.RecyclerView
import databinding.AttachmentListItemBinding

// One attachment card of AttachmentAdapter.
class AttachmentViewHolder(val adapter: AttachmentAdapter, val binding: AttachmentListItemBinding) : RecyclerView.ViewHolder(binding.root)
