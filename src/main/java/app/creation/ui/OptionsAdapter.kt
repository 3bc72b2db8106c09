/*
 * Shows a list of OptionVal rows in a bottom sheet. Each row has its value text, a padlock or
 * priority icon chosen once per adapter by useAltIcon, and a selected state read from
 * selectedValues by valueId. Taps go to the sheet through ClickDispatcher along with the tapped
 * item.
 */
package app.creation.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.attachments.ClickDispatcher
import app.ui.binding.ItemIconTextBinding
import androidx.core.content.res.ResourcesCompat
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.OptionVal
import com.zoho.mail.task.features.creation.view.CreationOptionsBottomSheet
import imageloading.prepareForNewImage

class OptionsAdapter(
    private val options: List<OptionVal>,
    private val listener: CreationOptionsBottomSheet,
    private val selectedValues: ArrayList<String>,
    private val useAltIcon: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, which RecyclerView calls before binding any holder, so
     * onBindViewHolder can load fonts from it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val binding = ItemIconTextBinding.inflate(LayoutInflater.from(parent.context), parent)
        return ChipViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cp = holder as ChipViewHolder
        val item = options[position]
        val b = cp.binding
        b.title.text = item.value
        val icon: AppCompatImageView = b.icon
        icon.prepareForNewImage()
        icon.setImageResource(if (useAltIcon) R.drawable.icon_creation_padlock else R.drawable.icon_creation_priority)
        b.root.setOnClickListener(ClickDispatcher(7, listener, item))
        // Example: with selectedValues holding "3", the row whose valueId is "3" gets the medium
        // font and a visible arrow, and the others get the regular font and no arrow; both
        // branches set each property, so a recycled row keeps no old state.
        val selected = selectedValues.contains(item.valueId)
        val typeface = ResourcesCompat.getFont(context, if (selected) R.font.dmsans_medium else R.font.dmsans_regular)
        b.title.typeface = typeface
        b.arrow.visibility = if (selected) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = options.size
}
