/*
 * Binds one notification row. inflate builds it from R.layout.notification_item, and bind resolves
 * the avatar, icon, content, timestamp and two buttons in that order into final fields. An
 * instance is created only when all six views are present; otherwise bind throws a
 * NullPointerException naming the first missing one. bind can also be called directly on a row
 * view that was inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** One notification row (layout notification_item): avatar, type icon, text, time and the accept/reject buttons. */
public final class NotificationItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView timestamp;

    /**
     * primaryButton and secondaryButton are plain Buttons bound by the ids primary_button and
     * secondary_button. This class attaches no listeners to them.
     */
    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    private NotificationItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView avatar, @NonNull ImageView icon,
            @NonNull TextView content, @NonNull TextView timestamp, @NonNull Button primaryButton,
            @NonNull Button secondaryButton) {
        this.root = root;
        this.avatar = avatar;
        this.icon = icon;
        this.content = content;
        this.timestamp = timestamp;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. The row is added to it afterwards when
        // attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.notification_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NotificationItemBinding bind(@NonNull View view) {
        // The nested ifs stop at the first null. For example, with content missing, id is left at
        // R.id.content and the timestamp and buttons are never looked up.
        int id = R.id.avatar;
        ImageView avatar = ViewBindings.findChildViewById(view, id);
        if (avatar != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.content;
                TextView content = ViewBindings.findChildViewById(view, id);
                if (content != null) {
                    id = R.id.timestamp;
                    TextView timestamp = ViewBindings.findChildViewById(view, id);
                    if (timestamp != null) {
                        id = R.id.primary_button;
                        Button primaryButton = ViewBindings.findChildViewById(view, id);
                        if (primaryButton != null) {
                            id = R.id.secondary_button;
                            Button secondaryButton = ViewBindings.findChildViewById(view, id);
                            if (secondaryButton != null) {
                                // The row's root must be a ConstraintLayout for this cast to
                                // succeed.
                                return new NotificationItemBinding((ConstraintLayout) view, avatar, icon, content,
                                        timestamp, primaryButton, secondaryButton);
                            }
                        }
                    }
                }
            }
        }
        // The message is built from the resource name of the stored id, such as the full name of
        // R.id.avatar when the very first lookup fails.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
