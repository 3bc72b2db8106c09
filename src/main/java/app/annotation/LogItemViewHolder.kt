/*
 * Wraps one row view for a RecyclerView and exposes it as binding.
 */
package app.annotation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LogItemViewHolder(val binding: View) : RecyclerView.ViewHolder(binding)
