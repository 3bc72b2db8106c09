package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import com.zoho.mail.task.R;

/** The assignee picker sheet (layout todo_creation_assignee_bottom_sheet): search field, contact list, empty state and progress. */
public final class TodoCreationAssigneeBottomSheetBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final MaterialToolbar toolBar;

    @NonNull
    public final MaterialTextView subtitle;

    @NonNull
    public final TextInputLayout edittextSearch;

    @NonNull
    public final MaterialDivider assigneeDivider;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final RecyclerView contactsList;

    @NonNull
    public final MaterialTextView noSearchResultView;

    /**
     * Built in bind by EmptyStateBinding.bind from the view found for empty_state; it holds that
     * block's image and text.
     */
    @NonNull
    public final EmptyStateBinding emptyState;

    /**
     * Wraps the view with id badge, which is itself the ProgressBar spinner rather than a
     * container of one.
     */
    @NonNull
    public final ProgressBinding badge;

    private TodoCreationAssigneeBottomSheetBinding(@NonNull CoordinatorLayout root, @NonNull MaterialToolbar toolBar,
            @NonNull MaterialTextView subtitle, @NonNull TextInputLayout edittextSearch, @NonNull MaterialDivider assigneeDivider,
            @NonNull ConstraintLayout content, @NonNull RecyclerView contactsList, @NonNull MaterialTextView noSearchResultView,
            @NonNull EmptyStateBinding emptyState, @NonNull ProgressBinding badge) {
        this.root = root;
        this.toolBar = toolBar;
        this.subtitle = subtitle;
        this.edittextSearch = edittextSearch;
        this.assigneeDivider = assigneeDivider;
        this.content = content;
        this.contactsList = contactsList;
        this.noSearchResultView = noSearchResultView;
        this.emptyState = emptyState;
        this.badge = badge;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static TodoCreationAssigneeBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Always inflates without attaching. The parent, which may be null, only shapes the root's
        // layout params, so the caller adds the view where it is needed.
        return bind(inflater.inflate(R.layout.todo_creation_assignee_bottom_sheet, parent, false));
    }

    @NonNull
    public static TodoCreationAssigneeBottomSheetBinding bind(@NonNull View view) {
        // id tracks the current lookup through all nine nested checks, so the failure path names
        // the first absent child. For example, if everything up to contacts_list exists but
        // no_search_result_view does not, that id is reported and empty_state and badge are never
        // searched.
        int id = R.id.tool_bar;
        MaterialToolbar toolBar = ViewBindings.findChildViewById(view, id);
        if (toolBar != null) {
            id = R.id.subtitle;
            MaterialTextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle != null) {
                id = R.id.edittext_search;
                TextInputLayout edittextSearch = ViewBindings.findChildViewById(view, id);
                if (edittextSearch != null) {
                    id = R.id.assignee_divider;
                    MaterialDivider assigneeDivider = ViewBindings.findChildViewById(view, id);
                    if (assigneeDivider != null) {
                        id = R.id.content;
                        ConstraintLayout content = ViewBindings.findChildViewById(view, id);
                        if (content != null) {
                            id = R.id.contacts_list;
                            RecyclerView contactsList = ViewBindings.findChildViewById(view, id);
                            if (contactsList != null) {
                                id = R.id.no_search_result_view;
                                MaterialTextView noSearchResultView = ViewBindings.findChildViewById(view, id);
                                if (noSearchResultView != null) {
                                    id = R.id.empty_state;
                                    // Both included blocks are found as plain Views. Their nested
                                    // binds run only while the final constructor arguments are
                                    // evaluated, so a failure inside them comes after all outer
                                    // lookups have passed.
                                    View emptyState = ViewBindings.findChildViewById(view, id);
                                    if (emptyState != null) {
                                        id = R.id.badge;
                                        View badge = ViewBindings.findChildViewById(view, id);
                                        if (badge != null) {
                                            // The root must be a CoordinatorLayout. The cast runs
                                            // before the two nested binds, because arguments are
                                            // evaluated left to right.
                                            return new TodoCreationAssigneeBottomSheetBinding((CoordinatorLayout) view, toolBar, subtitle,
                                                    edittextSearch, assigneeDivider, content, contactsList, noSearchResultView,
                                                    EmptyStateBinding.bind(emptyState), ProgressBinding.bind(badge));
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

    /**
     * Binding for the included empty-state block. Its bind searches only inside the view it is
     * given, for state_image and then state_text, and requires that view to be a LinearLayout.
     * Unlike the outer binding, it does not implement ViewBinding.
     */
    public static final class EmptyStateBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView stateImage;

        @NonNull
        public final TextView stateText;

        private EmptyStateBinding(@NonNull LinearLayout root, @NonNull ImageView stateImage, @NonNull TextView stateText) {
            this.root = root;
            this.stateImage = stateImage;
            this.stateText = stateText;
        }

        @NonNull
        public static EmptyStateBinding bind(@NonNull View view) {
            int id = R.id.state_image;
            ImageView stateImage = ViewBindings.findChildViewById(view, id);
            if (stateImage != null) {
                id = R.id.state_text;
                TextView stateText = ViewBindings.findChildViewById(view, id);
                if (stateText != null) {
                    return new EmptyStateBinding((LinearLayout) view, stateImage, stateText);
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /**
     * Binding for the badge view, which is itself the spinner. bind does no child lookup and has
     * no missing-view message, so its only possible failure is a ClassCastException when the view
     * is not a ProgressBar.
     */
    public static final class ProgressBinding {

        @NonNull
        public final ProgressBar spinner;

        private ProgressBinding(@NonNull ProgressBar spinner) {
            this.spinner = spinner;
        }

        @NonNull
        public static ProgressBinding bind(@NonNull View view) {
            return new ProgressBinding((ProgressBar) view);
        }
    }
}
