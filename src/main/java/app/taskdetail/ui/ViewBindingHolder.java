package app.taskdetail.ui;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.crypto.tink.internal.q_2;

public class ViewBindingHolder extends RecyclerView.ViewHolder {

    public final q_2 binding;

    /**
     * The cast throws ClassCastException here unless binding.a is a ConstraintLayout.
     */
    public ViewBindingHolder(@NonNull q_2 binding) {
        super((ConstraintLayout) binding.a);
        this.binding = binding;
    }

}
