package app.listadapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.reminder.listeners.GlistCallback
import com.google.crypto.tink.internal.q_2

/**
 * The binding's root must be a ConstraintLayout, or construction throws ClassCastException.
 */
class ListenerViewHolder(val binding: q_2, val listener: GlistCallback) : RecyclerView.ViewHolder(binding.a as ConstraintLayout)
