/*
 * Keeps a contact row's binding, its callback and the owning MultiTypeAdapter, whose extra marks
 * the chosen row.
 */
package app.listadapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.reminder.listeners.GlistCallback
import databinding.ContactRowBinding

class GlistViewHolder(
    val adapter: MultiTypeAdapter,
    val binding: ContactRowBinding, val listener: GlistCallback
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
