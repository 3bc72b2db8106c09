/*
 * RecyclerView row holder that keeps the OrgContactsAdapter it was built with and the item
 * binding. The binding's root must be a ConstraintLayout or the cast throws.
 */
package app.creation.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ContentViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public final OrgContactsAdapter adapter;
   public final app.notifications.ItemBinding binding;

   public ContentViewHolder(OrgContactsAdapter adapter, app.notifications.ItemBinding binding) {
      super((ConstraintLayout)binding.root);
      this.adapter = adapter;
      this.binding = binding;
   }
}
