/*
 * Gives typed access to the show_all_tasks_screen page: its swipe container, task list,
 * empty-state layout, two progress images and the included no-task block. inflate builds the tree
 * detached and hands it to bind. bind resolves six children in a fixed order, then wraps the
 * no-task block in its own nested binding, which searches only inside that block. Any missing view
 * stops construction with a NullPointerException, so a holder never exists with a null field.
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

/** The show-all-tasks page (layout show_all_tasks_screen): the swipe-refreshed task list, its loading overlay and footer, and the no-task state. */
public final class ShowAllTasksScreenBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SwipeRefreshLayout showAllSwipe;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout emptyStateLayout;

    @NonNull
    public final ImageView refreshProgress;

    @NonNull
    public final ImageView progressBar;

    /**
     * Holds the nested binding rather than the raw view; it is built once in bind from the view
     * found for no_task_layout.
     */
    @NonNull
    public final NoTaskLayoutBinding noTaskLayout;

    private ShowAllTasksScreenBinding(@NonNull FrameLayout root, @NonNull SwipeRefreshLayout showAllSwipe,
            @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyStateLayout,
            @NonNull ImageView refreshProgress, @NonNull ImageView progressBar,
            @NonNull NoTaskLayoutBinding noTaskLayout) {
        this.root = root;
        this.showAllSwipe = showAllSwipe;
        this.recyclerView = recyclerView;
        this.emptyStateLayout = emptyStateLayout;
        this.refreshProgress = refreshProgress;
        this.progressBar = progressBar;
        this.noTaskLayout = noTaskLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShowAllTasksScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent only shapes the root's layout
        // params. With attachToParent true, parent is dereferenced by addView and must not be
        // null.
        View view = inflater.inflate(R.layout.show_all_tasks_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child of the page; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static ShowAllTasksScreenBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when one fails it names the first absent child.
        // For example, with show_all_swipe and recycler_view present but empty_state_layout
        // missing, the message names empty_state_layout and the last three ids are never tried.
        int id = R.id.show_all_swipe;
        SwipeRefreshLayout showAllSwipe = ViewBindings.findChildViewById(view, id);
        if (showAllSwipe != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.empty_state_layout;
                LinearLayout emptyStateLayout = ViewBindings.findChildViewById(view, id);
                if (emptyStateLayout != null) {
                    id = R.id.refresh_progress;
                    ImageView refreshProgress = ViewBindings.findChildViewById(view, id);
                    if (refreshProgress != null) {
                        id = R.id.progress_bar;
                        ImageView progressBar = ViewBindings.findChildViewById(view, id);
                        if (progressBar != null) {
                            id = R.id.no_task_layout;
                            // The included block is found as a plain View and passed to
                            // NoTaskLayoutBinding.bind. A child missing inside it therefore throws
                            // from that nested call and names the inner id, not no_task_layout.
                            View noTaskLayout = ViewBindings.findChildViewById(view, id);
                            if (noTaskLayout != null) {
                                // The root must be a FrameLayout. The cast runs only after all six
                                // children are found, and the nested bind runs as this
                                // constructor's argument is evaluated.
                                return new ShowAllTasksScreenBinding((FrameLayout) view, showAllSwipe, recyclerView,
                                        emptyStateLayout, refreshProgress, progressBar, NoTaskLayoutBinding.bind(noTaskLayout));
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The no-task state: an image, a message and a retry button. */
    public static final class NoTaskLayoutBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final LinearLayout container;

        @NonNull
        public final ImageView newImage;

        @NonNull
        public final TextView text;

        @NonNull
        public final Button retry;

        private NoTaskLayoutBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
                @NonNull ImageView newImage, @NonNull TextView text, @NonNull Button retry) {
            this.root = root;
            this.container = container;
            this.newImage = newImage;
            this.text = text;
            this.retry = retry;
        }

        /**
         * Lookups start from the block's own root, so ids such as container, text and retry
         * resolve only among that block's descendants. Unlike the outer binding, this holder does
         * not implement ViewBinding and exposes its root only as a field.
         */
        @NonNull
        public static NoTaskLayoutBinding bind(@NonNull View view) {
            // As in the outer bind, id tracks the current lookup, so a failure reports the first
            // of container, new_image, text and retry that is absent.
            int id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(view, id);
            if (container != null) {
                id = R.id.new_image;
                ImageView newImage = ViewBindings.findChildViewById(view, id);
                if (newImage != null) {
                    id = R.id.text;
                    TextView text = ViewBindings.findChildViewById(view, id);
                    if (text != null) {
                        id = R.id.retry;
                        Button retry = ViewBindings.findChildViewById(view, id);
                        if (retry != null) {
                            // The block's root must be a LinearLayout; the cast happens only once
                            // all four children exist.
                            return new NoTaskLayoutBinding((LinearLayout) view, container, newImage, text, retry);
                        }
                    }
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
