/*
 * Gives typed access to the snooze_bottom_sheet_container layout: its root frame and one inner
 * frame, sheet_content. inflate always builds the tree with no parent and passes it to bind. bind
 * finds sheet_content and throws a NullPointerException naming it if it is absent; otherwise it
 * casts the root to FrameLayout and builds the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The snooze sheet's container (layout snooze_bottom_sheet_container): the sheet content holding the nested nav host. */
public final class SnoozeBottomSheetContainerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout sheetContent;

    private SnoozeBottomSheetContainerBinding(@NonNull FrameLayout root, @NonNull FrameLayout sheetContent) {
        this.root = root;
        this.sheetContent = sheetContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SnoozeBottomSheetContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Because no parent is passed, the root's layout_ attributes from the XML produce no
        // LayoutParams, so whatever later adds this view decides its size.
        return bind(inflater.inflate(R.layout.snooze_bottom_sheet_container, null, false));
    }

    @NonNull
    public static SnoozeBottomSheetContainerBinding bind(@NonNull View view) {
        int id = R.id.sheet_content;
        FrameLayout sheetContent = ViewBindings.findChildViewById(view, id);
        if (sheetContent != null) {
            return new SnoozeBottomSheetContainerBinding((FrameLayout) view, sheetContent);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
