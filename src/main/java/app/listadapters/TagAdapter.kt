/*
 * Shows tags as icon-and-title rows, tinting each row's icon with the tag's own colour and sending
 * clicks to a MultiClickListener built from the holder's target.
 */
package app.listadapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.creation.ui.ItemDiffCallback
import app.creation.ui.MultiClickListener
import app.creation.ui.TagViewHolder
import app.ui.binding.ItemIconTextBinding
import com.zoho.mail.task.features.datasync.data.TagResponse
import listeners.CellItemClickListener

class TagAdapter : ListAdapter<TagResponse, TagViewHolder>(ItemDiffCallback(3)){
    var clickListener: CellItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TagViewHolder {
        return TagViewHolder(this, ItemIconTextBinding.inflate(LayoutInflater.from(parent.context),parent))
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {

        val item = getItem(position)
        var color = PorterDuffColorFilter(Color.parseColor("#000000"),PorterDuff.Mode.SRC_ATOP)
        // A missing or malformed tag colour makes Color.parseColor throw, and the catch falls back
        // to black instead of failing the bind.
        try{
            color = PorterDuffColorFilter(Color.parseColor(item?.tagColor),PorterDuff.Mode.SRC_ATOP)
        }
        catch(ex:Exception)
        {
            color = PorterDuffColorFilter(Color.parseColor("#000000"),PorterDuff.Mode.SRC_ATOP)
        }


        // SRC_ATOP paints the colour only over the icon's opaque pixels, so its shape is kept.
        holder.binding.icon.drawable.setColorFilter(color)
        holder.binding.title.text = item?.tagName

        holder.itemView.setOnClickListener(MultiClickListener(0,holder.target))
    }
}
