/*
 * Binds the task list page's filter list, section lists, refresh layouts, empty and error texts,
 * and footer views, so page code can reach them as fields. inflate builds the layout detached,
 * attaches it only on request, and passes the root to bind. bind walks fifteen child IDs in a
 * fixed order. The error area is the one child passed to IncludedLayoutBinding.bind, and that
 * happens right after the error area is found, before the other lookups. The object is built only
 * when every child is present, with the root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

import includes.IncludedLayoutBinding;

/** The task list page (layout task_list): filter chips, section list, board, refresh layouts and its empty and error states. */
public final class TaskListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * A nested binding rather than a View: callers reach the error area's children through it, and
     * bind builds it from the error_layout child.
     */
    @NonNull
    public final IncludedLayoutBinding errorLayout;

    @NonNull
    public final RecyclerView filterRecyclerView;

    @NonNull
    public final TextView noTasksText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView sectionHeaderRecyclerView;

    /**
     * Resolved from the status_text ID with RecyclerView type, so code using it must treat it as a
     * list.
     */
    @NonNull
    public final RecyclerView statusText;

    @NonNull
    public final MaterialTextView titleText;

    /**
     * This and recyclerView are both SwipeRefreshLayout containers, found under progress_view and
     * recycler_view.
     */
    @NonNull
    public final SwipeRefreshLayout progressView;

    @NonNull
    public final SwipeRefreshLayout recyclerView;

    @NonNull
    public final ConstraintLayout topFilterLayout;

    /**
     * Typed as a plain View; bind checks only that the coordinator ID exists, not its class.
     */
    @NonNull
    public final View coordinator;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View footerDivider;

    /**
     * Kept as a plain View, unlike errorLayout, which gets its own binding.
     */
    @NonNull
    public final View footerBinding;

    /**
     * Private, so instances come only from bind with all sixteen references resolved.
     */
    private TaskListBinding(@NonNull ConstraintLayout root, @NonNull IncludedLayoutBinding errorLayout,
            @NonNull RecyclerView filterRecyclerView, @NonNull TextView noTasksText,
            @NonNull ProgressBar progressBar, @NonNull TextView emptyText,
            @NonNull RecyclerView sectionHeaderRecyclerView, @NonNull RecyclerView statusText,
            @NonNull MaterialTextView titleText, @NonNull SwipeRefreshLayout progressView,
            @NonNull SwipeRefreshLayout recyclerView, @NonNull ConstraintLayout topFilterLayout,
            @NonNull View coordinator, @NonNull ImageView imageView, @NonNull View footerDivider,
            @NonNull View footerBinding) {
        this.root = root;
        this.errorLayout = errorLayout;
        this.filterRecyclerView = filterRecyclerView;
        this.noTasksText = noTasksText;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
        this.sectionHeaderRecyclerView = sectionHeaderRecyclerView;
        this.statusText = statusText;
        this.titleText = titleText;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.topFilterLayout = topFilterLayout;
        this.coordinator = coordinator;
        this.imageView = imageView;
        this.footerDivider = footerDivider;
        this.footerBinding = footerBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TaskListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; the flag below decides attachment, and a true flag needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.task_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child of the page; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static TaskListBinding bind(@NonNull View view) {
        // id holds the lookup under way; on failure the chain unwinds with id still set to the
        // missing ID.
        int id = R.id.error_layout;
        View errorLayout = ViewBindings.findChildViewById(view, id);
        if (errorLayout != null) {
            // The error view is wrapped right after it is found, before the remaining lookups; an
            // exception from IncludedLayoutBinding.bind escapes ahead of the checks below.
            IncludedLayoutBinding errorBinding = IncludedLayoutBinding.bind(errorLayout);
            id = R.id.filter_recycler_view;
            RecyclerView filterRecyclerView = ViewBindings.findChildViewById(view, id);
            if (filterRecyclerView != null) {
                id = R.id.no_tasks_text;
                TextView noTasksText = ViewBindings.findChildViewById(view, id);
                if (noTasksText != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.empty_text;
                        TextView emptyText = ViewBindings.findChildViewById(view, id);
                        if (emptyText != null) {
                            id = R.id.section_header_recycler_view;
                            RecyclerView sectionHeaderRecyclerView = ViewBindings.findChildViewById(view, id);
                            if (sectionHeaderRecyclerView != null) {
                                id = R.id.status_text;
                                RecyclerView statusText = ViewBindings.findChildViewById(view, id);
                                if (statusText != null) {
                                    id = R.id.title_text;
                                    MaterialTextView titleText = ViewBindings.findChildViewById(view, id);
                                    if (titleText != null) {
                                        id = R.id.progress_view;
                                        SwipeRefreshLayout progressView = ViewBindings.findChildViewById(view, id);
                                        if (progressView != null) {
                                            id = R.id.recycler_view;
                                            SwipeRefreshLayout recyclerView = ViewBindings.findChildViewById(view, id);
                                            if (recyclerView != null) {
                                                id = R.id.top_filter_layout;
                                                ConstraintLayout topFilterLayout = ViewBindings.findChildViewById(view, id);
                                                if (topFilterLayout != null) {
                                                    id = R.id.coordinator;
                                                    View coordinator = ViewBindings.findChildViewById(view, id);
                                                    if (coordinator != null) {
                                                        id = R.id.image_view;
                                                        ImageView imageView = ViewBindings.findChildViewById(view, id);
                                                        if (imageView != null) {
                                                            id = R.id.footer_divider;
                                                            View footerDivider = ViewBindings.findChildViewById(view, id);
                                                            if (footerDivider != null) {
                                                                id = R.id.footer_binding;
                                                                View footerBinding = ViewBindings.findChildViewById(view, id);
                                                                if (footerBinding != null) {
                                                                    // Reached only when all fifteen children are found;
                                                                    // the cast needs the layout's top view to be a
                                                                    // ConstraintLayout.
                                                                    return new TaskListBinding((ConstraintLayout) view, errorBinding,
                                                                            filterRecyclerView, noTasksText, progressBar, emptyText,
                                                                            sectionHeaderRecyclerView, statusText, titleText,
                                                                            progressView, recyclerView, topFilterLayout, coordinator,
                                                                            imageView, footerDivider, footerBinding);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if filter_recycler_view were absent, the error area would already be bound,
        // id would still hold that ID, and the message would give its resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
