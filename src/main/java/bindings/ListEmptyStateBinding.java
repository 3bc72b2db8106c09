/*
 * Binds the empty-state layout's root and its image, text and button. There is no inflate here, so
 * a caller passes in a view that is already inflated, as FragmentListBinding does with its
 * included layout. bind stops at the first missing child and throws naming it.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The empty state of a list (layout list_empty_state): its image, its text and its button. */
public final class ListEmptyStateBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView emptyStateImage;

    @NonNull
    public final TextView emptyStateText;

    @NonNull
    public final Button emptyStateButton;

    private ListEmptyStateBinding(@NonNull LinearLayout root, @NonNull ImageView emptyStateImage,
            @NonNull TextView emptyStateText, @NonNull Button emptyStateButton) {
        this.root = root;
        this.emptyStateImage = emptyStateImage;
        this.emptyStateText = emptyStateText;
        this.emptyStateButton = emptyStateButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListEmptyStateBinding bind(@NonNull View view) {
        // Children are looked up in the order image, text, button; id follows along so the error
        // names the first one that is missing.
        int id = R.id.empty_state_image;
        ImageView emptyStateImage = ViewBindings.findChildViewById(view, id);
        if (emptyStateImage != null) {
            id = R.id.empty_state_text;
            TextView emptyStateText = ViewBindings.findChildViewById(view, id);
            if (emptyStateText != null) {
                id = R.id.empty_state_button;
                Button emptyStateButton = ViewBindings.findChildViewById(view, id);
                if (emptyStateButton != null) {
                    // The view passed in must itself be the LinearLayout root of the empty state,
                    // not a parent that contains it.
                    return new ListEmptyStateBinding((LinearLayout) view, emptyStateImage, emptyStateText, emptyStateButton);
                }
            }
        }
        // getResourceName turns the missing id into its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
