/*
 * Shows paged OrgContacts rows and marks selected ones, either the single zuid from
 * setSelectedZuid or any id in selectedIds. Each row is bound through a ConstraintRowViewHolder
 * that holds this adapter, and its clicks go to ClickHandler. The constructor listener must also
 * be a Fragment, whose view lifecycle drives updateContacts. Every selection change calls
 * notifyDataSetChanged, so all bound rows rebind.
 */
package app.creation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickHandler
import databinding.ContactRowBinding
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.AssigneeItemClickListener
import com.zoho.mail.task.features.todolist.model.Glist
import app.task.RequestFactory
import util.ViewUtils

class AssigneeAdapter(listener: AssigneeItemClickListener) :
    androidx.paging.PagingDataAdapter<OrgContacts, RecyclerView.ViewHolder>(ItemDiffCallback.contactsCallback) {
    /**
     * The cast throws ClassCastException at construction if the listener is not a Fragment.
     */
    val host = listener as Fragment
    /**
     * Can hold duplicates, since addGroupMembers appends without checking and each remove call
     * drops one occurrence.
     */
    val selectedIds = ArrayList<String?>()
    private var selectedZuid: String? = null

    /**
     * Unmarks the member, rebinds rows, tells the host, then fires the callback from
     * setOnItemClickListener if one is set.
     */
    fun removeMember(member: OrgContacts) {
        selectedIds.remove(member.zuid)
        notifyDataSetChanged()
        (this.host as AssigneeItemClickListener).onAssigneeRemoved(member)
        onItemClickListener?.invoke()
    }

    private var onItemClickListener: (() -> Unit)? = null

    fun setOnItemClickListener(listener: () -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Builds a throwaway OrgContacts per member only to read back its zuid; a zid of 42 becomes
     * "42".
     */
    fun addGroupMembers(groupMembers: List<Glist>) {
        val zuids = ArrayList<OrgContacts>(groupMembers.size)
        for (member in groupMembers) {
            zuids.add(OrgContacts(zuid = member.zid.toString()))
        }
        selectedIds.addAll(zuids.map { it.zuid })
        notifyDataSetChanged()
    }

    fun updateContacts(contacts: List<OrgContacts>) {
        // Swaps in a static list; viewLifecycleOwner throws if the host's view does not exist yet.
        submitData(host.viewLifecycleOwner.lifecycle, androidx.paging.PagingData.from(contacts))
    }

    fun setSelectedZuid(zuid: String?) {
        selectedZuid = zuid
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ConstraintRowViewHolder
        (getItem(position) as OrgContacts?)?.let { contact ->
            val adapter = holder.adapter
            holder.itemView.setOnClickListener(ClickHandler(holder, adapter, contact, 26))
            val isSelectedByZuid = adapter.selectedZuid == contact.zuid
            val binding = holder.binding
            val nameView = binding.nameText as MaterialTextView
            val emailView = binding.emailText as MaterialTextView
            val checkIcon = binding.actionIcon
            // A row counts as selected when its zuid equals selectedZuid or is in selectedIds;
            // selected rows show the check icon and a bold name, others hide the icon, and the
            // email stays normal in both cases.
            if (isSelectedByZuid) {
                ViewUtils.show(checkIcon as AppCompatImageView)
                nameView.setTypeface(null, 1)
                emailView.setTypeface(null, 0)
            } else {
                val selectedIds = adapter.selectedIds
                if (!selectedIds.isEmpty() && selectedIds.contains(contact.zuid)) {
                    ViewUtils.show(checkIcon as AppCompatImageView)
                    nameView.setTypeface(null, 1)
                    emailView.setTypeface(null, 0)
                } else {
                    (checkIcon as AppCompatImageView).setVisibility(View.GONE)
                    nameView.setTypeface(null, 0)
                    emailView.setTypeface(null, 0)
                }
            }
            (binding.nameText as MaterialTextView).setText(contact.displayName())
            (binding.emailText as MaterialTextView).setText(contact.email)
            val imageView = binding.avatar as ShapeableImageView
            // Loads the contact's thumbnail, cropped to a circle, with a fixed drawable shown
            // while it loads.
            com.bumptech.glide.Glide.with(imageView.getContext())
                .load(RequestFactory.createThumbnailRequest(contact.zuid))
                .placeholder(androidx.core.content.ContextCompat.getDrawable(imageView.getContext(), 2131231281))
                .circleCrop()
                .into(imageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ContactRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConstraintRowViewHolder(this, binding)
    }
}
