/*
 * Binds the manage-sections sheet. Both inflate overloads end in bind, which checks six children
 * in order: action text, search layout, progress include, header include, divider and list. The
 * nested ProgressBinding and HeaderBinding bind the two includes as soon as each is found, each
 * with its own lookups. So a missing inner view throws from the nested bind and names that inner
 * id. The outer root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputLayout;

import com.zoho.mail.task.R;

/** The manage-sections sheet (layout manage_section_sheet): done action, search, loading view, empty header, divider and the section list. */
public final class ManageSectionSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextInputLayout searchLayout;

    /**
     * A nested binding, not a view; its root is the progress include.
     */
    @NonNull
    public final ProgressBinding progress;

    /**
     * This is the nested ManageSectionSheetBinding.HeaderBinding, not the package-level
     * HeaderBinding of the subtask row.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final MaterialDivider dividerView;

    @NonNull
    public final RecyclerView recyclerView;

    private ManageSectionSheetBinding(@NonNull LinearLayout root, @NonNull TextView actionText,
            @NonNull TextInputLayout searchLayout, @NonNull ProgressBinding progress,
            @NonNull HeaderBinding header, @NonNull MaterialDivider dividerView,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.actionText = actionText;
        this.searchLayout = searchLayout;
        this.progress = progress;
        this.header = header;
        this.dividerView = dividerView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ManageSectionSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent, so the view is inflated with no layout params from a
        // parent.
        return inflate(inflater, null);
    }

    @NonNull
    public static ManageSectionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the caller must add the root to parent.
        return bind(inflater.inflate(R.layout.manage_section_sheet, parent, false));
    }

    @NonNull
    public static ManageSectionSheetBinding bind(@NonNull View view) {
        int id = R.id.action_text;
        TextView actionText = ViewBindings.findChildViewById(view, id);
        if (actionText != null) {
            id = R.id.search_layout;
            TextInputLayout searchLayout = ViewBindings.findChildViewById(view, id);
            if (searchLayout != null) {
                id = R.id.progress;
                View progress = ViewBindings.findChildViewById(view, id);
                if (progress != null) {
                    // The include is bound right after it is found, so a missing progress_bar
                    // throws before the header is even looked up.
                    ProgressBinding progressBinding = ProgressBinding.bind(progress);
                    id = R.id.header;
                    View header = ViewBindings.findChildViewById(view, id);
                    if (header != null) {
                        // Resolves to the nested class below, which shadows the package-level
                        // HeaderBinding; that class has no bind method.
                        HeaderBinding headerBinding = HeaderBinding.bind(header);
                        id = R.id.divider_view;
                        MaterialDivider dividerView = ViewBindings.findChildViewById(view, id);
                        if (dividerView != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                            if (recyclerView != null) {
                                // Unchecked cast of the sheet root to LinearLayout.
                                return new ManageSectionSheetBinding((LinearLayout) view, actionText, searchLayout,
                                        progressBinding, headerBinding, dividerView, recyclerView);
                            }
                        }
                    }
                }
            }
        }
        // Only outer ids reach here. A failure inside either include has already thrown from its
        // nested bind.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Binding for the progress include: a LinearLayout root holding an ImageView found under
     * progress_bar.
     */
    public static final class ProgressBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView progressBar;

        private ProgressBinding(@NonNull LinearLayout root, @NonNull ImageView progressBar) {
            this.root = root;
            this.progressBar = progressBar;
        }

        @NonNull
        public static ProgressBinding bind(@NonNull View view) {
            int id = R.id.progress_bar;
            ImageView progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                // The include's root is cast to LinearLayout without a check.
                return new ProgressBinding((LinearLayout) view, progressBar);
            }
            // Follows the same failure pattern as the outer bind and names progress_bar.
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /**
     * Binding for the header include: a LinearLayout root with an icon, a text and a button, all
     * required.
     */
    public static final class HeaderBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView icon;

        @NonNull
        public final TextView text;

        @NonNull
        public final Button button;

        private HeaderBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView text,
                @NonNull Button button) {
            this.root = root;
            this.icon = icon;
            this.text = text;
            this.button = button;
        }

        @NonNull
        public static HeaderBinding bind(@NonNull View view) {
            // Looked up in the order header_icon, header_text, header_button; the first one absent
            // is reported.
            int id = R.id.header_icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.header_text;
                TextView text = ViewBindings.findChildViewById(view, id);
                if (text != null) {
                    id = R.id.header_button;
                    Button button = ViewBindings.findChildViewById(view, id);
                    if (button != null) {
                        // As with the progress include, the include's root must be a LinearLayout.
                        return new HeaderBinding((LinearLayout) view, icon, text, button);
                    }
                }
            }
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
