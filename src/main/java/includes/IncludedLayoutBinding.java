/*
 * Binds the task error-state layout to its image, message and action button through one static
 * bind call. bind looks up the three children in a fixed order, then casts the given view to
 * ConstraintLayout, which getRoot returns.
 */
package includes;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** A task's error state (layout task_error_state): its image, its message and the request-access button. */
public final class IncludedLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout empty;

    @NonNull
    public final AppCompatImageView emptyImg;

    @NonNull
    public final MaterialTextView emptyMessageTxt;

    @NonNull
    public final MaterialButton actionButton;

    private IncludedLayoutBinding(@NonNull ConstraintLayout empty, @NonNull AppCompatImageView emptyImg,
            @NonNull MaterialTextView emptyMessageTxt, @NonNull MaterialButton actionButton) {
        this.empty = empty;
        this.emptyImg = emptyImg;
        this.emptyMessageTxt = emptyMessageTxt;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return empty;
    }

    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View view) {
        // Lookups run image, then message, then button, each setting id first, so a failure names
        // the first missing child. If emptyImg is missing, the message and button are never looked
        // up.
        int id = R.id.empty_img;
        AppCompatImageView emptyImg = ViewBindings.findChildViewById(view, id);
        if (emptyImg != null) {
            id = R.id.empty_message_txt;
            MaterialTextView emptyMessageTxt = ViewBindings.findChildViewById(view, id);
            if (emptyMessageTxt != null) {
                id = R.id.action_button;
                MaterialButton actionButton = ViewBindings.findChildViewById(view, id);
                if (actionButton != null) {
                    // The cast happens only after all three children are found. A root that is not
                    // a ConstraintLayout throws a ClassCastException here instead of the
                    // missing-view error.
                    return new IncludedLayoutBinding((ConstraintLayout) view, emptyImg, emptyMessageTxt, actionButton);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
