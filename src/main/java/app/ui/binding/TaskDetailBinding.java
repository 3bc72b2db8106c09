/*
 * Inflates a layout resource, requires a fixed set of child views under it by id, and stores them
 * in public final fields for callers. The static inflate walks the lookups in nested if blocks and
 * binds the two included layouts through HeaderBinding.bind and ProgressBinding.bind as soon as
 * their container views are found. Only when every lookup succeeds does it pass the results to the
 * first constructor. The second constructor takes a different set of view types for the same
 * fields, so the runtime class of the fields typed Object or View depends on which constructor
 * built the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import includes.IncludedLayoutBinding;

import androidx.viewbinding.ViewBindings;

public final class TaskDetailBinding {

    /**
     * In instances built by inflate this holds the ConstraintLayout found under its own id inside
     * the tree, not the inflated root; the root is kept in coordinator.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Typed Object because the constructors supply different types: the first stores a
     * TextInputLayout here and the second an IncludedLayoutBinding, so callers must cast to
     * whichever one the building constructor supplied.
     */
    @NonNull
    public final Object headerBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View thumbnailView;

    /**
     * Holds a MaterialTextView when built through the first constructor, which inflate uses, or a
     * ProgressBar when built through the second.
     */
    @NonNull
    public final View progressView;

    @NonNull
    public final TextView statusText;

    /**
     * A HeaderBinding from the first constructor or a RecyclerView from the second; cast before
     * use.
     */
    @NonNull
    public final Object detailBinding;

    @NonNull
    public final View imageView;

    /**
     * The inflated root when built by inflate, which casts it to CoordinatorLayout; the second
     * constructor stores a ConstraintLayout here instead.
     */
    @NonNull
    public final ViewGroup coordinator;

    @NonNull
    public final MaterialTextView titleText;

    /**
     * A ProgressBinding from the first constructor or a SwipeRefreshLayout from the second.
     */
    @NonNull
    public final Object footerBinding;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final View dividerView;

    public TaskDetailBinding(
            @NonNull CoordinatorLayout coordinator,
            @NonNull MaterialTextView titleText,
            @NonNull RecyclerView recyclerView,
            @NonNull MaterialDivider dividerView,
            @NonNull TextInputLayout headerBinding,
            @NonNull includes.HeaderBinding detailBinding,
            @NonNull ShapeableImageView imageView,
            @NonNull ShapeableImageView thumbnailView,
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialTextView statusText,
            @NonNull MaterialTextView progressView,
            @NonNull includes.ProgressBinding footerBinding,
            @NonNull MaterialDivider footerDivider) {
        this.coordinator = coordinator;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
        this.headerBinding = headerBinding;
        this.detailBinding = detailBinding;
        this.imageView = imageView;
        this.thumbnailView = thumbnailView;
        this.rootLayout = rootLayout;
        this.statusText = statusText;
        this.progressView = progressView;
        this.footerBinding = footerBinding;
        this.footerDivider = footerDivider;
    }

    /**
     * Not reached from inflate; each parameter goes into the field of the same name, widened to
     * that field's declared type.
     */
    public TaskDetailBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull IncludedLayoutBinding headerBinding,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView thumbnailView,
            @NonNull ProgressBar progressView,
            @NonNull TextView statusText,
            @NonNull RecyclerView detailBinding,
            @NonNull RecyclerView imageView,
            @NonNull ConstraintLayout coordinator,
            @NonNull MaterialTextView titleText,
            @NonNull SwipeRefreshLayout footerBinding,
            @NonNull SwipeRefreshLayout footerDivider,
            @NonNull ConstraintLayout dividerView) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.recyclerView = recyclerView;
        this.thumbnailView = thumbnailView;
        this.progressView = progressView;
        this.statusText = statusText;
        this.detailBinding = detailBinding;
        this.imageView = imageView;
        this.coordinator = coordinator;
        this.titleText = titleText;
        this.footerBinding = footerBinding;
        this.footerDivider = footerDivider;
        this.dividerView = dividerView;
    }

    // Inflates the layout and looks up every required child; a missing one raises a NullPointerException naming its resource.
    public static TaskDetailBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131558549, parent, false);
        // Rewritten before every lookup so that, when a check fails and control falls out of the
        // nested blocks, it still holds the id of the missing view. If the first two lookups
        // succeed and the third returns null, the third id is the one reported.
        int id;
        id = 2131362024;
        // Casting null yields null, so a missing view reaches the null check; a view of the wrong
        // class raises ClassCastException here instead of the missing-view error.
        MaterialTextView commentSectionName = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362024);
        if (commentSectionName != null) {
            id = 2131362025;
            MaterialTextView commentViewTitle = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362025);
            if (commentViewTitle != null) {
                id = 2131362029;
                ConstraintLayout detailAppBar = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362029);
                if (detailAppBar != null) {
                    id = 2131362079;
                    // Only tested for presence: inflate fails if this view is absent, but the
                    // found view is not kept.
                    if ((MaterialTextView) ViewBindings.findChildViewById(view, 2131362079) != null) {
                        id = 2131362232;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362232);
                        if (recyclerView != null) {
                            id = 2131362393;
                            MaterialDivider divider = (MaterialDivider) ViewBindings.findChildViewById(view, 2131362393);
                            if (divider != null) {
                                id = 2131362427;
                                TextInputLayout header = (TextInputLayout) ViewBindings.findChildViewById(view, 2131362427);
                                if (header != null) {
                                    id = 2131362452;
                                    // Left as a plain View because HeaderBinding.bind receives the
                                    // include's container; the nested binding is created at once,
                                    // before the remaining lookups run.
                                    View headerLayout = ViewBindings.findChildViewById(view, 2131362452);
                                    if (headerLayout != null) {
                                        includes.HeaderBinding headerBinding = includes.HeaderBinding.bind(headerLayout);
                                        id = 2131362539;
                                        ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(view, 2131362539);
                                        if (imageView != null) {
                                            id = 2131362735;
                                            ShapeableImageView memberProfileImage = (ShapeableImageView) ViewBindings.findChildViewById(view, 2131362735);
                                            if (memberProfileImage != null) {
                                                id = 2131362738;
                                                ConstraintLayout noCommentsLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362738);
                                                if (noCommentsLayout != null) {
                                                    id = 2131362737;
                                                    MaterialTextView noCommentView = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362737);
                                                    if (noCommentView != null) {
                                                        id = 2131362849;
                                                        MaterialTextView pbProgress = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362849);
                                                        if (pbProgress != null) {
                                                            id = 2131362964;
                                                            View progressBar = ViewBindings.findChildViewById(view, 2131362964);
                                                            if (progressBar != null) {
                                                                includes.ProgressBinding progressBinding = includes.ProgressBinding.bind(progressBar);
                                                                id = 2131363459;
                                                                MaterialDivider taskDetailDivider = (MaterialDivider) ViewBindings.findChildViewById(view, 2131363459);
                                                                if (taskDetailDivider != null) {
                                                                    // The root is cast to CoordinatorLayout, so a layout
                                                                    // whose root is another class fails here with
                                                                    // ClassCastException. Arguments go by position, so
                                                                    // each local lands in the field named by the
                                                                    // matching constructor parameter, not a field named
                                                                    // like the local.
                                                                    return new TaskDetailBinding((CoordinatorLayout) view, commentViewTitle, recyclerView, divider, header, headerBinding, imageView, memberProfileImage, noCommentsLayout, noCommentView, pbProgress, progressBinding, taskDetailDivider);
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
        }
        // Reached only when a nested check failed; getResourceName turns the stored id into its
        // full package:type/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
