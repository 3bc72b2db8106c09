/*
 * RecyclerView row holder that passes the binding's root view to the base class and keeps the
 * binding.
 */
package app.creation.ui;

public final class ChipViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public final app.ui.binding.ItemIconTextBinding binding;

   public ChipViewHolder(app.ui.binding.ItemIconTextBinding binding) {
      super(binding.root);
      this.binding = binding;
   }
}
