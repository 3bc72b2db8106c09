/*
 * Wraps the main content's root FrameLayout; it binds no child views, so bind only checks and
 * casts its argument.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The main content (layout content_main) that holds the navigation host. */
public final class ContentMainBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    private ContentMainBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View view) {
        // No children are looked up, so this check is the only guard, giving a
        // NullPointerException with message rootView.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout raises ClassCastException.
        return new ContentMainBinding((FrameLayout) view);
    }
}
