/*
 * Inflates one subtask row and keeps its icon, title and status button. Unlike the other bindings
 * here, it does not implement ViewBinding and has no separate bind, so the lookups happen inside
 * inflate. A missing view raises a NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** One subtask row of the task detail screen (layout subtask_status_item): its icon, title and status button. */
public final class HeaderBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView icon;
    public final MaterialTextView title;
    public final ImageButton statusButton;

    private HeaderBinding(ConstraintLayout root, AppCompatImageView icon, MaterialTextView title,
                          ImageButton statusButton) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.statusButton = statusButton;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Returns the title field itself under another name.
     */
    public MaterialTextView getTitleText() {
        return title;
    }

    /**
     * Returns statusButton, the view found under status_button.
     */
    public ImageButton getRemoveButton() {
        return statusButton;
    }

    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated detached: parent only shapes the layout params, and the caller must add the
        // row.
        View view = inflater.inflate(R.layout.subtask_status_item, parent, false);
        int id = R.id.icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.status_button;
                ImageButton statusButton = ViewBindings.findChildViewById(view, id);
                if (statusButton != null) {
                    // Unchecked cast; the row layout's root must be a ConstraintLayout.
                    return new HeaderBinding((ConstraintLayout) view, icon, title, statusButton);
                }
            }
        }
        // id still holds the lookup that failed, so the message names it.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
