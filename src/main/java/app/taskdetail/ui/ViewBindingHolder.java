/*
 * Holds a ContactRowBinding for one RecyclerView row and hands the binding's root view to
 * ViewHolder, so later code reaches the row's views through binding.
 */
package app.taskdetail.ui;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ContactRowBinding;

public class ViewBindingHolder extends RecyclerView.ViewHolder {

    public final ContactRowBinding binding;

    /**
     * The cast throws ClassCastException here unless binding.root is a ConstraintLayout.
     */
    public ViewBindingHolder(@NonNull ContactRowBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }

}
