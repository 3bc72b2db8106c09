/*
 * Binds the group members sheet: bind looks up ten ids from a fixed array in a loop, stores the
 * found views in a parallel array and passes it to a private constructor that casts each slot to
 * its field's type by position. The last slot is wrapped by FooterViewBinding, which takes the
 * footer root as is and does no lookup of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import com.zoho.mail.task.R;

/** The group members sheet (layout group_add_members_bottom_sheet): header with close icon and count, search field, list, empty text and footer. */
public final class GroupAddMembersBottomSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView status;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextInputLayout detail;

    @NonNull
    public final View divider;

    @NonNull
    public final View divider1;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FooterViewBinding footerView;

    /**
     * views must hold the ten found views in the order of the ids array in bind; reordering either
     * side without the other makes the casts throw or assign the wrong view. Only bind calls this,
     * so the array is always full and non-null.
     */
    private GroupAddMembersBottomSheetBinding(@NonNull LinearLayout root, @NonNull View[] views) {
        this.root = root;
        this.thumbnail = (ImageView) views[0];
        this.title = (TextView) views[1];
        this.status = (TextView) views[2];
        this.image = (ImageView) views[3];
        this.detail = (TextInputLayout) views[4];
        this.divider = views[5];
        this.divider1 = views[6];
        this.emptyText = (TextView) views[7];
        this.recyclerView = (RecyclerView) views[8];
        // The footer slot is cast to LinearLayout inside FooterViewBinding.bind.
        this.footerView = FooterViewBinding.bind(views[9]);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GroupAddMembersBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.group_add_members_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static GroupAddMembersBottomSheetBinding bind(@NonNull View view) {
        // Index i here pairs with slot i in the constructor, e.g. index 4 is detail and becomes a
        // TextInputLayout.
        int[] ids = {R.id.thumbnail, R.id.title, R.id.status, R.id.image, R.id.detail, R.id.divider,
                R.id.divider1, R.id.empty_text, R.id.recycler_view, R.id.footer_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // The loop throws at the first null, so later ids are not searched and only that one
            // is named.
            if (views[i] == null) {
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must be a LinearLayout for this cast.
        return new GroupAddMembersBottomSheetBinding((LinearLayout) view, views);
    }

    /** The included footer; callers only show or hide its root. */
    public static final class FooterViewBinding implements ViewBinding {

        @NonNull
        public final LinearLayout root;

        private FooterViewBinding(@NonNull LinearLayout root) {
            this.root = root;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return root;
        }

        @NonNull
        public static FooterViewBinding bind(@NonNull View view) {
            // Only a cast: a footer whose root is not a LinearLayout throws ClassCastException
            // here.
            return new FooterViewBinding((LinearLayout) view);
        }
    }
}
