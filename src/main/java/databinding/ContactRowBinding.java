/*
 * Gives typed access to the five child views of one contact row. inflate builds the row from its
 * layout and passes it to bind. bind resolves avatar, name, role, email and action icon in that
 * order and creates the binding only when all five exist. getRoot returns the row's
 * ConstraintLayout.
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

/** One contact row (layout contact_row): avatar, name, role label, email line and a selection/action icon. */
public final class ContactRowBinding implements ViewBinding {

    /**
     * The row root itself. bind casts its argument to ConstraintLayout, so a root of any other
     * class raises ClassCastException.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Typed ShapeableImageView, so the view under contact_avatar must be of that class or a
     * subclass.
     */
    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final MaterialTextView nameText;

    @NonNull
    public final MaterialTextView roleText;

    @NonNull
    public final MaterialTextView emailText;

    @NonNull
    public final AppCompatImageView actionIcon;

    private ContactRowBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView avatar,
            @NonNull MaterialTextView nameText, @NonNull MaterialTextView roleText,
            @NonNull MaterialTextView emailText, @NonNull AppCompatImageView actionIcon) {
        this.root = root;
        this.avatar = avatar;
        this.nameText = nameText;
        this.roleText = roleText;
        this.emailText = emailText;
        this.actionIcon = actionIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContactRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the row rather than the parent, which is what
        // bind expects. When attachToParent is true, parent must be non-null because addView is
        // called on it directly.
        View view = inflater.inflate(R.layout.contact_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child of a row; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static ContactRowBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so after a failed one it holds the absent id. With
        // contact_name missing, the message names contact_name and contact_role, contact_email and
        // contact_action_icon are not searched.
        int id = R.id.contact_avatar;
        ShapeableImageView avatar = ViewBindings.findChildViewById(view, id);
        if (avatar != null) {
            id = R.id.contact_name;
            MaterialTextView nameText = ViewBindings.findChildViewById(view, id);
            if (nameText != null) {
                id = R.id.contact_role;
                MaterialTextView roleText = ViewBindings.findChildViewById(view, id);
                if (roleText != null) {
                    id = R.id.contact_email;
                    MaterialTextView emailText = ViewBindings.findChildViewById(view, id);
                    if (emailText != null) {
                        id = R.id.contact_action_icon;
                        AppCompatImageView actionIcon = ViewBindings.findChildViewById(view, id);
                        if (actionIcon != null) {
                            return new ContactRowBinding((ConstraintLayout) view, avatar, nameText,
                                    roleText, emailText, actionIcon);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
