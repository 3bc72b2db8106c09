/*
 * Binds the members sheet and two included sub-layouts. bind looks up eleven child ids in one loop
 * and stores them in an array. The private constructor unpacks that array by position, casting
 * each slot and wrapping slots 5 and 6 with the nested SyncProgressBinding and EmptyLayoutBinding.
 * The id order in bind and the indexes in the constructor must stay aligned: inserting an id in
 * the middle shifts every later slot and makes the casts hit the wrong views.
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

/** The members sheet (layout members_bottom_sheet): delete icon, search field, divider, header with the add image, sync progress, empty state, member list. */
public final class MembersBottomSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final TextInputLayout edittextSearch;

    @NonNull
    public final View divider;

    @NonNull
    public final SyncProgressBinding syncProgress;

    @NonNull
    public final EmptyLayoutBinding emptyLayout;

    @NonNull
    public final LinearLayout headerBinding;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * views must hold eleven non-null entries in the order of the ids array in bind. A slot that
     * is out of line shows up as a ClassCastException rather than as a missing-view error.
     */
    private MembersBottomSheetBinding(@NonNull LinearLayout root, @NonNull View[] views) {
        this.root = root;
        this.container = (LinearLayout) views[0];
        this.contentLayout = (LinearLayout) views[1];
        this.deleteIcon = (ImageView) views[2];
        this.edittextSearch = (TextInputLayout) views[3];
        // divider and dividerView stay plain Views, so slots 4 and 9 accept any view type.
        this.divider = views[4];
        // The nested binds run here, after the outer loop has passed. A missing progress_bar,
        // image, message or action is therefore reported only once all eleven outer ids were
        // found.
        this.syncProgress = SyncProgressBinding.bind(views[5]);
        this.emptyLayout = EmptyLayoutBinding.bind(views[6]);
        this.headerBinding = (LinearLayout) views[7];
        this.imageView = (ImageView) views[8];
        this.dividerView = views[9];
        this.recyclerView = (RecyclerView) views[10];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MembersBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Unlike most bindings here there is no attach flag. The tree is always returned detached,
        // and the parent only supplies layout params.
        return bind(inflater.inflate(R.layout.members_bottom_sheet, parent, false));
    }

    // Looks up every child of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static MembersBottomSheetBinding bind(@NonNull View view) {
        // Index i of ids becomes index i of views. For example, R.id.sync_progress sits at index
        // 5, which the constructor passes to SyncProgressBinding.bind.
        int[] ids = {R.id.container, R.id.content_layout, R.id.delete_icon, R.id.edittext_search, R.id.divider,
                R.id.sync_progress, R.id.empty_layout, R.id.header_binding, R.id.image_view, R.id.divider_view, R.id.recycler_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // The loop stops at the first missing id and names it, so the ids after it are never
            // looked up.
            if (views[i] == null) {
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The cast requires the sheet's root to be a LinearLayout.
        return new MembersBottomSheetBinding((LinearLayout) view, views);
    }

    /** The included sync progress: a rotating image in its layout. */
    public static final class SyncProgressBinding implements ViewBinding {

        @NonNull
        public final LinearLayout progressLayout;

        @NonNull
        public final ImageView progressBar;

        private SyncProgressBinding(@NonNull LinearLayout progressLayout, @NonNull ImageView progressBar) {
            this.progressLayout = progressLayout;
            this.progressBar = progressBar;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return progressLayout;
        }

        @NonNull
        public static SyncProgressBinding bind(@NonNull View view) {
            // Only one child is needed here. The view passed in becomes progressLayout and must be
            // a LinearLayout.
            ImageView progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar);
            if (progressBar == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progress_bar)));
            }
            return new SyncProgressBinding((LinearLayout) view, progressBar);
        }
    }

    /** The included empty state: an image, a message and an action. */
    public static final class EmptyLayoutBinding implements ViewBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView image;

        @NonNull
        public final TextView message;

        @NonNull
        public final TextView action;

        private EmptyLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView image, @NonNull TextView message,
                @NonNull TextView action) {
            this.root = root;
            this.image = image;
            this.message = message;
            this.action = action;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return root;
        }

        @NonNull
        public static EmptyLayoutBinding bind(@NonNull View view) {
            // This follows the outer rule: id holds the last id tried. With the message missing,
            // for example, the error names R.id.message.
            int id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = R.id.message;
                TextView message = ViewBindings.findChildViewById(view, id);
                if (message != null) {
                    id = R.id.action;
                    TextView action = ViewBindings.findChildViewById(view, id);
                    if (action != null) {
                        return new EmptyLayoutBinding((LinearLayout) view, image, message, action);
                    }
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
