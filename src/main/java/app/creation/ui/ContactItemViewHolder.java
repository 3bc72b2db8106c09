package app.creation.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.w0_2;

import app.feedback.AttachmentStore;

/**
 * Row holder whose root view comes from the binding.
 */
public final class ContactItemViewHolder extends w0_2 {
    public final AttachmentStore binding;

    public ContactItemViewHolder(AttachmentStore attachmentStore) {
        // The binding's root must be a ConstraintLayout, or this cast throws.
        super((ConstraintLayout) attachmentStore.database);
        this.binding = attachmentStore;
    }
}
