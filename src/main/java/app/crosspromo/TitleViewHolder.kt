package app.crosspromo

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// A section title row of the cross-promotion list.
class TitleViewHolder(val view: View) : RecyclerView.ViewHolder(view)
