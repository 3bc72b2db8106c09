package ui.list

import comments.CommentViewHolder
import app.comments.ItemDiffCallback
import databinding.ContactRowBinding
import app.listeners.ClickDispatcher
import app.adapters.ClickHandler
import host.ListHostFragment
import sheet.BottomSheetOwner
import app.tasks.flow.PagingAdapter
import util.ViewUtils
import app.task.RequestFactory
import compat.DrawableResolver
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d_2
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

class OrgContactsAdapter(diffCallback: d_2<OrgContacts>):
    PagingAdapter<OrgContacts, RecyclerView.ViewHolder>(diffCallback) {

        // 0 binds plain contact rows, 1 binds rows shown for a bottom sheet owner
        private var mode: Int = 0

        var owner: View.OnCreateContextMenuListener? = null


    /**
     * Turns on mode 1. The owner passed in must be a ListHostFragment, or the cast throws
     * ClassCastException.
     */
    constructor(owner: BottomSheetOwner):
            this(ItemDiffCallback.CONTACTS) {
                mode = 1
                this.owner = owner as ListHostFragment
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder to the class that onCreateViewHolder builds for the same
        // mode. If the two disagree, the cast fails.
        when(mode) {
            0 -> {
                val contactsHolder = holder as OrgContactsViewHolder
                val item = getItem(position)
                // A null item returns early, leaving the recycled row showing whatever it held
                // before.
                item ?: return
                val binding = contactsHolder.binding
                (binding.nameText as MaterialTextView).text = item.displayName()
                val email = item.email
                (binding.emailText as MaterialTextView).text = email
                // Mode 0 rows never show the selection icon.
                ViewUtils.hide(binding.actionIcon as AppCompatImageView)
                contactsHolder.itemView.setOnClickListener(
                    ClickHandler(contactsHolder.adapter, contactsHolder, item, 1)
                )
                val avatar = binding.avatar as ShapeableImageView
                val requestManager = com.bumptech.glide.b_2.c(avatar.context)
                // The same drawable id is passed on failure too; mode 1 also passes it to f.
                requestManager.l(RequestFactory.create(item.contactId))
                    .l(DrawableResolver.getDrawable(avatar.context, 2131231281))
                    .g()
                    .B(avatar)
            }
            else -> {
                val commentHolder = holder as CommentViewHolder
                val item = getItem(position)
                // As in mode 0, a null item skips binding.
                item ?: return
                commentHolder.itemView.setOnClickListener(
                    ClickDispatcher(9, commentHolder.adapter, item)
                )
                val binding = commentHolder.binding
                (binding.nameText as MaterialTextView).visibility = View.VISIBLE
                (binding.nameText as MaterialTextView).text = item.displayName()
                val email = item.email
                (binding.emailText as MaterialTextView).text = email
                val model = RequestFactory.create(item.contactId)
                com.bumptech.glide.b_2.c(commentHolder.itemView.context)
                    .l(model)
                    .l(DrawableResolver.getDrawable(commentHolder.itemView.context, 2131231281))
                    .f(DrawableResolver.getDrawable(commentHolder.itemView.context, 2131231281))
                    .B(binding.avatar as ShapeableImageView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ContactRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Both modes inflate ContactRowBinding; only the holder class depends on mode.
        return when(mode) {
            0 -> OrgContactsViewHolder(this, binding)
            else -> CommentViewHolder(this, binding)
        }
    }
}
