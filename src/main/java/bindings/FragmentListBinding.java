/*
 * Binds the list screen's root FrameLayout, swipe-refresh container, RecyclerView, empty-state
 * container, progress image and included empty-state layout. inflate creates the view unattached,
 * adds it to the parent when asked and calls bind. bind looks up the children in a fixed order and
 * stops at the first missing one. The included empty state is handed to
 * ListEmptyStateBinding.bind, which checks its own children.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The tag task list (layout fragment_list): its list, loading views and empty state. */
public final class FragmentListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SwipeRefreshLayout swipeTagtasks;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout emptyStateLayout;

    @NonNull
    public final ImageView progressBar;

    @NonNull
    public final ListEmptyStateBinding emptyState;

    private FragmentListBinding(@NonNull FrameLayout root, @NonNull SwipeRefreshLayout swipeTagtasks, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout emptyStateLayout, @NonNull ImageView progressBar, @NonNull ListEmptyStateBinding emptyState) {
        this.root = root;
        this.swipeTagtasks = swipeTagtasks;
        this.recyclerView = recyclerView;
        this.emptyStateLayout = emptyStateLayout;
        this.progressBar = progressBar;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout's root comes back, which bind then casts; adding it to
        // the parent afterwards needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View view) {
        // The lookup order is swipe_tagtasks, recycler_view, empty_state_layout, progress_bar,
        // then empty_state. If recycler_view is missing, id still holds R.id.recycler_view when
        // the loop falls through, so the message names that view.
        int id = R.id.swipe_tagtasks;
        SwipeRefreshLayout swipeTagtasks = ViewBindings.findChildViewById(view, id);
        if (swipeTagtasks != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.empty_state_layout;
                LinearLayout emptyStateLayout = ViewBindings.findChildViewById(view, id);
                if (emptyStateLayout != null) {
                    id = R.id.progress_bar;
                    ImageView progressBar = ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.empty_state;
                        // Found as a plain View because it is an included layout; its own children
                        // are checked next by ListEmptyStateBinding.bind.
                        View emptyState = ViewBindings.findChildViewById(view, id);
                        if (emptyState != null) {
                            // The root must be a FrameLayout. If a child of the included empty
                            // state is missing, ListEmptyStateBinding.bind throws its own
                            // exception naming that child.
                            return new FragmentListBinding((FrameLayout) view, swipeTagtasks, recyclerView, emptyStateLayout, progressBar,
                                    ListEmptyStateBinding.bind(emptyState));
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
