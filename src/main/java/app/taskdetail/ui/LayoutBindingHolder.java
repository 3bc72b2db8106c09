package app.taskdetail.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.crypto.tink.internal.q_2;

/**
 * Keeps the binding passed in. The item view is binding.a cast to ConstraintLayout, which throws
 * ClassCastException for any other view type.
 */
public final class LayoutBindingHolder extends RecyclerView.ViewHolder {
    public final q_2 binding;

    public LayoutBindingHolder(q_2 binding) {
        super((ConstraintLayout) binding.a);
        this.binding = binding;
    }
}
