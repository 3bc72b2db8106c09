package app.creation.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintRowViewHolder extends androidx.recyclerview.widget.w0_2 {
   public final AssigneeAdapter adapter;
   public final app.feedback.TagCreationBinding binding;

   public ConstraintRowViewHolder(AssigneeAdapter adapter, app.feedback.TagCreationBinding binding) {
      // The cast throws ClassCastException if the binding root is not a ConstraintLayout.
      super((ConstraintLayout)binding.root);
      this.adapter = adapter;
      this.binding = binding;
   }
}
