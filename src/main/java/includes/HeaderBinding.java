/*
 * Binds an included empty-state view to its image and message, so callers reach them without
 * lookups. The root is the given view itself, kept uncast, and getRoot returns it.
 */
package includes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** An included empty-state block: the block itself (container), its image (icon) and its message (label). */
public final class HeaderBinding implements ViewBinding {

    @NonNull
    public final View container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    private HeaderBinding(@NonNull View container, @NonNull ImageView icon, @NonNull TextView label) {
        this.container = container;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return container;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        // id is updated before each lookup, so a missing child is named in the exception. With
        // empty_image present and empty_text absent, the message names empty_text.
        int id = R.id.empty_image;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.empty_text;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label != null) {
                return new HeaderBinding(view, icon, label);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
