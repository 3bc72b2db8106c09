package app.taskdetail.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ContactRowBinding;

/**
 * Keeps the binding passed in. The item view is binding.root cast to ConstraintLayout, which throws
 * ClassCastException for any other view type.
 */
public final class LayoutBindingHolder extends RecyclerView.ViewHolder {
    public final ContactRowBinding binding;

    public LayoutBindingHolder(ContactRowBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
