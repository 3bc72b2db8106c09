/*
 * Binds the search result page so callers reach its refreshable list, empty-state layout, progress
 * image and the included no-network block through fields. inflate creates the detached tree and
 * passes it to bind. bind finds the five children one by one and stops at the first missing id.
 * Only after the last one is found does it wrap the included block through
 * IncludedLayoutBinding.bind, which applies the same lookup-and-throw rule to its image and text.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The search result page (layout advanced_search_result): the swipe-refreshed result list, its loading overlay and footer, and the no-network state. */
public final class AdvancedSearchResultBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SwipeRefreshLayout showAllSwipe;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout emptyStateLayout;

    @NonNull
    public final ImageView progressBar;

    /**
     * Wraps the view found under included_layout; built only after the four other lookups succeed.
     */
    @NonNull
    public final IncludedLayoutBinding includedLayout;

    private AdvancedSearchResultBinding(@NonNull FrameLayout root, @NonNull SwipeRefreshLayout showAllSwipe,
            @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyStateLayout,
            @NonNull ImageView progressBar, @NonNull IncludedLayoutBinding includedLayout) {
        this.root = root;
        this.showAllSwipe = showAllSwipe;
        this.recyclerView = recyclerView;
        this.emptyStateLayout = emptyStateLayout;
        this.progressBar = progressBar;
        this.includedLayout = includedLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvancedSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the page's own root is returned; attachToParent true needs a
        // non-null parent for addView.
        View view = inflater.inflate(R.layout.advanced_search_result, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AdvancedSearchResultBinding bind(@NonNull View view) {
        // id tracks the lookup in progress. If recycler_view is missing, id holds recycler_view's
        // resource, the remaining three lookups are skipped and that name goes into the message.
        int id = R.id.show_all_swipe;
        SwipeRefreshLayout showAllSwipe = ViewBindings.findChildViewById(view, id);
        if (showAllSwipe != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.empty_state_layout;
                LinearLayout emptyStateLayout = ViewBindings.findChildViewById(view, id);
                if (emptyStateLayout != null) {
                    id = R.id.progress_bar;
                    ImageView progressBar = ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.included_layout;
                        View includedLayout = ViewBindings.findChildViewById(view, id);
                        if (includedLayout != null) {
                            // The included block is bound last, so a missing image or text inside
                            // it throws from IncludedLayoutBinding.bind rather than from the throw
                            // below.
                            return new AdvancedSearchResultBinding((FrameLayout) view, showAllSwipe, recyclerView,
                                    emptyStateLayout, progressBar, IncludedLayoutBinding.bind(includedLayout));
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The no-network state: an image and a message. */
    public static final class IncludedLayoutBinding {

        /**
         * This class does not implement ViewBinding, so it has no getRoot and its root is reached
         * only through this field.
         */
        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView image;

        @NonNull
        public final TextView text;

        private IncludedLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView image, @NonNull TextView text) {
            this.root = root;
            this.image = image;
            this.text = text;
        }

        @NonNull
        public static IncludedLayoutBinding bind(@NonNull View view) {
            // Same tracking as the outer bind: text is tried only once image is found, and id
            // names whichever lookup failed.
            int id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = R.id.text;
                TextView text = ViewBindings.findChildViewById(view, id);
                if (text != null) {
                    // The block's root must be a LinearLayout, or the cast throws
                    // ClassCastException.
                    return new IncludedLayoutBinding((LinearLayout) view, image, text);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
