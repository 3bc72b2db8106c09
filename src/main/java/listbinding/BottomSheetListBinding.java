/*
 * Binds the bottom_sheet_list layout: a titled sheet with a back button, count, search field, list
 * and empty text, plus two nested bindings for its included loading and empty-state views. inflate
 * builds the view and hands it to bind, which finds each child in a fixed order. bind wraps the
 * progress block as soon as it is found and the empty block at construction, and casts the root to
 * ConstraintLayout. An absent child stops binding with an exception, so a binding either holds all
 * its views or is not made.
 */
package listbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import com.zoho.mail.task.R;

/** A bottom sheet with a title, a search field and a list (layout bottom_sheet_list): the likes and invites sheets. */
public final class BottomSheetListBinding implements ViewBinding {

    /**
     * The sheet's outermost view, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialTextView countText;

    @NonNull
    public final TextInputLayout searchLayout;

    /**
     * A plain View, so any view type under the divider id satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    /**
     * A nested binding over the progress_layout include, not the include view itself. Its
     * container is the included LinearLayout.
     */
    @NonNull
    public final ProgressLayoutBinding progressLayout;

    /**
     * A nested binding over the empty_view include. Its message is a different view from this
     * sheet's own emptyText.
     */
    @NonNull
    public final EmptyViewBinding emptyView;

    private BottomSheetListBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout parentLayout,
            @NonNull ImageView backButton, @NonNull TextView title, @NonNull MaterialTextView countText,
            @NonNull TextInputLayout searchLayout, @NonNull View divider, @NonNull RecyclerView recyclerView,
            @NonNull TextView emptyText, @NonNull ProgressLayoutBinding progressLayout,
            @NonNull EmptyViewBinding emptyView) {
        this.root = root;
        this.parentLayout = parentLayout;
        this.backButton = backButton;
        this.title = title;
        this.countText = countText;
        this.searchLayout = searchLayout;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.progressLayout = progressLayout;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the XML root are not turned into
     * LayoutParams.
     */
    @NonNull
    public static BottomSheetListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    /**
     * The parent only supplies LayoutParams for the root. attachToRoot is false, so the caller
     * must add the view to a container itself.
     */
    @NonNull
    public static BottomSheetListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.bottom_sheet_list, parent, false));
    }

    // Looks up every child of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static BottomSheetListBinding bind(@NonNull View view) {
        // Each step sets id before its lookup. When a lookup returns null, the nested ifs fall
        // through to the throw below with that id, so the message names the first missing child,
        // such as recycler_view when all the children before it exist.
        int id = R.id.parent_layout;
        ConstraintLayout parentLayout = ViewBindings.findChildViewById(view, id);
        if (parentLayout != null) {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(view, id);
            if (backButton != null) {
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.count_text;
                    MaterialTextView countText = ViewBindings.findChildViewById(view, id);
                    if (countText != null) {
                        id = R.id.search_layout;
                        TextInputLayout searchLayout = ViewBindings.findChildViewById(view, id);
                        if (searchLayout != null) {
                            id = R.id.divider;
                            View divider = ViewBindings.findChildViewById(view, id);
                            if (divider != null) {
                                id = R.id.recycler_view;
                                // A missing list stops binding here, before empty_text,
                                // progress_layout and empty_view are looked up.
                                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                if (recyclerView != null) {
                                    id = R.id.empty_text;
                                    TextView emptyText = ViewBindings.findChildViewById(view, id);
                                    if (emptyText != null) {
                                        id = R.id.progress_layout;
                                        View progressLayout = ViewBindings.findChildViewById(view, id);
                                        if (progressLayout != null) {
                                            // The progress block is bound at once, before
                                            // empty_view is looked up. A progress_layout without
                                            // progress_bar throws from ProgressLayoutBinding.bind,
                                            // and the empty view is never checked.
                                            ProgressLayoutBinding progress = ProgressLayoutBinding.bind(progressLayout);
                                            id = R.id.empty_view;
                                            View emptyView = ViewBindings.findChildViewById(view, id);
                                            if (emptyView != null) {
                                                // All children exist at this point, but the cast to
                                                // ConstraintLayout and EmptyViewBinding.bind can
                                                // still throw, the latter if empty_image or
                                                // empty_message is missing.
                                                return new BottomSheetListBinding((ConstraintLayout) view, parentLayout,
                                                        backButton, title, countText, searchLayout, divider, recyclerView,
                                                        emptyText, progress, EmptyViewBinding.bind(emptyView));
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
        // Reached only when a lookup failed. getResourceName turns that id into its
        // package:type/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The included loading view: a rotating image in its container. */
    public static final class ProgressLayoutBinding {

        @NonNull
        public final LinearLayout progressContainer;

        @NonNull
        public final ImageView progressBar;

        private ProgressLayoutBinding(@NonNull LinearLayout progressContainer, @NonNull ImageView progressBar) {
            this.progressContainer = progressContainer;
            this.progressBar = progressBar;
        }

        @NonNull
        public static ProgressLayoutBinding bind(@NonNull View view) {
            // Only progress_bar is required. The given view must be a LinearLayout, or the cast
            // after the lookup throws a ClassCastException.
            int id = R.id.progress_bar;
            ImageView progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                return new ProgressLayoutBinding((LinearLayout) view, progressBar);
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /** The included empty state: an image over a message. */
    public static final class EmptyViewBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView emptyImage;

        @NonNull
        public final TextView emptyMessage;

        private EmptyViewBinding(@NonNull LinearLayout root, @NonNull ImageView emptyImage,
                @NonNull TextView emptyMessage) {
            this.root = root;
            this.emptyImage = emptyImage;
            this.emptyMessage = emptyMessage;
        }

        @NonNull
        public static EmptyViewBinding bind(@NonNull View view) {
            // Looks up empty_image, then empty_message, and names the first missing one. The root
            // is cast to LinearLayout only once both are found.
            int id = R.id.empty_image;
            ImageView emptyImage = ViewBindings.findChildViewById(view, id);
            if (emptyImage != null) {
                id = R.id.empty_message;
                TextView emptyMessage = ViewBindings.findChildViewById(view, id);
                if (emptyMessage != null) {
                    return new EmptyViewBinding((LinearLayout) view, emptyImage, emptyMessage);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
