/*
 * Shows groups as rows in a RecyclerView list, built from (groupId, Group) pairs. setGroups stores
 * the full list and submits it, and filterByName later narrows that stored list by a name query.
 * Each bound row gets the group's name, a click handler for the listener, an avatar tinted from a
 * rotating palette with the name's first letter, and a bold face plus a visible marker when it is
 * the selected group. The context used for fonts is captured in onCreateViewHolder, so it must run
 * before binding.
 */
package app.creation.ui

import com.zoho.mail.task.R
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickHandler
import app.feedback.AttachmentStore
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.creation.data.GroupsMemberItemClickListener
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import java.util.Locale

class GroupListAdapter(listener: GroupsMemberItemClickListener, private val selectedGroupId: String?) :
    ListAdapter<Pair<String, Group>, RecyclerView.ViewHolder>(ItemDiffCallback(1)) {
    /**
     * The listener must also be a Fragment, or construction throws ClassCastException, and bind
     * casts it back to the listener type.
     */
    private val fragment = listener as Fragment
    /**
     * Set on every onCreateViewHolder, which RecyclerView always calls before binding the holder
     * it creates.
     */
    private lateinit var context: Context
    /**
     * Advances once per bind call, so a row's colour depends on the order rows are bound, not on
     * its position.
     */
    private var colorIndex = 0
    /**
     * Full list that filterByName matches against, so a shorter query can restore rows.
     */
    private var allGroups: List<Pair<String, Group>>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ContactItemViewHolder
        val item = getItem(position)
        val contact: Group = item.second
        val contactId = item.first
        val listener: GroupsMemberItemClickListener = fragment as GroupsMemberItemClickListener
        val binding = holder.binding
        val contactNameTextView = binding.queryDao as MaterialTextView
        contactNameTextView.text = contact.name.trim().toString()
        val clickListener = ClickHandler(listener, contactId, contact)
        contactNameTextView.setOnClickListener(clickListener)
        val selectedGroupId = selectedGroupId
        if (selectedGroupId != null) {
            // The selected row is found by scanning currentList on every bind; with no
            // selectedGroupId the font and marker are not touched.
            val selectedIndex = currentList.indexOfFirst { it.first == selectedGroupId }
            if (position == selectedIndex) {
                contactNameTextView.typeface =
                    ResourcesCompat.getFont(context, R.font.inter_semi_bold)
                (binding.autoMetadata as AppCompatImageView).visibility = View.VISIBLE
            } else {
                contactNameTextView.typeface = ResourcesCompat.getFont(context, R.font.inter_regular)
                (binding.autoMetadata as AppCompatImageView).visibility = View.GONE
            }
        }
        val colorIds = arrayOf(
            R.color.avatar_green,
            R.color.avatar_blue,
            R.color.avatar_purple,
            R.color.avatar_orange,
            R.color.avatar_cyan,
            R.color.avatar_red
        )
        val color = ContextCompat.getColor(contactNameTextView.context, colorIds[colorIndex])
        // Cycles through the six colours: indexes 0 to 5, then 5 wraps back to 0.
        colorIndex = if (colorIndex == 5) 0 else colorIndex + 1
        // MULTIPLY tints the background drawable with the chosen colour, and the initials get the
        // same colour.
        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        val imageView = binding.attachmentDao as ShapeableImageView
        val drawable =
            imageView.context.resources.getDrawable(R.drawable.name_avatar_background, null)
        drawable.colorFilter = colorFilter
        imageView.setImageDrawable(drawable)
        val initialsTextView = binding.feedbackDao as MaterialTextView
        initialsTextView.setTextColor(color.toInt())
        val contactName: String = item.second.name
        // An empty name leaves whatever initials text the view already held.
        if (contactName.isNotEmpty()) {
            // Only the first character is used, upper-cased with Locale.ROOT, so "design team"
            // shows "D".
            val initials =
                contactName.first().toString().uppercase(Locale.ROOT)
            initialsTextView.text = initials
        }
    }

    fun filterByName(query: String) {
        // Case-insensitive match on the full list, so each query is applied to every group.
        val source = allGroups ?: currentList.also { allGroups = it }
        var names = source.filter { it.second.name.contains(query, true) }
        names = names.map { Pair(it.first, it.second) }
        // submitList diffs the new list against the shown one with ItemDiffCallback(1).
        submitList(names.toList())
    }

    fun setGroups(groups: List<Any>) {
        // Entries are (groupId, Group) pairs or CreationGroupModel rows; both are shown as pairs.
        val pairs = groups.map { if (it is CreationGroupModel) Pair(it.groupId, it.groupdata) else it as Pair<String, Group> }
        // Replaces the full list, so filterByName then matches against these groups.
        allGroups = pairs
        submitList(pairs)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        val binding = AttachmentStore.inflate(
            LayoutInflater.from(parent.context), parent
        )
        return ContactItemViewHolder(binding)
    }
}
