/*
 * Binds the invites sheet's frame. inflate always inflates without a parent and calls bind. bind
 * needs a single child, content_root, and casts the root to CoordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The invites sheet's frame (layout invites_bottom_sheet_container): the sheet root and the scrolling content that holds the invites nav host. */
public final class InvitesBottomSheetContainerBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    /**
     * Same CoordinatorLayout as root, under a second name.
     */
    @NonNull
    public final CoordinatorLayout sheetRoot;

    @NonNull
    public final NestedScrollView contentRoot;

    private InvitesBottomSheetContainerBinding(@NonNull CoordinatorLayout root, @NonNull NestedScrollView contentRoot) {
        this.root = root;
        this.sheetRoot = root;
        this.contentRoot = contentRoot;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static InvitesBottomSheetContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root element's layout_ attributes produce no LayoutParams, so
        // whatever hosts the view must supply them.
        return bind(inflater.inflate(R.layout.invites_bottom_sheet_container, null, false));
    }

    @NonNull
    public static InvitesBottomSheetContainerBinding bind(@NonNull View view) {
        int id = R.id.content_root;
        NestedScrollView contentRoot = ViewBindings.findChildViewById(view, id);
        if (contentRoot != null) {
            // The root must be a CoordinatorLayout, or this throws ClassCastException. The cast
            // happens only after content_root is found.
            return new InvitesBottomSheetContainerBinding((CoordinatorLayout) view, contentRoot);
        }
        // Reached when content_root is absent; the message carries its resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
