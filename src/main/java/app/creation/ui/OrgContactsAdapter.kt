/*
 * Shows organisation contacts in a RecyclerView list, each row with the contact name and a round
 * avatar loaded through Glide from a thumbnail request built from the contact's zuid. ListAdapter
 * diffs submitted lists with ItemDiffCallback(2). Rows are inflated and checked by hand in
 * onCreateViewHolder, and each bound row gets a ClickActionListener.
 */
package app.creation.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

import app.notifications.ItemBinding
import app.task.RequestFactory
import listeners.CellItemClickListener
import androidx.core.content.ContextCompat
import app.annotation.ClickActionListener
import androidx.viewbinding.ViewBindings

class OrgContactsAdapter : ListAdapter<OrgContacts , ContentViewHolder>(ItemDiffCallback(2)) {
  var callback: CellItemClickListener? = null

  override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
    val currentItem = getItem(position)
    val bindingItem = holder.binding

    (bindingItem.textView as MaterialTextView).text = currentItem?.name

    val am = bindingItem.imageView as ShapeableImageView
    val context = am.context
     // Glide shows the placeholder drawable until the thumbnail loads, then crops the result to a
     // circle.
     com.bumptech.glide.Glide.with(context)
      .load(RequestFactory.createThumbnailRequest(java.lang.String.valueOf(currentItem?.zuid)))
      .placeholder(ContextCompat.getDrawable(context , 2131231281))
      .circleCrop()
      .into(am)

    // Rows are recycled, so the listener is set again on every bind and replaces the one from the
    // previous item.
    holder.itemView.setOnClickListener(ClickActionListener(29, holder.adapter))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(2131558584, parent, false)
    // Id of the first required child that is missing
    var missingId = 2131362074
    val nameView = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362074)
    if (nameView != null) {
      missingId = 2131362075
      val avatarView = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362075)
      if (avatarView != null) {
        val binding = ItemBinding(view as ConstraintLayout, nameView, avatarView, 11)
        return ContentViewHolder(this, binding)
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

}
