package app.members

import androidx.recyclerview.widget.RecyclerView
import app.listadapters.MultiTypeAdapter
import app.notifications.ItemBinding

// One chosen member on the add-members sheet: its avatar and remove icon, and the adapter its clicks report to.
class MembersViewHolder(val adapter: MultiTypeAdapter, val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)
