/*
 * Holds typed references to the views of one drawer section layout, so callers look them up once.
 * bind is the only way to build it: it looks up six children by resource id under the given root
 * and passes them to the private constructor only when all are present. getRoot returns the root
 * LinearLayout as the ViewBinding contract requires, and the other views are public final fields
 * that callers read directly.
 */
package section;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** One collapsible drawer section (layout section): title, chevron, add and refresh buttons, empty text and its list. */
public final class SectionBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView chevronIcon;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final MaterialTextView addButton;

    @NonNull
    public final ImageButton refreshButton;

    @NonNull
    public final MaterialTextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so every instance comes from bind with all seven views non-null.
     */
    private SectionBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView chevronIcon,
            @NonNull MaterialTextView title, @NonNull MaterialTextView addButton,
            @NonNull ImageButton refreshButton, @NonNull MaterialTextView emptyText,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.chevronIcon = chevronIcon;
        this.title = title;
        this.addButton = addButton;
        this.refreshButton = refreshButton;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    // Looks up every child of an included section; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static SectionBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when one lookup returns null the nested checks
        // fall through with id still naming that child, and the exception reports the first
        // missing view.
        int id = R.id.chevron_icon;
        AppCompatImageView chevronIcon = ViewBindings.findChildViewById(view, id);
        if (chevronIcon != null) {
            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.add_button;
                MaterialTextView addButton = ViewBindings.findChildViewById(view, id);
                if (addButton != null) {
                    id = R.id.refresh_button;
                    ImageButton refreshButton = ViewBindings.findChildViewById(view, id);
                    if (refreshButton != null) {
                        id = R.id.empty_text;
                        MaterialTextView emptyText = ViewBindings.findChildViewById(view, id);
                        if (emptyText != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                            if (recyclerView != null) {
                                // The root itself must be a LinearLayout; any other view type
                                // fails this cast with ClassCastException.
                                return new SectionBinding((LinearLayout) view, chevronIcon, title,
                                        addButton, refreshButton, emptyText, recyclerView);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, so when only the list is absent
        // the message ends with the recycler_view entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
