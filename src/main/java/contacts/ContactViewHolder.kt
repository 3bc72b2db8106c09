package contacts

import androidx.recyclerview.widget.RecyclerView
import contactlisteners.ContactSelectionListener
import databinding.ContactRowBinding
import ui.list.OrgContactsAdapter

// A contact row offered for a mention; a tap hands the contact to the listener.
class ContactViewHolder(val adapter: OrgContactsAdapter, val binding: ContactRowBinding, val listener: ContactSelectionListener?) : RecyclerView.ViewHolder(binding.root)
