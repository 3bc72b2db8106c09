/*
 * Binds the full attachment viewer: inflate builds the layout from resources and passes its root
 * to bind, which finds the image, the name text and the download button and wraps them with the
 * root in a private constructor. Every instance therefore comes from bind with all four views
 * present.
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

/** The full attachment viewer (layout fragment_full_attachment_viewer): the image, its name and a download button. */
public final class FragmentFullAttachmentViewerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView attachmentImage;

    @NonNull
    public final TextView attachmentName;

    @NonNull
    public final ImageView downloadButton;

    private FragmentFullAttachmentViewerBinding(@NonNull ConstraintLayout root, @NonNull ImageView attachmentImage,
            @NonNull TextView attachmentName, @NonNull ImageView downloadButton) {
        this.root = root;
        this.attachmentImage = attachmentImage;
        this.attachmentName = attachmentName;
        this.downloadButton = downloadButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With attachToParent true the parent must be non-null, since addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentFullAttachmentViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so layout params fit the parent; attaching
        // happens only in the branch below.
        View view = inflater.inflate(R.layout.fragment_full_attachment_viewer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child of the viewer; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static FragmentFullAttachmentViewerBinding bind(@NonNull View view) {
        // id is updated before each lookup so the failure message names the view that was missing;
        // for example a found image but absent name reports attachment_name.
        int id = R.id.attachment_image;
        ImageView attachmentImage = ViewBindings.findChildViewById(view, id);
        if (attachmentImage != null) {
            id = R.id.attachment_name;
            TextView attachmentName = ViewBindings.findChildViewById(view, id);
            if (attachmentName != null) {
                id = R.id.download_button;
                ImageView downloadButton = ViewBindings.findChildViewById(view, id);
                if (downloadButton != null) {
                    // The root is cast to ConstraintLayout, so a layout with another root type
                    // fails here with ClassCastException.
                    return new FragmentFullAttachmentViewerBinding((ConstraintLayout) view, attachmentImage,
                            attachmentName, downloadButton);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
