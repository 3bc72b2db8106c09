/*
 * Gathers references for several small layouts in one class: a plain wrapper around any view, a
 * progress row with icon and title, a sync indicator with its image, a selected-member item, and a
 * manage-sections row. Each factory or constructor fills only the fields of its own layout and
 * leaves the others null, so a caller must read only the fields that match how the instance was
 * made. The lookup factories share one pattern: they resolve required children by ID and, when one
 * is missing, throw a NullPointerException that names that resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** An included progress view (layout progress); its callers only show or hide the root. */
public final class ProgressBinding implements ViewBinding {

    /**
     * Set by every way of constructing the object; bindRow and bindSync also store the same view
     * in rowLayout or syncLayout.
     */
    @NonNull
    public final View rootView;

    private ProgressBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View view) {
        // Rejects null with the message rootView, so the failure happens here and not later on
        // getRoot.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ProgressBinding(view);
    }
    /**
     * Fields from here on are mutable and start null; only their matching factory assigns them.
     */
    public View rowLayout;

    public ImageView icon;

    public TextView title;

    // A progress row (layout progress_row): the row itself, its status icon and its title.
    @NonNull
    public static ProgressBinding bindRow(@NonNull View view) {
        // As in the other lookups, id always holds the last ID tried, so the failure message names
        // the missing child.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                // The row view is both the root and rowLayout, so getRoot and rowLayout return the
                // same object.
                ProgressBinding binding = new ProgressBinding(view);
                binding.rowLayout = view;
                binding.icon = icon;
                binding.title = title;
                return binding;
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public View syncLayout;

    public ImageView syncImage;

    // The sync indicator (layout sync_progress): the layout itself and its spinning image.
    @NonNull
    public static ProgressBinding bindSync(@NonNull View view) {
        int id = R.id.sync_image;
        ImageView syncImage = ViewBindings.findChildViewById(view, id);
        if (syncImage != null) {
            ProgressBinding binding = new ProgressBinding(view);
            binding.syncLayout = view;
            binding.syncImage = syncImage;
            return binding;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public View profileImage;

    public View articleDetailsView;

    // A selected member (layout selected_member_item): the frame itself, its photo and the frame that removes it.
    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // This factory inflates its own layout instead of binding a given view; the view is
        // inflated detached and never added to parent, so the caller attaches it.
        View view = inflater.inflate(R.layout.selected_member_item, parent, false);
        int id = R.id.profile_image;
        ShapeableImageView profileImage = ViewBindings.findChildViewById(view, id);
        if (profileImage != null) {
            id = R.id.article_details_view;
            FrameLayout articleDetailsView = ViewBindings.findChildViewById(view, id);
            if (articleDetailsView != null) {
                // The root of selected_member_item must be a FrameLayout, or this cast throws.
                ProgressBinding binding = new ProgressBinding((FrameLayout) view);
                binding.profileImage = profileImage;
                binding.articleDetailsView = articleDetailsView;
                return binding;
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public View manageSectionTextTitle;

    public View manageSectionImageCheckBox;

    // A section row of the manage-sections sheet: its title and its check mark; kind names the merged row type.
    public ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView manageSectionTextTitle,
                           @NonNull ImageView manageSectionImageCheckBox, int kind) {
        // Only the root, the title and the check mark are stored; the row, sync and member fields
        // stay null.
        this.rootView = rootView;
        this.manageSectionTextTitle = manageSectionTextTitle;
        this.manageSectionImageCheckBox = manageSectionImageCheckBox;
    }
}
