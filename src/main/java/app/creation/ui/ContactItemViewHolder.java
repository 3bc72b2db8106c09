/*
 * Wraps an AttachmentStore binding as a RecyclerView row holder, using its database field, cast to
 * ConstraintLayout, as the row view.
 */
package app.creation.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.AttachmentStore;

public final class ContactItemViewHolder extends RecyclerView.ViewHolder {
    public final AttachmentStore binding;

    public ContactItemViewHolder(AttachmentStore attachmentStore) {
        super((ConstraintLayout) attachmentStore.database);
        this.binding = attachmentStore;
    }
}
