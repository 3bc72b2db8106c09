/*
 * Binds the drawer's notification entry to an already inflated FrameLayout root. bind looks up the
 * count text view and wraps it with the root, so callers set the unread badge through
 * notificationCount and attach the entry through getRoot.
 */
package menubinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** The drawer's notification entry (layout notification_menu): its unread count badge. */
public final class NotificationMenuBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialTextView notificationCount;

    private NotificationMenuBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView notificationCount) {
        this.rootView = rootView;
        this.notificationCount = notificationCount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationMenuBinding bind(@NonNull View view) {
        // The search covers the root's descendants. If the count view is absent, the id's resource
        // name goes into the NullPointerException so the broken layout can be traced. The root
        // itself must be a FrameLayout, or the cast below throws ClassCastException.
        int id = R.id.notification_count;
        MaterialTextView notificationCount = ViewBindings.findChildViewById(view, id);
        if (notificationCount != null) {
            return new NotificationMenuBinding((FrameLayout) view, notificationCount);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
