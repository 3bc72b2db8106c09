/*
 * Gives callers typed access to the author, text and date views of the replied_comment layout, so
 * they need not look each one up. inflate builds the view tree detached, optionally attaches it,
 * and passes it to bind. bind finds the three children and only then calls the private
 * constructor, so bind is the only way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The replied-to comment (layout replied_comment): its author, text and date. */
public final class RepliedCommentBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView commenterName;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final TextView commentDate;

    private RepliedCommentBinding(@NonNull LinearLayout root, @NonNull TextView commenterName,
            @NonNull TextView commentText, @NonNull TextView commentDate) {
        this.root = root;
        this.commenterName = commenterName;
        this.commentText = commentText;
        this.commentDate = commentDate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RepliedCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated without attaching, so the parent only supplies layout
        // params. Attaching happens through addView below, which dereferences parent, so a parent
        // must be given whenever attachToParent is true.
        View view = inflater.inflate(R.layout.replied_comment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static RepliedCommentBinding bind(@NonNull View view) {
        // id always holds the id being tried, so the code after the nested checks reports the
        // first one not found. For example, if the name is found but comment_text is absent, id is
        // R.id.comment_text and comment_date is never searched.
        int id = R.id.commenter_name;
        TextView commenterName = ViewBindings.findChildViewById(view, id);
        if (commenterName != null) {
            id = R.id.comment_text;
            TextView commentText = ViewBindings.findChildViewById(view, id);
            if (commentText != null) {
                id = R.id.comment_date;
                TextView commentDate = ViewBindings.findChildViewById(view, id);
                if (commentDate != null) {
                    // The root is cast only after all three children are found, so a root that is
                    // not a LinearLayout fails here with ClassCastException rather than with the
                    // missing-view message.
                    return new RepliedCommentBinding((LinearLayout) view, commenterName, commentText, commentDate);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
