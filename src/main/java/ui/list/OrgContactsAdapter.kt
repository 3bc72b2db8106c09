/*
 * Shows paged OrgContacts as contact rows in one of two modes fixed at construction. The primary
 * constructor leaves mode 0, which uses OrgContactsViewHolder, hides the action icon and clicks
 * through ClickHandler. The secondary constructor sets mode 1, which uses ContactViewHolder with
 * the owner and clicks through ClickDispatcher. Both onCreateViewHolder and onBindViewHolder
 * switch on mode, so every holder created matches the cast made when binding it.
 */
package ui.list

import contacts.ContactViewHolder
import contacts.OrgContactsViewHolder
import contactlisteners.ContactSelectionListener
import android.app.Dialog
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import app.comments.ItemDiffCallback
import databinding.ContactRowBinding
import app.listeners.ClickDispatcher
import app.adapters.ClickHandler
import util.ViewUtils
import app.task.RequestFactory
import androidx.core.content.ContextCompat
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

class OrgContactsAdapter(diffCallback: DiffUtil.ItemCallback<OrgContacts>):
    PagingDataAdapter<OrgContacts, RecyclerView.ViewHolder>(diffCallback) {

        // 0 binds plain contact rows, 1 binds rows shown for a bottom sheet owner
        private var mode: Int = 0

        /**
         * Null in mode 0. Set only by the secondary constructor and handed to each
         * ContactViewHolder.
         */
        var owner: ContactSelectionListener? = null

        lateinit var profileDialog: Dialog


    /**
     * Turns on mode 1: the rows are mention suggestions for the owner.
     */
    constructor(owner: ContactSelectionListener):
            this(ItemDiffCallback.CONTACTS as DiffUtil.ItemCallback<OrgContacts>) {
                // This runs in the constructor body, before any holder exists. Holders are
                // therefore always created under the final mode.
                mode = 1
                this.owner = owner
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(mode) {
            0 -> {
                val contactsHolder = holder as OrgContactsViewHolder
                val item = getItem(position)
                // Paging returns null for positions not loaded yet. The row is then left unbound
                // until the data arrives.
                item ?: return
                val binding = contactsHolder.binding
                (binding.nameText as MaterialTextView).text = item.displayName()
                val email = item.email
                (binding.emailText as MaterialTextView).text = email
                ViewUtils.hide(binding.actionIcon as AppCompatImageView)
                // ClickHandler receives the adapter stored on the holder, which onCreateViewHolder
                // set to this adapter.
                contactsHolder.itemView.setOnClickListener(
                    ClickHandler(contactsHolder.adapter, contactsHolder, item, 1)
                )
                val avatar = binding.avatar as ShapeableImageView
                // Glide ties the request to the avatar's context. The thumbnail is loaded by
                // contactId and circle-cropped.
                val requestManager = Glide.with(avatar.context)
                // Mode 1 also shows the same drawable on failure.
                requestManager.load(RequestFactory.createThumbnailRequest(item.contactId))
                    .placeholder(ContextCompat.getDrawable(avatar.context, 2131231281))
                    .circleCrop()
                    .into(avatar)
            }
            else -> {
                // The cast holds because onCreateViewHolder creates ContactViewHolder whenever
                // mode is not 0.
                val commentHolder = holder as ContactViewHolder
                val item = getItem(position)
                item ?: return
                commentHolder.itemView.setOnClickListener(
                    ClickDispatcher(9, commentHolder, item)
                )
                // Only this mode forces the name visible; mode 0 leaves the visibility as
                // inflated.
                val binding = commentHolder.binding
                (binding.nameText as MaterialTextView).visibility = View.VISIBLE
                (binding.nameText as MaterialTextView).text = item.displayName()
                val email = item.email
                (binding.emailText as MaterialTextView).text = email
                val model = RequestFactory.createThumbnailRequest(item.contactId)
                Glide.with(commentHolder.itemView.context)
                    .load(model)
                    .placeholder(ContextCompat.getDrawable(commentHolder.itemView.context, 2131231281))
                    .error(ContextCompat.getDrawable(commentHolder.itemView.context, 2131231281))
                    .into(binding.avatar as ShapeableImageView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the row itself; attaching here would
        // make that add fail.
        val binding = ContactRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Both modes inflate ContactRowBinding; only the holder class depends on mode.
        return when(mode) {
            0 -> OrgContactsViewHolder(this, binding)
            else -> ContactViewHolder(this, binding, owner)
        }
    }
}
