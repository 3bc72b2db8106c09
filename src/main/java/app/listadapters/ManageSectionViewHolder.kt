package app.listadapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProgressBinding

// One section row of the manage-sections sheet.
class ManageSectionViewHolder(val binding: ProgressBinding) : RecyclerView.ViewHolder(binding.root)
