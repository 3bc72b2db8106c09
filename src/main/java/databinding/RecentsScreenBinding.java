/*
 * Binds the recents page. inflate builds it from R.layout.recents_screen without attaching it, and
 * bind resolves the swipe-refresh layout, the progress bar and the included empty-state view in
 * that order. The included view is wrapped by the nested EmptyStateBinding, which resolves its own
 * image and text the same way and throws if either is missing. The nested class does not implement
 * ViewBinding, so its root is reached through its root field rather than through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The recents page (layout recents_screen): the swipe-refresh area, its progress bar and the empty state. */
public final class RecentsScreenBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Built from the included_layout child. Its own lookups run inside the bind call below, after
     * the outer three have succeeded.
     */
    @NonNull
    public final EmptyStateBinding includedLayout;

    private RecentsScreenBinding(@NonNull FrameLayout root, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull ProgressBar progressBar, @NonNull EmptyStateBinding includedLayout) {
        this.root = root;
        this.swipeRefresh = swipeRefresh;
        this.progressBar = progressBar;
        this.includedLayout = includedLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecentsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // There is no attach flag, so the returned root is always detached and the caller must add
        // it.
        return bind(inflater.inflate(R.layout.recents_screen, parent, false));
    }

    @NonNull
    public static RecentsScreenBinding bind(@NonNull View view) {
        // id tracks the lookup in progress. For example, with no included_layout, id ends at
        // R.id.included_layout and the message names that id.
        int id = R.id.swipe_refresh;
        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
        if (swipeRefresh != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = R.id.included_layout;
                View includedLayout = ViewBindings.findChildViewById(view, id);
                if (includedLayout != null) {
                    // The cast requires the page's root to be a FrameLayout.
                    return new RecentsScreenBinding((FrameLayout) view, swipeRefresh, progressBar,
                            EmptyStateBinding.bind(includedLayout));
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static final class EmptyStateBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView image;

        @NonNull
        public final TextView text;

        private EmptyStateBinding(@NonNull LinearLayout root, @NonNull ImageView image, @NonNull TextView text) {
            this.root = root;
            this.image = image;
            this.text = text;
        }

        @NonNull
        public static EmptyStateBinding bind(@NonNull View view) {
            // With the image present but the text missing, id is left at R.id.empty_state_text, so
            // the message names the text view.
            int id = R.id.empty_state_image;
            ImageView image = ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = R.id.empty_state_text;
                TextView text = ViewBindings.findChildViewById(view, id);
                if (text != null) {
                    // The included view's root must be a LinearLayout.
                    return new EmptyStateBinding((LinearLayout) view, image, text);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
