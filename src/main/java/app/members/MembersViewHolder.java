package app.members;

import androidx.recyclerview.widget.RecyclerView;

import app.listadapters.MultiTypeAdapter;
import app.notifications.ItemBinding;

public final class MembersViewHolder extends RecyclerView.ViewHolder {
   public final MultiTypeAdapter adapter;
   public final ItemBinding binding;

   public MembersViewHolder(MultiTypeAdapter adapter, ItemBinding binding) {
      super(binding.root);
      this.adapter = adapter;
      this.binding = binding;
   }
}
