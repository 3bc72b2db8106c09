/*
 * Wraps the options sheet's root layout, its only bound view, so callers can inflate it and hand
 * the root on as the sheet's content. The one-argument inflate delegates to the three-argument
 * form with no parent and no attaching. Both paths end in bind, which casts and stores the view
 * without looking up any children.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zoho.mail.task.R;

/** The task detail's more-options sheet (layout bottom_sheet_container): its content, which holds the nested navigation host. */
public final class BottomSheetContainerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout sheetContent;

    private BottomSheetContainerBinding(@NonNull ConstraintLayout sheetContent) {
        this.sheetContent = sheetContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return sheetContent;
    }

    @NonNull
    public static BottomSheetContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.bottom_sheet_container, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static BottomSheetContainerBinding bind(@NonNull View view) {
        // Only a cast: a root that is not a ConstraintLayout throws ClassCastException, and
        // missing children go unnoticed.
        return new BottomSheetContainerBinding((ConstraintLayout) view);
    }
}
