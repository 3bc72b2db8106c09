/*
 * RecyclerView row holder for a contact row binding. It passes the root, cast to ConstraintLayout,
 * to the base class, which fails with ClassCastException otherwise, and keeps both the adapter and
 * the binding.
 */
package app.creation.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintRowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public final AssigneeAdapter adapter;
   public final databinding.ContactRowBinding binding;

   public ConstraintRowViewHolder(AssigneeAdapter adapter, databinding.ContactRowBinding binding) {
      super((ConstraintLayout)binding.root);
      this.adapter = adapter;
      this.binding = binding;
   }
}
