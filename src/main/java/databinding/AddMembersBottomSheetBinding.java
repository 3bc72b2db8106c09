/*
 * Gives callers typed fields for the add-members sheet's views so they avoid repeated lookups.
 * inflate builds the tree detached, optionally adds it to a parent and calls bind. bind finds
 * fifteen children by resource id in one fixed order, two of them included sub-layouts, and passes
 * the array to the private constructor, which casts each slot by its position. The constructor
 * wraps those two slots with the nested SearchHeaderBinding and LoadingViewBinding, whose own bind
 * methods apply their own checks.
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

/** The add-members sheet (layout add_members_bottom_sheet): title, done action, search field, chosen members, contact list, empty, error and loading states. */
public final class AddMembersBottomSheetBinding implements ViewBinding {

    /**
     * The sheet's outer layout: the view given to bind and returned by getRoot.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout caption;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView contacts;

    @NonNull
    public final View mainView;

    @NonNull
    public final TextInputLayout detail;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout selectedView;

    @NonNull
    public final RecyclerView panel;

    @NonNull
    public final View divider2;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView value;

    @NonNull
    public final View emptyView;

    @NonNull
    public final RecyclerView containerB;

    /**
     * Wraps the search_header child; its bind requires an image and a text inside that child.
     */
    @NonNull
    public final SearchHeaderBinding searchHeaderBinding;

    @NonNull
    public final LoadingViewBinding loadingView;

    /**
     * Slot i must be the view found for the i-th id in bind's array. For example, slot 7 comes
     * from panel and is cast to RecyclerView, so a mismatched order throws ClassCastException
     * here.
     */
    private AddMembersBottomSheetBinding(@NonNull LinearLayout root, @NonNull View[] views) {
        this.root = root;
        this.caption = (LinearLayout) views[0];
        this.title = (TextView) views[1];
        this.contacts = (TextView) views[2];
        this.mainView = views[3];
        this.detail = (TextInputLayout) views[4];
        this.divider = views[5];
        this.selectedView = (LinearLayout) views[6];
        this.panel = (RecyclerView) views[7];
        this.divider2 = views[8];
        this.label = (TextView) views[9];
        this.value = (TextView) views[10];
        this.emptyView = views[11];
        this.containerB = (RecyclerView) views[12];
        // The header's bind can still throw after bind's loop succeeded, if the header lacks its
        // image or text.
        this.searchHeaderBinding = SearchHeaderBinding.bind(views[13]);
        this.loadingView = LoadingViewBinding.bind(views[14]);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AddMembersBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false makes inflate return the sheet's own root rather than
        // parent. The manual addView then needs a non-null parent whenever attachToParent is true.
        View view = inflater.inflate(R.layout.add_members_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static AddMembersBottomSheetBinding bind(@NonNull View view) {
        // Keep this order in step with the constructor's indexes; adding or moving an id means
        // renumbering the indexes there too.
        int[] ids = {R.id.caption, R.id.title, R.id.contacts, R.id.main_view, R.id.detail, R.id.divider,
                R.id.selected_view, R.id.panel, R.id.divider2, R.id.label, R.id.value, R.id.empty_view,
                R.id.container_b, R.id.search_header, R.id.loading_view};
        View[] views = new View[ids.length];
        // Stops at the first id with no matching view, so later ids go unchecked and only that one
        // is named.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException after every
        // child was found.
        return new AddMembersBottomSheetBinding((LinearLayout) view, views);
    }

    /** The included error header: an image over a text. */
    public static final class SearchHeaderBinding implements ViewBinding {

        @NonNull
        public final LinearLayout root;

        /**
         * Holds the ImageView found under the title id inside the header.
         */
        @NonNull
        public final ImageView title;

        @NonNull
        public final TextView subtitle;

        private SearchHeaderBinding(@NonNull LinearLayout root, @NonNull ImageView title, @NonNull TextView subtitle) {
            this.root = root;
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return root;
        }

        @NonNull
        public static SearchHeaderBinding bind(@NonNull View view) {
            // id is reassigned before each lookup so the shared throw names the one that failed.
            // With title found and subtitle missing, id holds subtitle's resource when the message
            // is built.
            int id = R.id.title;
            ImageView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.subtitle;
                TextView subtitle = ViewBindings.findChildViewById(view, id);
                if (subtitle != null) {
                    return new SearchHeaderBinding((LinearLayout) view, title, subtitle);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /** The included loading view; callers only show or hide its root. */
    public static final class LoadingViewBinding implements ViewBinding {

        @NonNull
        public final LinearLayout root;

        private LoadingViewBinding(@NonNull LinearLayout root) {
            this.root = root;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return root;
        }

        @NonNull
        public static LoadingViewBinding bind(@NonNull View view) {
            // Makes no child lookups, so it never fails on missing children; only the cast to
            // LinearLayout can throw.
            return new LoadingViewBinding((LinearLayout) view);
        }
    }
}
