/*
 * Binds the notification feed page: inflate builds the layout and bind finds the swipe-refresh
 * container, the feed list, the loading overlay with its spinner and the empty-state view, then
 * wraps them. The loading overlay is assembled directly from two found views, while the empty
 * state is handed to its own bind, which searches only inside it. Lookups stop at the first
 * missing view, and id is kept in step so the error names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/** The notification feed page (layout fragment_notification_feed_page): the swipe-refreshed feed, its loading overlay and the empty state. */
public final class FragmentNotificationFeedPageBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshing;

    @NonNull
    public final RecyclerView rdNotificationFeed;

    @NonNull
    public final LoadingProgressBinding loadingProgress;

    @NonNull
    public final EmptyViewBinding includedLayoutEmptyView;

    private FragmentNotificationFeedPageBinding(@NonNull FrameLayout root, @NonNull SwipeRefreshLayout swipeRefreshing,
            @NonNull RecyclerView rdNotificationFeed, @NonNull LoadingProgressBinding loadingProgress,
            @NonNull EmptyViewBinding includedLayoutEmptyView) {
        this.root = root;
        this.swipeRefreshing = swipeRefreshing;
        this.rdNotificationFeed = rdNotificationFeed;
        this.loadingProgress = loadingProgress;
        this.includedLayoutEmptyView = includedLayoutEmptyView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentNotificationFeedPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but not attached; a true attachToParent with a
        // null parent throws at addView.
        View view = inflater.inflate(R.layout.fragment_notification_feed_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentNotificationFeedPageBinding bind(@NonNull View view) {
        int id = R.id.swipe_refreshing;
        SwipeRefreshLayout swipeRefreshing = ViewBindings.findChildViewById(view, id);
        if (swipeRefreshing != null) {
            id = R.id.rd_notification_feed;
            RecyclerView rdNotificationFeed = ViewBindings.findChildViewById(view, id);
            if (rdNotificationFeed != null) {
                id = R.id.loading_progress;
                // The spinner is looked up from the page root regardless of whether the overlay
                // exists, so it need not sit inside loadingProgress to be found.
                FrameLayout loadingProgress = ViewBindings.findChildViewById(view, id);
                ImageView loadingSpinner = ViewBindings.findChildViewById(view, R.id.loading_spinner);
                // id moves to loading_spinner only when the overlay was found: if loading_progress
                // is absent the error names it, and if it is present but the spinner is absent the
                // error names loading_spinner.
                if (loadingProgress != null) {
                    id = R.id.loading_spinner;
                }
                if (loadingProgress != null && loadingSpinner != null) {
                    id = R.id.included_layout_empty_view;
                    // Only checked for existence here; its children are checked by
                    // EmptyViewBinding.bind.
                    View emptyView = ViewBindings.findChildViewById(view, id);
                    if (emptyView != null) {
                        // The root cast expects a FrameLayout, and EmptyViewBinding.bind may still
                        // throw for a missing icon, label or button.
                        return new FragmentNotificationFeedPageBinding((FrameLayout) view, swipeRefreshing,
                                rdNotificationFeed, new LoadingProgressBinding(loadingProgress, loadingSpinner), EmptyViewBinding.bind(emptyView));
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The loading overlay shown while the feed loads: its container and the spinning image. */
    public static final class LoadingProgressBinding {

        @NonNull
        public final FrameLayout container;

        @NonNull
        public final ImageView spinner;

        /**
         * Private with no bind of its own; instances are built only by the outer bind from views
         * it has already checked.
         */
        private LoadingProgressBinding(@NonNull FrameLayout container, @NonNull ImageView spinner) {
            this.container = container;
            this.spinner = spinner;
        }
    }

    /** The empty state: an icon, a label and a button. */
    public static final class EmptyViewBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView icon;

        @NonNull
        public final TextView emptyLabel;

        @NonNull
        public final Button button;

        private EmptyViewBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView emptyLabel,
                @NonNull Button button) {
            this.root = root;
            this.icon = icon;
            this.emptyLabel = emptyLabel;
            this.button = button;
        }

        /**
         * Takes the included empty-state view itself, not the page, and searches its icon, label
         * and button under it; the same id tracking names the first missing one.
         */
        @NonNull
        public static EmptyViewBinding bind(@NonNull View view) {
            int id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.empty_label;
                TextView emptyLabel = ViewBindings.findChildViewById(view, id);
                if (emptyLabel != null) {
                    id = R.id.button;
                    Button button = ViewBindings.findChildViewById(view, id);
                    if (button != null) {
                        // The included view must be a LinearLayout, or the cast throws
                        // ClassCastException.
                        return new EmptyViewBinding((LinearLayout) view, icon, emptyLabel, button);
                    }
                }
            }
            // Here view is the included layout, so its resources are used to name the missing id.
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
