/*
 * Holds the five views of the add-attachment sheet in final fields that a public constructor fills
 * once. Unlike most bindings here it has no inflate or bind method, so whoever builds it must find
 * each view first and pass it in. getRoot returns the coordinator root so the sheet is attached as
 * one view.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/** The add-attachment sheet (layout fragment_add_attachments): the picked image and its choose, change and close texts. */
public final class FragmentAddAttachmentsBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final MaterialTextView takePhotoText;

    @NonNull
    public final AppCompatImageView avatar;

    @NonNull
    public final MaterialTextView changeText;

    @NonNull
    public final MaterialTextView fileSelectText;

    public FragmentAddAttachmentsBinding(@NonNull CoordinatorLayout root, @NonNull MaterialTextView takePhotoText,
            @NonNull AppCompatImageView avatar, @NonNull MaterialTextView changeText,
            @NonNull MaterialTextView fileSelectText) {
        this.root = root;
        this.takePhotoText = takePhotoText;
        this.avatar = avatar;
        this.changeText = changeText;
        this.fileSelectText = fileSelectText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
}
