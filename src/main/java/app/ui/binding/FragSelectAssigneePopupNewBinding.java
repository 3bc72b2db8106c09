/*
 * Binds the multiple-assignee sheet. inflate inflates the layout detached and passes it to bind,
 * which looks up ten child views in turn and stops at the first one that is missing. The id
 * variable always holds the id being looked up, so the exception names exactly the view that
 * failed. The sync layout and its progress bar are wrapped in a nested SyncBinding, and several
 * fields are second names for the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import com.zoho.mail.task.R;

/** The multiple-assignee sheet (layout frag_select_assignee_popup_new): header, search, selected strip, sync indicator and the contacts list. */
public final class FragSelectAssigneePopupNewBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    /**
     * Same object as root, set from the same constructor argument.
     */
    @NonNull
    public final CoordinatorLayout containerA;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    /**
     * Same TextView as label; both come from assignee_title.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView doneTxt;

    @NonNull
    public final TextInputLayout detail;

    /**
     * A plain View, found under selected_view.
     */
    @NonNull
    public final View selectedView;

    @NonNull
    public final RecyclerView panel;

    /**
     * Wraps the sync layout and its progress bar, which bind finds separately.
     */
    @NonNull
    public final SyncBinding badge;

    @NonNull
    public final TextView value;

    @NonNull
    public final RecyclerView containerB;

    /**
     * Private, so only this class creates instances. It takes nine views plus a SyncBinding that
     * is already built.
     */
    private FragSelectAssigneePopupNewBinding(@NonNull CoordinatorLayout root, @NonNull ImageView icon,
            @NonNull TextView label, @NonNull TextView doneTxt, @NonNull TextInputLayout detail,
            @NonNull View selectedView, @NonNull RecyclerView panel, @NonNull SyncBinding badge,
            @NonNull TextView value, @NonNull RecyclerView containerB) {
        this.root = root;
        this.containerA = root;
        this.icon = icon;
        this.label = label;
        this.title = label;
        this.doneTxt = doneTxt;
        this.detail = detail;
        this.selectedView = selectedView;
        this.panel = panel;
        this.badge = badge;
        this.value = value;
        this.containerB = containerB;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragSelectAssigneePopupNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false. A given parent only supplies layout params, and the caller must
        // add the root itself.
        return bind(inflater.inflate(R.layout.frag_select_assignee_popup_new, parent, false));
    }

    @NonNull
    public static FragSelectAssigneePopupNewBinding bind(@NonNull View view) {
        int id = R.id.assignee_back_icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.assignee_title;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label != null) {
                id = R.id.done_txt;
                TextView doneTxt = ViewBindings.findChildViewById(view, id);
                if (doneTxt != null) {
                    id = R.id.assignee_search_layout;
                    TextInputLayout detail = ViewBindings.findChildViewById(view, id);
                    if (detail != null) {
                        id = R.id.selected_view;
                        View selectedView = ViewBindings.findChildViewById(view, id);
                        if (selectedView != null) {
                            id = R.id.selected_assignees_list;
                            RecyclerView panel = ViewBindings.findChildViewById(view, id);
                            if (panel != null) {
                                id = R.id.assignee_sync_layout;
                                // The sync layout is found before its progress bar, but
                                // SyncBinding takes them in the opposite order, progress bar
                                // first.
                                ConstraintLayout syncLayout = ViewBindings.findChildViewById(view, id);
                                if (syncLayout != null) {
                                    id = R.id.assignee_sync_progress;
                                    ProgressBar syncProgress = ViewBindings.findChildViewById(view, id);
                                    if (syncProgress != null) {
                                        id = R.id.assignee_no_data;
                                        TextView value = ViewBindings.findChildViewById(view, id);
                                        if (value != null) {
                                            id = R.id.assignee_contacts_list;
                                            // This is the last lookup; bind returns only when it
                                            // too succeeds.
                                            RecyclerView containerB = ViewBindings.findChildViewById(view, id);
                                            if (containerB != null) {
                                                // The root is cast unchecked to CoordinatorLayout. A
                                                // layout whose root is another type throws
                                                // ClassCastException here.
                                                return new FragSelectAssigneePopupNewBinding((CoordinatorLayout) view, icon,
                                                        label, doneTxt, detail, selectedView, panel,
                                                        new SyncBinding(syncProgress, syncLayout), value, containerB);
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
        // Reached only when a lookup returned null. getResourceName turns the failing id into its
        // full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The sync indicator: its spinning progress view (caption) and the layout around it (divider). */
    public static final class SyncBinding {

        /**
         * caption and progressBar are the same ProgressBar, and divider and container are the same
         * ConstraintLayout.
         */
        @NonNull
        public final ProgressBar caption;

        @NonNull
        public final ConstraintLayout divider;

        @NonNull
        public final ProgressBar progressBar;

        @NonNull
        public final ConstraintLayout container;

        /**
         * Package-private. bind calls it with the progress bar first, then the layout, and each is
         * stored under two names.
         */
        SyncBinding(@NonNull ProgressBar caption, @NonNull ConstraintLayout divider) {
            this.caption = caption;
            this.divider = divider;
            this.progressBar = caption;
            this.container = divider;
        }
    }
}
