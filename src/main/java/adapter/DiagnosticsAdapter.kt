/*
 * Reads its rows from the activity's diagnosticItems on every call and keeps no list of its own,
 * so a changed list shows once the adapter is notified.
 */
package adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity

// One text row per diagnostics entry; category headings in bold.
class DiagnosticsAdapter(val activity: IZAFeedbackDiagnosticsActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = activity.diagnosticItems.items.size

    /**
     * Type 1 marks a category row and 0 an ordinary entry; onCreateViewHolder bolds only type 1.
     */
    override fun getItemViewType(position: Int) = if (activity.diagnosticItems.items[position].isCategory) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val textView = TextView(parent.context)
        // Converts 16 dp to pixels: at density 2.0 the sides get 32 px and the top and bottom 16
        // px.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding / 2, padding, padding / 2)
        if (viewType == 1) {
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }
        return object : RecyclerView.ViewHolder(textView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = activity.diagnosticItems.items[position].key
    }
}
