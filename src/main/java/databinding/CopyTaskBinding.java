/*
 * Binds a searchable list sheet: title, done button, search field, list, empty text and two
 * included sub-layouts. bind resolves nine children from an id array in one loop and stops at the
 * first missing one. It passes the found views to the constructor, which casts each by its array
 * position and binds the two included layouts through the nested ProgressBinding and
 * LoadingStateBinding classes. Those nested bindings do their own lookups, so binding can still
 * fail after all nine top-level ids are found.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import com.zoho.mail.task.R;

/** A picker sheet (layout bottom_sheet_search_list): title, done button, search field, list, progress, loading and empty states; the group, option and tag sheets. */
public final class CopyTaskBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialTextView doneButton;

    @NonNull
    public final TextInputLayout edittextSearch;

    @NonNull
    public final TextInputEditText input;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ProgressBinding progress;

    @NonNull
    public final LoadingStateBinding loadingState;

    /**
     * views must follow the order of the ids array in bind, from index 0 (title) to index 8
     * (loading_state). Reordering one side without the other hands a field the wrong view, which
     * either raises ClassCastException or binds the wrong widget.
     */
    private CopyTaskBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View[] views) {
        this.coordinatorLayout = coordinatorLayout;
        this.title = (TextView) views[0];
        this.doneButton = (MaterialTextView) views[1];
        this.edittextSearch = (TextInputLayout) views[2];
        this.input = (TextInputEditText) views[3];
        this.divider = views[4];
        this.recyclerView = (RecyclerView) views[5];
        this.emptyText = (TextView) views[6];
        // The included layouts are bound here, not in bind, so a missing progress_bar, image or
        // message surfaces from the constructor.
        this.progress = ProgressBinding.bind(views[7]);
        this.loadingState = LoadingStateBinding.bind(views[8]);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    @NonNull
    public static CopyTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // There is no attach flag, so the inflated sheet is never added to parent; with
        // attachToRoot false the inflater uses parent only to build layout parameters.
        return bind(inflater.inflate(R.layout.bottom_sheet_search_list, parent, false));
    }

    // Looks up every child of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static CopyTaskBinding bind(@NonNull View view) {
        // Nine ids in the order the constructor reads them. For example, ids[5] is recycler_view,
        // so views[5] becomes recyclerView.
        int[] ids = {R.id.title, R.id.done_button, R.id.edittext_search, R.id.input, R.id.divider,
                R.id.recycler_view, R.id.empty_text, R.id.progress, R.id.loading_state};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // The first null ends the loop, so the message names only that id and later ones are
            // not searched.
            if (views[i] == null) {
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must be a CoordinatorLayout or this cast fails.
        return new CopyTaskBinding((CoordinatorLayout) view, views);
    }

    /** The included progress row: a rotating image in its layout. */
    public static final class ProgressBinding implements ViewBinding {

        @NonNull
        public final LinearLayout progressLayout;

        @NonNull
        public final ImageView progressBar;

        private ProgressBinding(@NonNull LinearLayout progressLayout, @NonNull ImageView progressBar) {
            this.progressLayout = progressLayout;
            this.progressBar = progressBar;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return progressLayout;
        }

        @NonNull
        public static ProgressBinding bind(@NonNull View view) {
            // Only progress_bar is required inside the included row; without it the exception
            // names progress_bar.
            ImageView progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar);
            if (progressBar == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progress_bar)));
            }
            // The included row's own root must be a LinearLayout.
            return new ProgressBinding((LinearLayout) view, progressBar);
        }
    }

    /** The included loading or empty state: an image over a message. */
    public static final class LoadingStateBinding implements ViewBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView image;

        @NonNull
        public final TextView message;

        private LoadingStateBinding(@NonNull LinearLayout root, @NonNull ImageView image, @NonNull TextView message) {
            this.root = root;
            this.image = image;
            this.message = message;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return root;
        }

        @NonNull
        public static LoadingStateBinding bind(@NonNull View view) {
            // Uses the same first-missing-id pattern as the outer bind, with image tried before
            // message.
            int id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = R.id.message;
                TextView message = ViewBindings.findChildViewById(view, id);
                if (message != null) {
                    // The included root must be a LinearLayout, or this cast fails after both
                    // children were found.
                    return new LoadingStateBinding((LinearLayout) view, image, message);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
