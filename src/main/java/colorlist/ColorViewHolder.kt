package colorlist

import androidx.recyclerview.widget.RecyclerView
import app.tasks.adapters.MultiTypeOptionAdapter
import viewbindings.ColorItemBinding

// One colour of MultiTypeOptionAdapter's colour grid, with the adapter that made it.
class ColorViewHolder(val adapter: MultiTypeOptionAdapter, val binding: ColorItemBinding) : RecyclerView.ViewHolder(binding.root)
