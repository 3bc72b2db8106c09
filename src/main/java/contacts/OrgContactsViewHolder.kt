package contacts

import androidx.recyclerview.widget.RecyclerView
import databinding.ContactRowBinding
import ui.list.OrgContactsAdapter

// A contact row of OrgContactsAdapter's plain list.
class OrgContactsViewHolder(val adapter: OrgContactsAdapter, val binding: ContactRowBinding) : RecyclerView.ViewHolder(binding.root)
