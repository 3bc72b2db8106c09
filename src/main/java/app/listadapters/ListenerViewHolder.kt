/*
 * Pairs a contact row's binding with a callback; the row's root must be a ConstraintLayout, or
 * construction fails.
 */
package app.listadapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.reminder.listeners.GlistCallback
import databinding.ContactRowBinding

class ListenerViewHolder(val binding: ContactRowBinding, val listener: GlistCallback) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
