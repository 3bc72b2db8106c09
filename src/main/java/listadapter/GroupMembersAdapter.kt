/*
 * Binds each OrgContacts entry in items to a ContactRowBinding row and loads its avatar through
 * Glide. items is a public list that the caller fills or replaces before notifying the adapter.
 */
package listadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.task.RequestFactory
import com.bumptech.glide.Glide
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import databinding.ContactRowBinding

// The members of a group, one row each with name, e-mail and avatar.
class GroupMembersAdapter : RecyclerView.Adapter<GroupMembersAdapter.MemberViewHolder>() {

    /**
     * Read on every count and bind, so changing it without a notify call leaves the shown rows out
     * of step with it.
     */
    var items = ArrayList<OrgContacts>()

    class MemberViewHolder(val binding: ContactRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder =
        MemberViewHolder(ContactRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = items[position]
        with(holder.binding) {
            nameText.text = member.displayName()
            emailText.text = member.email
            // Glide replaces any earlier load on this recycled avatar. It shows the placeholder
            // until the thumbnail for the member's zuid arrives, then crops that thumbnail to a
            // circle.
            Glide.with(avatar.context)
                .load(RequestFactory.createThumbnailRequest(member.zuid))
                .placeholder(ContextCompat.getDrawable(avatar.context, R.drawable.profile_avatar_icon))
                .circleCrop()
                .into(avatar)
        }
    }
}
