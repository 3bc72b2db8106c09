/*
 * Gives typed access to one row of the side_menu_items layout: its icon, avatar, initial, title
 * and count. There is no inflate method, so callers inflate or reuse the row themselves and pass
 * its root to bind. bind resolves the five children in order and builds the holder only when every
 * one exists; the private constructor leaves no other way in.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** One drawer row (layout side_menu_items): icon or group avatar with its initial, title and count badge. */
public final class SideMenuItemsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView initial;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView count;

    private SideMenuItemsBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
            @NonNull ImageView avatar, @NonNull TextView initial, @NonNull TextView title,
            @NonNull TextView count) {
        this.root = root;
        this.icon = icon;
        this.avatar = avatar;
        this.initial = initial;
        this.title = title;
        this.count = count;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    // Looks up every child of a row; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static SideMenuItemsBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so on failure it holds the first id not found. For
        // example, a row with icon and avatar but no initial reports initial, and title and count
        // are never searched.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(view, id);
            if (avatar != null) {
                id = R.id.initial;
                TextView initial = ViewBindings.findChildViewById(view, id);
                if (initial != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(view, id);
                    if (title != null) {
                        id = R.id.count;
                        TextView count = ViewBindings.findChildViewById(view, id);
                        if (count != null) {
                            // The row's root must be a LinearLayout. The cast runs after all
                            // lookups succeed, so a wrong root type shows up as
                            // ClassCastException, not as a missing-view message.
                            return new SideMenuItemsBinding((LinearLayout) view, icon, avatar,
                                    initial, title, count);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
