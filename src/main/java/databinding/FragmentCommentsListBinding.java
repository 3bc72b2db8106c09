/*
 * Binds the comments screen: inflate builds the layout and hands the root to bind, which finds the
 * list, close button, assign button and divider under it, then builds two nested helpers for the
 * sync spinner and the empty state. Lookups are nested so the first missing view stops the chain,
 * and the tracked id lets the error name that view. The nested helpers are public and static, so
 * the private-comments binding reuses them for its own layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** A task's comments (layout fragment_comments_list): the comment list, the sync spinner, its empty state, the close and add-comment buttons. */
public final class FragmentCommentsListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Found on the whole screen by SyncSpinnerBinding.bind, not from a separate include root.
     */
    @NonNull
    public final SyncSpinnerBinding progressBar;

    @NonNull
    public final CommentsEmptyStateBinding emptyState;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView assignTask;

    @NonNull
    public final View divider;

    private FragmentCommentsListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
            @NonNull SyncSpinnerBinding progressBar, @NonNull CommentsEmptyStateBinding emptyState,
            @NonNull ImageView close, @NonNull ImageView assignTask, @NonNull View divider) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.emptyState = emptyState;
        this.close = close;
        this.assignTask = assignTask;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * If attachToParent is true, parent must not be null, or the addView call throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentCommentsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout params from it without
        // attaching; the manual addView below then does the attach.
        View view = inflater.inflate(R.layout.fragment_comments_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentCommentsListBinding bind(@NonNull View view) {
        // id always holds the last id tried, so on failure it names the first missing view; if
        // recycler_view is found but close is not, the message carries close's resource name.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(view, id);
            if (close != null) {
                id = R.id.assign_task;
                ImageView assignTask = ViewBindings.findChildViewById(view, id);
                if (assignTask != null) {
                    id = R.id.divider;
                    View divider = ViewBindings.findChildViewById(view, id);
                    if (divider != null) {
                        // The cast assumes the layout root is a ConstraintLayout; the two helper
                        // binds run only after the four direct views are found, and either may
                        // throw its own NullPointerException.
                        return new FragmentCommentsListBinding((ConstraintLayout) view, recyclerView,
                                SyncSpinnerBinding.bind(view), CommentsEmptyStateBinding.bind(view), close, assignTask, divider);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Binds the sync spinner: a parent view found on the screen and the image inside it; not a
     * ViewBinding, so it has no getRoot.
     */
    public static final class SyncSpinnerBinding {

        @NonNull
        public final View progressParent;

        @NonNull
        public final ImageView progressImage;

        private SyncSpinnerBinding(@NonNull View progressParent, @NonNull ImageView progressImage) {
            this.progressParent = progressParent;
            this.progressImage = progressImage;
        }

        @NonNull
        public static SyncSpinnerBinding bind(@NonNull View screen) {
            int id = R.id.progress_parent;
            View progressParent = ViewBindings.findChildViewById(screen, id);
            if (progressParent != null) {
                id = R.id.progress_image;
                // Searched only under progressParent, so an image with this id elsewhere on the
                // screen is not picked up.
                ImageView progressImage = ViewBindings.findChildViewById(progressParent, id);
                if (progressImage != null) {
                    return new SyncSpinnerBinding(progressParent, progressImage);
                }
            }
            String missingId = screen.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /**
     * Binds the empty state: the empty_state layout on the screen and its image, text and button,
     * each searched inside that layout.
     */
    public static final class CommentsEmptyStateBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView emptyImage;

        @NonNull
        public final TextView emptyText;

        @NonNull
        public final Button emptyButton;

        private CommentsEmptyStateBinding(@NonNull LinearLayout root, @NonNull ImageView emptyImage,
                @NonNull TextView emptyText, @NonNull Button emptyButton) {
            this.root = root;
            this.emptyImage = emptyImage;
            this.emptyText = emptyText;
            this.emptyButton = emptyButton;
        }

        @NonNull
        public static CommentsEmptyStateBinding bind(@NonNull View screen) {
            int id = R.id.empty_state;
            LinearLayout root = ViewBindings.findChildViewById(screen, id);
            if (root != null) {
                id = R.id.empty_image;
                ImageView emptyImage = ViewBindings.findChildViewById(root, id);
                if (emptyImage != null) {
                    id = R.id.empty_text;
                    TextView emptyText = ViewBindings.findChildViewById(root, id);
                    if (emptyText != null) {
                        id = R.id.empty_button;
                        Button emptyButton = ViewBindings.findChildViewById(root, id);
                        if (emptyButton != null) {
                            return new CommentsEmptyStateBinding(root, emptyImage, emptyText, emptyButton);
                        }
                    }
                }
            }
            // Resources come from the screen view, since root may be null when this line runs.
            String missingId = screen.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
