/*
 * Holds typed references to one attachment card's thumbnail, title, remove and download buttons,
 * with the card as root. It has no inflate or bind, so whoever creates it must find the four views
 * and pass them in.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** One attachment card (layout attachment_list_item): thumbnail, title, download and remove buttons. */
public final class AttachmentListItemBinding implements ViewBinding {

    @NonNull
    public final CardView root;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView removeButton;

    @NonNull
    public final ImageView downloadButton;

    /**
     * The three ImageView parameters can be swapped without a compile error, so call sites must
     * keep this order.
     */
    public AttachmentListItemBinding(@NonNull CardView root, @NonNull ImageView thumbnail,
            @NonNull TextView title, @NonNull ImageView removeButton, @NonNull ImageView downloadButton) {
        this.root = root;
        this.thumbnail = thumbnail;
        this.title = title;
        this.removeButton = removeButton;
        this.downloadButton = downloadButton;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }
}
