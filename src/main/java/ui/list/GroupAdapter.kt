/*
 * Binds a list of Group objects into status rows showing the name, a tinted circle and the name's
 * upper-cased first letter in the same colour. The colour comes from a counter on the adapter that
 * advances on every bind with a non-empty name, so a group's colour follows bind order, not its
 * position. Scrolling and rebinding can therefore give the same group a different colour. groups
 * must be assigned before the RecyclerView first asks for the item count.
 */
package ui.list

import E4.AppContext
import androidx.core.content.ContextCompat
import databinding.StatusItemBinding
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.Group
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import java.util.Locale

class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount reads this, so using the adapter before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groups: ArrayList<Group>

    // cycles through the six category colours, one per bound row
    var colorIndex: Int = 0

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates StatusViewHolder.
        val holder = holder as StatusViewHolder
        val currentGroup = groups[position] as Group
        // Groups with an empty name skip every update below, including advancing colorIndex.
        if (currentGroup.name.length > 0) {
            (holder.binding.nameText as MaterialTextView).text = currentGroup.name
            (holder.binding.secondaryText as MaterialTextView).visibility = View.GONE
            (holder.binding.trailingIcon as AppCompatImageView).visibility = View.GONE
            val categoryColours = intArrayOf(
                R.color.red,
                R.color.green,
                R.color.peach,
                R.color.brown,
                R.color.blue,
                R.color.purple
            )
            val color = ContextCompat.getColor(
                AppContext.currentContext(),
                categoryColours[colorIndex]
            )

            // 5 is the last index of the six-entry array, so the counter runs 0..5 and wraps; the
            // seventh bound row gets red again.
            if (colorIndex == 5) {
                colorIndex = 0
            } else {
                colorIndex++
            }

            val drawable =
                holder.itemView.context.resources.getDrawable(R.drawable.round_color, null)
            // MULTIPLY tints the round_color shape with the chosen colour.
            drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
            (holder.binding.colorCircle as ShapeableImageView).setImageDrawable(drawable)
            val textView = holder.binding.initialText as MaterialTextView
            textView.setTextColor(color)
            if (currentGroup.name.length > 0) {
                val first = currentGroup.name.first()
                // Locale.ROOT keeps the initial independent of the device locale, for example
                // Turkish dotted-i rules.
                textView.text = first.toString().uppercase(Locale.ROOT)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = StatusItemBinding.inflate(
            LayoutInflater.from(parent.context), parent
        )
        // The holder keeps a reference to this adapter alongside the binding.
        return StatusViewHolder(this, binding)
    }
}
