/*
 * Binds one category row so callers can set its icon, letter, name and check through fields.
 * inflate never attaches the row to parent, leaving its placement to the caller. bind looks the
 * four children up by their category_ ids in a fixed order and stops at the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** One category row (layout category_item): coloured icon with the name's letter, the name and a check. */
public final class CategoryItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView icon;

    @NonNull
    public final MaterialTextView letter;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final AppCompatImageView check;

    private CategoryItemBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView icon,
            @NonNull MaterialTextView letter, @NonNull MaterialTextView title,
            @NonNull AppCompatImageView check) {
        this.root = root;
        this.icon = icon;
        this.letter = letter;
        this.title = title;
        this.check = check;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Returns the row detached; parent only supplies layout params for the root.
        return bind(inflater.inflate(R.layout.category_item, parent, false));
    }

    @NonNull
    public static CategoryItemBinding bind(@NonNull View view) {
        // id tracks the lookup in progress. With icon and letter present but category_title
        // missing, the message names category_title and check is never looked up.
        int id = R.id.category_icon;
        ShapeableImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.category_letter;
            MaterialTextView letter = ViewBindings.findChildViewById(view, id);
            if (letter != null) {
                id = R.id.category_title;
                MaterialTextView title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.category_check;
                    AppCompatImageView check = ViewBindings.findChildViewById(view, id);
                    if (check != null) {
                        // The row's root must be a ConstraintLayout, or the cast throws
                        // ClassCastException.
                        return new CategoryItemBinding((ConstraintLayout) view, icon, letter, title, check);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
