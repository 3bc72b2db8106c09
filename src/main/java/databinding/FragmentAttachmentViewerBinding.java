/*
 * Gathers the attachment viewer's root, its list and an already-bound empty-state include, all
 * passed to a public constructor that does no lookup. getRoot returns the constraint-layout root,
 * which is kept in the field attachmentViewItem.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import includes.IncludedLayoutBinding;

/** The attachment viewer (layout fragment_attachment_viewer): the attachment list and its empty state. */
public final class FragmentAttachmentViewerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout attachmentViewItem;

    @NonNull
    public final RecyclerView attachmentList;

    @NonNull
    public final IncludedLayoutBinding includeEmptyLayout;

    /**
     * The include arrives as a finished binding, so its children are resolved before this object
     * is built.
     */
    public FragmentAttachmentViewerBinding(@NonNull ConstraintLayout attachmentViewItem,
            @NonNull RecyclerView attachmentList, @NonNull IncludedLayoutBinding includeEmptyLayout) {
        this.attachmentViewItem = attachmentViewItem;
        this.attachmentList = attachmentList;
        this.includeEmptyLayout = includeEmptyLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return attachmentViewItem;
    }
}
