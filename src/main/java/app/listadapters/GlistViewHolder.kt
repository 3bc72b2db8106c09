package app.listadapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.reminder.listeners.GlistCallback
import com.google.crypto.tink.internal.q_2

/**
 * Keeps the adapter so bind can read its extra to pick the highlighted row.
 */
class GlistViewHolder(
    val adapter: MultiTypeAdapter,
    val binding: q_2, val listener: GlistCallback
) : RecyclerView.ViewHolder(binding.a as ConstraintLayout)
