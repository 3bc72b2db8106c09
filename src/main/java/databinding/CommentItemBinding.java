/*
 * Holds typed references to the views of one inflated comment row, so callers can fill the row
 * without repeated lookups. The static inflate method builds the row from its layout and hands it
 * to bind. bind finds each required child by resource id in a fixed order and fails at the first
 * one that is absent. The constructor only stores the references, and getRoot returns the
 * ConstraintLayout the row was bound from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** One comment row (layout comment_item): avatar, author line, time, text, private marker, reply, attachments, likes and options. */
public final class CommentItemBinding implements ViewBinding {

    /**
     * The row root itself. bind casts the view it is given to ConstraintLayout, so a root of any
     * other class raises ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View commentContainer;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView label;

    /**
     * Holds the view found under comment_time.
     */
    @NonNull
    public final TextView value;

    /**
     * Holds the view found under comment_text.
     */
    @NonNull
    public final TextView subtitle;

    /**
     * Holds the view found under comment_private. Because the field is typed ConstraintLayout,
     * that view must be one.
     */
    @NonNull
    public final ConstraintLayout containerB;

    /**
     * Holds the view found under comment_reply.
     */
    @NonNull
    public final TextView extra;

    /**
     * Holds the view found under comment_attachment_icon.
     */
    @NonNull
    public final ImageView badge;

    @NonNull
    public final View attachmentDivider;

    @NonNull
    public final TextView attachmentCount;

    /**
     * Holds the view found under comment_like.
     */
    @NonNull
    public final ImageView panel;

    /**
     * Holds the view found under comment_likes_divider.
     */
    @NonNull
    public final View divider2;

    /**
     * Holds the view found under comment_likes_count.
     */
    @NonNull
    public final TextView caption;

    /**
     * Holds the view found under comment_options.
     */
    @NonNull
    public final ImageView detail;

    private CommentItemBinding(@NonNull ConstraintLayout rootView, @NonNull View commentContainer, @NonNull ImageView avatar, @NonNull TextView label, @NonNull TextView value, @NonNull TextView subtitle, @NonNull ConstraintLayout containerB, @NonNull TextView extra, @NonNull ImageView badge, @NonNull View attachmentDivider, @NonNull TextView attachmentCount, @NonNull ImageView panel, @NonNull View divider2, @NonNull TextView caption, @NonNull ImageView detail) {
        this.rootView = rootView;
        this.commentContainer = commentContainer;
        this.avatar = avatar;
        this.label = label;
        this.value = value;
        this.subtitle = subtitle;
        this.containerB = containerB;
        this.extra = extra;
        this.badge = badge;
        this.attachmentDivider = attachmentDivider;
        this.attachmentCount = attachmentCount;
        this.panel = panel;
        this.divider2 = divider2;
        this.caption = caption;
        this.detail = detail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false, so the inflater returns the row itself rather than the
        // parent, and bind needs the row. Attaching, when asked, is done by addView, which means
        // parent must be non-null whenever attachToParent is true.
        View view = inflater.inflate(R.layout.comment_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CommentItemBinding bind(@NonNull View view) {
        // id is set before each lookup, so when the chain breaks it names the first missing child.
        // For example, if comment_avatar is found but comment_label is not, the message names
        // comment_label and the later ids are never searched. The search covers the children of
        // view, not view itself, and all fourteen children must be found before the constructor
        // runs.
        int id = R.id.comment_container;
        View commentContainer = ViewBindings.findChildViewById(view, id);
        if (commentContainer != null) {
            id = R.id.comment_avatar;
            ImageView avatar = ViewBindings.findChildViewById(view, id);
            if (avatar != null) {
                id = R.id.comment_label;
                TextView label = ViewBindings.findChildViewById(view, id);
                if (label != null) {
                    id = R.id.comment_time;
                    TextView value = ViewBindings.findChildViewById(view, id);
                    if (value != null) {
                        id = R.id.comment_text;
                        TextView subtitle = ViewBindings.findChildViewById(view, id);
                        if (subtitle != null) {
                            id = R.id.comment_private;
                            ConstraintLayout containerB = ViewBindings.findChildViewById(view, id);
                            if (containerB != null) {
                                id = R.id.comment_reply;
                                TextView extra = ViewBindings.findChildViewById(view, id);
                                if (extra != null) {
                                    id = R.id.comment_attachment_icon;
                                    ImageView badge = ViewBindings.findChildViewById(view, id);
                                    if (badge != null) {
                                        id = R.id.comment_attachment_divider;
                                        View attachmentDivider = ViewBindings.findChildViewById(view, id);
                                        if (attachmentDivider != null) {
                                            id = R.id.comment_attachment_count;
                                            TextView attachmentCount = ViewBindings.findChildViewById(view, id);
                                            if (attachmentCount != null) {
                                                id = R.id.comment_like;
                                                ImageView panel = ViewBindings.findChildViewById(view, id);
                                                if (panel != null) {
                                                    id = R.id.comment_likes_divider;
                                                    View divider2 = ViewBindings.findChildViewById(view, id);
                                                    if (divider2 != null) {
                                                        id = R.id.comment_likes_count;
                                                        TextView caption = ViewBindings.findChildViewById(view, id);
                                                        if (caption != null) {
                                                            id = R.id.comment_options;
                                                            ImageView detail = ViewBindings.findChildViewById(view, id);
                                                            if (detail != null) {
                                                                // Reached only when every lookup succeeded. The cast
                                                                // here is where a non-ConstraintLayout root fails.
                                                                return new CommentItemBinding((ConstraintLayout) view, commentContainer, avatar, label, value, subtitle, containerB, extra, badge, attachmentDivider, attachmentCount, panel, divider2, caption, detail);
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
        // getResourceName turns the integer id into its package:type/name form, so the message
        // shows a readable name instead of a number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
