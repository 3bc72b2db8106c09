/*
 * Binds one comment row. inflate builds it from R.layout.private_comment_item under the given
 * parent without attaching it, and bind resolves ten children in a fixed order into final fields.
 * The field names do not follow the ids: icon holds private_comment_avatar, label
 * private_comment_author, value private_comment_time and subtitle private_comment_text. Likewise
 * extra holds private_comment_reply, detail private_comment_options and containerB
 * private_comment_attachments. Only bind ties each field to its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** One private comment row (layout private_comment_item): avatar, author, time, text, reply link and options. */
public final class PrivateCommentItemBinding implements ViewBinding {

    /**
     * This field is named rootView, unlike root in the sibling bindings, and getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView value;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView caption;

    @NonNull
    public final TextView extra;

    @NonNull
    public final MaterialTextView detail;

    /**
     * badge, panel and containerB are plain Views, so bind accepts any view type for those three
     * ids.
     */
    @NonNull
    public final View badge;

    @NonNull
    public final View panel;

    @NonNull
    public final View containerB;

    private PrivateCommentItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView label, @NonNull TextView value, @NonNull TextView subtitle,
            @NonNull TextView caption, @NonNull TextView extra, @NonNull MaterialTextView detail,
            @NonNull View badge, @NonNull View panel, @NonNull View containerB) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.subtitle = subtitle;
        this.caption = caption;
        this.extra = extra;
        this.detail = detail;
        this.badge = badge;
        this.panel = panel;
        this.containerB = containerB;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivateCommentItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is used only for layout params. There is no attach flag, so the caller must add
        // the returned root itself.
        return bind(inflater.inflate(R.layout.private_comment_item, parent, false));
    }

    // Looks up every child of a row; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static PrivateCommentItemBinding bind(@NonNull View view) {
        // Ten lookups run in a nested chain, and id always holds the one being tried. A row
        // without private_comment_reply, for example, reports that id and never looks up the
        // options, badge, panel or attachments views.
        int id = R.id.private_comment_avatar;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.private_comment_author;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label != null) {
                id = R.id.private_comment_time;
                TextView value = ViewBindings.findChildViewById(view, id);
                if (value != null) {
                    id = R.id.private_comment_text;
                    TextView subtitle = ViewBindings.findChildViewById(view, id);
                    if (subtitle != null) {
                        id = R.id.private_comment_caption;
                        TextView caption = ViewBindings.findChildViewById(view, id);
                        if (caption != null) {
                            id = R.id.private_comment_reply;
                            TextView extra = ViewBindings.findChildViewById(view, id);
                            if (extra != null) {
                                id = R.id.private_comment_options;
                                // The options view must be a MaterialTextView, a narrower type
                                // than the TextViews above. Any other view type with this id fails
                                // with a ClassCastException rather than the missing-view error.
                                MaterialTextView detail = ViewBindings.findChildViewById(view, id);
                                if (detail != null) {
                                    id = R.id.private_comment_badge;
                                    View badge = ViewBindings.findChildViewById(view, id);
                                    if (badge != null) {
                                        id = R.id.private_comment_panel;
                                        View panel = ViewBindings.findChildViewById(view, id);
                                        if (panel != null) {
                                            id = R.id.private_comment_attachments;
                                            View containerB = ViewBindings.findChildViewById(view, id);
                                            if (containerB != null) {
                                                // The root must be a ConstraintLayout. The arguments
                                                // follow lookup order, which matches the
                                                // constructor's parameter order.
                                                return new PrivateCommentItemBinding((ConstraintLayout) view, icon, label,
                                                        value, subtitle, caption, extra, detail, badge, panel, containerB);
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
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
