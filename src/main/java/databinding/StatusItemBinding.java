/*
 * Gives typed access to one status_item row: a colour circle, an initial, a name, secondary text
 * and a trailing icon. inflate always builds the row detached and passes it to bind. bind looks up
 * the five children in order and constructs the holder only when all are found. A missing child
 * throws a NullPointerException naming the first absent id, so no holder ever has a null field.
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

/** A list row with a coloured initial (layout status_item): circle, initial, name, secondary text and trailing icon. */
public final class StatusItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView colorCircle;

    @NonNull
    public final MaterialTextView initialText;

    @NonNull
    public final MaterialTextView nameText;

    @NonNull
    public final MaterialTextView secondaryText;

    @NonNull
    public final AppCompatImageView trailingIcon;

    private StatusItemBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView colorCircle,
            @NonNull MaterialTextView initialText, @NonNull MaterialTextView nameText,
            @NonNull MaterialTextView secondaryText, @NonNull AppCompatImageView trailingIcon) {
        this.root = root;
        this.colorCircle = colorCircle;
        this.initialText = initialText;
        this.nameText = nameText;
        this.secondaryText = secondaryText;
        this.trailingIcon = trailingIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StatusItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The row is never attached here. The parent, which may be null, only decides the root's
        // layout params, so the caller adds the view itself when it needs to.
        return bind(inflater.inflate(R.layout.status_item, parent, false));
    }

    @NonNull
    public static StatusItemBinding bind(@NonNull View view) {
        // id is updated before every lookup, so the failure path reports the first child not
        // found. For example, with color_circle, initial_text and name_text present but
        // secondary_text missing, secondary_text is named and trailing_icon is never searched.
        int id = R.id.color_circle;
        ShapeableImageView colorCircle = ViewBindings.findChildViewById(view, id);
        if (colorCircle != null) {
            id = R.id.initial_text;
            MaterialTextView initialText = ViewBindings.findChildViewById(view, id);
            if (initialText != null) {
                id = R.id.name_text;
                MaterialTextView nameText = ViewBindings.findChildViewById(view, id);
                if (nameText != null) {
                    id = R.id.secondary_text;
                    MaterialTextView secondaryText = ViewBindings.findChildViewById(view, id);
                    if (secondaryText != null) {
                        id = R.id.trailing_icon;
                        AppCompatImageView trailingIcon = ViewBindings.findChildViewById(view, id);
                        if (trailingIcon != null) {
                            // The root is cast to ConstraintLayout only after all five children
                            // are found. A root of another type fails with ClassCastException
                            // instead of the missing-view message.
                            return new StatusItemBinding((ConstraintLayout) view, colorCircle, initialText, nameText,
                                    secondaryText, trailingIcon);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
