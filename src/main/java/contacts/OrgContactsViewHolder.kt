package contacts

import androidx.recyclerview.widget.RecyclerView
import databinding.ContactRowBinding
import ui.list.OrgContactsAdapter

// A contact row of the contact list, holding its adapter and the row's binding.
class OrgContactsViewHolder(val adapter: OrgContactsAdapter, val binding: ContactRowBinding) : RecyclerView.ViewHolder(binding.root)
