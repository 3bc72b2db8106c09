/*
 * Binds the category picker sheet so callers reach its title, search field, divider, list and two
 * included sub-layouts through fields. inflate never attaches and goes straight to bind, which
 * finds the six children in a fixed order into an array. The private constructor casts each slot
 * by position and hands the last two slots to HeaderBinding.bind and ProgressBinding.bind. Any
 * missing view, at either level, ends the build with a NullPointerException that names it.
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

/** The category picker sheet (layout category_bottom_sheet): title, search field, divider, list, empty header and progress. */
public final class CategoryBottomSheetBinding implements ViewBinding {

    /**
     * The sheet's root, named container here and returned by getRoot.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextInputLayout edittextSearch;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final ProgressBinding progress;

    /**
     * Slot i holds the view found for the i-th id in bind's list. For example, slot 3 is
     * recycler_view cast to RecyclerView, so both places must change together.
     */
    private CategoryBottomSheetBinding(@NonNull LinearLayout container, @NonNull View[] views) {
        this.container = container;
        this.title = (TextView) views[0];
        this.edittextSearch = (TextInputLayout) views[1];
        this.divider = views[2];
        this.recyclerView = (RecyclerView) views[3];
        // These nested binds can still throw after the outer loop succeeded, if the header lacks
        // its icon or text or the progress row lacks its image.
        this.header = HeaderBinding.bind(views[4]);
        this.progress = ProgressBinding.bind(views[5]);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return container;
    }

    @NonNull
    public static CategoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Always returns the view detached; parent only lets LayoutInflater build layout params
        // for the root.
        return bind(inflater.inflate(R.layout.category_bottom_sheet, parent, false));
    }

    // Looks up every child of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static CategoryBottomSheetBinding bind(@NonNull View view) {
        // Six ids whose order matches the constructor's indexes 0 to 5.
        int[] ids = {R.id.title, R.id.edittext_search, R.id.divider, R.id.recycler_view, R.id.header, R.id.progress};
        View[] views = new View[ids.length];
        // Stops at the first id with no matching view, so only that one is named and later ids go
        // unchecked.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new CategoryBottomSheetBinding((LinearLayout) view, views);
    }

    /** The included empty header: an icon over a text. */
    public static final class HeaderBinding implements ViewBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView icon;

        @NonNull
        public final TextView text;

        private HeaderBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView text) {
            this.root = root;
            this.icon = icon;
            this.text = text;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return root;
        }

        @NonNull
        public static HeaderBinding bind(@NonNull View view) {
            // id is reassigned before each lookup, so if icon is found but text is not, the
            // message names text.
            int id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.text;
                TextView text = ViewBindings.findChildViewById(view, id);
                if (text != null) {
                    return new HeaderBinding((LinearLayout) view, icon, text);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /** The included progress row: a rotating image in its container. */
    public static final class ProgressBinding implements ViewBinding {

        @NonNull
        public final LinearLayout container;

        @NonNull
        public final ImageView progressBar;

        private ProgressBinding(@NonNull LinearLayout container, @NonNull ImageView progressBar) {
            this.container = container;
            this.progressBar = progressBar;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return container;
        }

        @NonNull
        public static ProgressBinding bind(@NonNull View view) {
            // With a single lookup, the message is built from the progress_bar id directly instead
            // of a tracked variable.
            ImageView progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar);
            if (progressBar == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progress_bar)));
            }
            // The row's root must be a LinearLayout, or the cast throws ClassCastException.
            return new ProgressBinding((LinearLayout) view, progressBar);
        }
    }
}
