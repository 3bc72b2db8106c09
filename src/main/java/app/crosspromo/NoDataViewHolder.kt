package app.crosspromo

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// The placeholder row shown when the cross-promotion list is empty.
class NoDataViewHolder(view: View) : RecyclerView.ViewHolder(view)
