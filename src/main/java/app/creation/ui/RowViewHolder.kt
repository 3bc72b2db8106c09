/*
 * Holds a list row's four text views, looked up once when the holder is built so binding code can
 * reuse them. The !! calls make a layout missing any of these ids throw NullPointerException at
 * construction.
 */
package app.creation.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val primaryText: TextView = view.findViewById<TextView>(R.id.primary_text)!!
    val secondaryText: TextView = view.findViewById<TextView>(R.id.secondary_text)!!
    val tertiaryText: TextView = view.findViewById<TextView>(R.id.tertiary_text)!!
    val badge: TextView = view.findViewById<TextView>(R.id.badge)!!

    init {
        // The item layout is looked up but not kept.
        val layout = view.findViewById<ConstraintLayout>(R.id.itemLayout)
    }
}
