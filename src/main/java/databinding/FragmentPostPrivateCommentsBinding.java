/*
 * Binds the private-comments screen, reusing the sync spinner and empty-state helpers from
 * FragmentCommentsListBinding instead of defining its own. bind checks the list and the add button
 * directly, then lets each helper find and check its own views on the same root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** A task's private comments (layout fragment_post_private_comments): the list, the sync spinner, its empty state and the add button. */
public final class FragmentPostPrivateCommentsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Shared type with the comments list, so any change to that helper affects both screens.
     */
    @NonNull
    public final FragmentCommentsListBinding.SyncSpinnerBinding progressBar;

    @NonNull
    public final FragmentCommentsListBinding.CommentsEmptyStateBinding emptyState;

    @NonNull
    public final ImageView addComment;

    private FragmentPostPrivateCommentsBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
            @NonNull FragmentCommentsListBinding.SyncSpinnerBinding progressBar,
            @NonNull FragmentCommentsListBinding.CommentsEmptyStateBinding emptyState, @NonNull ImageView addComment) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.emptyState = emptyState;
        this.addComment = addComment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPostPrivateCommentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching; when attachToParent is true, parent must be
        // non-null for addView.
        View view = inflater.inflate(R.layout.fragment_post_private_comments, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentPostPrivateCommentsBinding bind(@NonNull View view) {
        // id tracks the last lookup so a missing list or add button is named in the message.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = R.id.add_comment;
            ImageView addComment = ViewBindings.findChildViewById(view, id);
            if (addComment != null) {
                // Java evaluates arguments left to right, so the spinner is bound before the empty
                // state; if both are missing, the spinner's id is the one reported. The root must
                // be a ConstraintLayout.
                return new FragmentPostPrivateCommentsBinding((ConstraintLayout) view, recyclerView,
                        FragmentCommentsListBinding.SyncSpinnerBinding.bind(view),
                        FragmentCommentsListBinding.CommentsEmptyStateBinding.bind(view), addComment);
            }
        }
        // Reached only for the list or the add button; the helpers throw their own exceptions.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
