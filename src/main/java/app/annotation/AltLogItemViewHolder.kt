/*
 * A RecyclerView row holder that keeps the whole row view as its binding.
 */
package app.annotation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AltLogItemViewHolder(val binding: View) : RecyclerView.ViewHolder(binding)
