/*
 * Wraps an already inflated ConstraintLayout as a view binding with no child lookups. getRoot
 * hands back exactly the view that was passed to bind.
 */
package common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** An included loading view (layout loading_layout); its callers only show or hide the layout. */
public final class LazyValue implements ViewBinding {

    @NonNull
    public final ConstraintLayout layout;

    private LazyValue(@NonNull ConstraintLayout layout) {
        this.layout = layout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return layout;
    }

    @NonNull
    public static LazyValue bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException.
        return new LazyValue((ConstraintLayout) view);
    }
}
