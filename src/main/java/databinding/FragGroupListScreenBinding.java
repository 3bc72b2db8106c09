/*
 * Binds the group list page and defines the two small binding holders it shares with the contact
 * list page. bind resolves the search field, group list, empty-state container and loading
 * container. It then wraps the last two with NoDataContainerBinding.bind and LoadingBinding.bind,
 * which each find their own children and cast their root. The nested classes do not implement
 * ViewBinding, so callers reach their roots through the public root and loadingContainer fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The group list page (layout frag_group_list_screen): search field, group list, empty state and loading overlay. */
public final class FragGroupListScreenBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText searchField;

    @NonNull
    public final RecyclerView groupList;

    /**
     * Built from the view under no_container; the same class also serves the contact list page.
     */
    @NonNull
    public final NoDataContainerBinding noContainer;

    @NonNull
    public final LoadingBinding loading;

    private FragGroupListScreenBinding(@NonNull LinearLayout root, @NonNull EditText searchField, @NonNull RecyclerView groupList,
            @NonNull NoDataContainerBinding noContainer, @NonNull LoadingBinding loading) {
        this.root = root;
        this.searchField = searchField;
        this.groupList = groupList;
        this.noContainer = noContainer;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragGroupListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with false so bind receives the row rather than the parent. When attachToParent
        // is true, parent must be non-null for addView.
        View view = inflater.inflate(R.layout.frag_group_list_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragGroupListScreenBinding bind(@NonNull View view) {
        // id follows the lookup order search_field, group_list, no_container, loading, so the
        // message names the first absent one. For example, a layout without group_list fails
        // before no_container is searched.
        int id = R.id.search_field;
        EditText searchField = ViewBindings.findChildViewById(view, id);
        if (searchField != null) {
            id = R.id.group_list;
            RecyclerView groupList = ViewBindings.findChildViewById(view, id);
            if (groupList != null) {
                id = R.id.no_container;
                View noContainer = ViewBindings.findChildViewById(view, id);
                if (noContainer != null) {
                    id = R.id.loading;
                    View loading = ViewBindings.findChildViewById(view, id);
                    if (loading != null) {
                        // The root cast requires a LinearLayout, and the nested binds can still
                        // throw after all four ids are found.
                        return new FragGroupListScreenBinding((LinearLayout) view, searchField, groupList,
                                NoDataContainerBinding.bind(noContainer), LoadingBinding.bind(loading));
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The empty state: an image and a message. */
    public static final class NoDataContainerBinding {

        /**
         * The included empty-state root, cast from the view found under no_container.
         */
        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView noDataImage;

        @NonNull
        public final TextView noDataText;

        private NoDataContainerBinding(@NonNull LinearLayout root, @NonNull ImageView noDataImage,
                @NonNull TextView noDataText) {
            this.root = root;
            this.noDataImage = noDataImage;
            this.noDataText = noDataText;
        }

        @NonNull
        public static NoDataContainerBinding bind(@NonNull View view) {
            // no_data_image is tried before no_data_text, and id names whichever was missing.
            int id = R.id.no_data_image;
            ImageView noDataImage = ViewBindings.findChildViewById(view, id);
            if (noDataImage != null) {
                id = R.id.no_data_text;
                TextView noDataText = ViewBindings.findChildViewById(view, id);
                if (noDataText != null) {
                    // The container must be a LinearLayout, or the cast fails after both children
                    // were found.
                    return new NoDataContainerBinding((LinearLayout) view, noDataImage, noDataText);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /** The loading overlay: its container and the spinning image. */
    public static final class LoadingBinding {

        /**
         * Cast from the view found under loading, so that view must be a FrameLayout.
         */
        @NonNull
        public final FrameLayout loadingContainer;

        @NonNull
        public final ImageView loadingImage;

        private LoadingBinding(@NonNull FrameLayout loadingContainer, @NonNull ImageView loadingImage) {
            this.loadingContainer = loadingContainer;
            this.loadingImage = loadingImage;
        }

        @NonNull
        public static LoadingBinding bind(@NonNull View view) {
            // Only loading_image is required inside the overlay; without it the exception names
            // loading_image.
            int id = R.id.loading_image;
            ImageView loadingImage = ViewBindings.findChildViewById(view, id);
            if (loadingImage != null) {
                return new LoadingBinding((FrameLayout) view, loadingImage);
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
