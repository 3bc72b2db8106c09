/*
 * Holds one category row's binding; its itemView is the binding's root.
 */
package app.listadapters

import androidx.recyclerview.widget.RecyclerView
import databinding.CategoryItemBinding

class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root)
