/*
 * Holds a filter row's title, value field, delete icon and dropdown icon, looked up once when the
 * row is created so FilterAdapter can rebind them.
 */
package app.adapters

import com.zoho.mail.task.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText

class FilterViewHolder(
    val owner: FilterAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The !! makes a layout lacking these ids fail here.
     */
    val titleView: TextView = itemView.findViewById<TextView>(R.id.title_text)!!
    val valueInput: TextInputEditText = itemView.findViewById<TextInputEditText>(R.id.input_text)!!
    val primaryIcon: ImageView = itemView.findViewById<ImageView>(R.id.filter_delete)!!
    val secondaryIcon: ImageView = itemView.findViewById<ImageView>(R.id.filter_dropdown)!!
}
