/*
 * Binds the add-comment sheet's layout and keeps its six child views as fields. inflate builds the
 * layout unattached and passes its root to bind. bind finds each child by id in order and casts
 * the root to LinearLayout. The first child that is not found ends the chain and raises a
 * NullPointerException naming that view's resource. There is no one-argument inflate, so callers
 * always pass a parent and an attach flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The add-comment sheet (layout add_comment_bottom_sheet): reply title, close button, mention suggestions, comment input, attachment and send buttons. */
public final class AddCommentBottomSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView mentionsList;

    @NonNull
    public final EditText commentInput;

    @NonNull
    public final ImageView addAttachmentButton;

    @NonNull
    public final ImageView sendButton;

    /**
     * Private, so every instance has all six views found by bind.
     */
    private AddCommentBottomSheetBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView title,
            @NonNull ImageView close, @NonNull RecyclerView mentionsList, @NonNull EditText commentInput,
            @NonNull ImageView addAttachmentButton, @NonNull ImageView sendButton) {
        this.root = root;
        this.title = title;
        this.close = close;
        this.mentionsList = mentionsList;
        this.commentInput = commentInput;
        this.addAttachmentButton = addAttachmentButton;
        this.sendButton = sendButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AddCommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the sheet's own root rather than the parent; a given parent
        // only supplies the layout parameters.
        View view = inflater.inflate(R.layout.add_comment_bottom_sheet, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AddCommentBottomSheetBinding bind(@NonNull View view) {
        // id is updated before each lookup, so the failure message names the view that was
        // missing.
        int id = R.id.title;
        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(view, id);
            if (close != null) {
                id = R.id.mentions_list;
                RecyclerView mentionsList = ViewBindings.findChildViewById(view, id);
                if (mentionsList != null) {
                    id = R.id.comment_input;
                    EditText commentInput = ViewBindings.findChildViewById(view, id);
                    if (commentInput != null) {
                        id = R.id.add_attachment_button;
                        ImageView addAttachmentButton = ViewBindings.findChildViewById(view, id);
                        if (addAttachmentButton != null) {
                            id = R.id.send_button;
                            ImageView sendButton = ViewBindings.findChildViewById(view, id);
                            if (sendButton != null) {
                                // A root that is not a LinearLayout throws ClassCastException
                                // here.
                                return new AddCommentBottomSheetBinding((LinearLayout) view, title, close,
                                        mentionsList, commentInput, addAttachmentButton, sendButton);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
