/*
 * Holds typed references to the personalization screen's views, so callers avoid repeated
 * findViewById lookups. Callers normally go through inflate, which inflates the layout detached,
 * adds it to the parent if asked, and hands the root to bind. bind resolves each required child by
 * ID in a fixed order and calls the private constructor only after all of them are found, so every
 * field of an instance is non-null. The root given to bind is cast to LinearLayout, so the
 * layout's top element must be one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The user settings screen (layout personalization_screen): default page, display view and week start rows. */
public final class PersonalizationScreenBinding implements ViewBinding {

    /**
     * The layout's top view: the same object that was passed to bind, and what getRoot returns.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView addPage;

    @NonNull
    public final TextView pageTitle;

    @NonNull
    public final LinearLayout displayContainer;

    @NonNull
    public final TextView displayTitle;

    @NonNull
    public final TextView displayText;

    @NonNull
    public final LinearLayout weekContainer;

    @NonNull
    public final TextView weekStartText;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private PersonalizationScreenBinding(@NonNull LinearLayout root, @NonNull TextView addPage,
            @NonNull TextView pageTitle, @NonNull LinearLayout displayContainer,
            @NonNull TextView displayTitle, @NonNull TextView displayText,
            @NonNull LinearLayout weekContainer, @NonNull TextView weekStartText) {
        this.root = root;
        this.addPage = addPage;
        this.pageTitle = pageTitle;
        this.displayContainer = displayContainer;
        this.displayTitle = displayTitle;
        this.displayText = displayText;
        this.weekContainer = weekContainer;
        this.weekStartText = weekStartText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PersonalizationScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false even when the caller asks to attach, and
        // the view is added by hand below; the parent still supplies layout parameters to the
        // inflated root.
        View view = inflater.inflate(R.layout.personalization_screen, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PersonalizationScreenBinding bind(@NonNull View view) {
        // id is reused along the chain: each step overwrites it before its lookup, so when a
        // lookup returns null the variable still holds the ID that failed.
        int id = R.id.add_page;
        TextView addPage = ViewBindings.findChildViewById(view, id);
        if (addPage != null) {
            id = R.id.page_title;
            TextView pageTitle = ViewBindings.findChildViewById(view, id);
            if (pageTitle != null) {
                id = R.id.display_container;
                LinearLayout displayContainer = ViewBindings.findChildViewById(view, id);
                if (displayContainer != null) {
                    id = R.id.display_title;
                    TextView displayTitle = ViewBindings.findChildViewById(view, id);
                    if (displayTitle != null) {
                        id = R.id.display_text;
                        TextView displayText = ViewBindings.findChildViewById(view, id);
                        if (displayText != null) {
                            id = R.id.week_container;
                            LinearLayout weekContainer = ViewBindings.findChildViewById(view, id);
                            if (weekContainer != null) {
                                id = R.id.week_start_text;
                                TextView weekStartText = ViewBindings.findChildViewById(view, id);
                                if (weekStartText != null) {
                                    // The cast needs the bound view to be a LinearLayout; any
                                    // other root type throws ClassCastException here.
                                    return new PersonalizationScreenBinding((LinearLayout) view, addPage,
                                            pageTitle, displayContainer, displayTitle, displayText,
                                            weekContainer, weekStartText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; getResourceName turns the int ID into its full
        // resource name, so a missing week_start_text is reported by that name rather than by a
        // raw number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
