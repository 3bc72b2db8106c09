/*
 * Binds the private-reply screen: inflate builds the layout and bind finds the reply list, the add
 * button, the included empty view and the sync view, then passes the last two to
 * IncludedLayoutBinding.bind and ProgressBinding.bindSync. All four lookups must succeed before
 * either of those calls runs, and the root is cast to ConstraintLayout.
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

import app.ui.binding.ProgressBinding;
import com.zoho.mail.task.R;
import includes.IncludedLayoutBinding;

/** The private replies of a comment (layout fragment_private_reply): the reply list, its empty state, the sync spinner and the add button. */
public final class FragmentPrivateReplyBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView replyList;

    @NonNull
    public final ImageView addReply;

    @NonNull
    public final IncludedLayoutBinding emptyView;

    @NonNull
    public final ProgressBinding syncLayout;

    private FragmentPrivateReplyBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView replyList,
            @NonNull ImageView addReply, @NonNull IncludedLayoutBinding emptyView, @NonNull ProgressBinding syncLayout) {
        this.root = root;
        this.replyList = replyList;
        this.addReply = addReply;
        this.emptyView = emptyView;
        this.syncLayout = syncLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPrivateReplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but not attached; a null parent with
        // attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.fragment_private_reply, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static FragmentPrivateReplyBinding bind(@NonNull View view) {
        // id follows each lookup, so a missing reply list, add button, private_reply_empty or
        // private_reply_sync view is named by resource in the error; e.g. a found list but absent
        // add button reports add_reply.
        int id = R.id.reply_list;
        RecyclerView replyList = ViewBindings.findChildViewById(view, id);
        if (replyList != null) {
            id = R.id.add_reply;
            ImageView addReply = ViewBindings.findChildViewById(view, id);
            if (addReply != null) {
                id = R.id.private_reply_empty;
                // Kept as a plain View; what it contains is left to IncludedLayoutBinding.bind.
                View emptyView = ViewBindings.findChildViewById(view, id);
                if (emptyView != null) {
                    id = R.id.private_reply_sync;
                    View syncView = ViewBindings.findChildViewById(view, id);
                    if (syncView != null) {
                        // Arguments run left to right, so IncludedLayoutBinding.bind is called
                        // before ProgressBinding.bindSync; anything they throw passes straight out
                        // of this method.
                        return new FragmentPrivateReplyBinding((ConstraintLayout) view, replyList, addReply,
                                IncludedLayoutBinding.bind(emptyView), ProgressBinding.bindSync(syncView));
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
