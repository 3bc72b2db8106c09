/*
 * Inflates a list screen and resolves ten required children by resource ID in order, keeping a
 * title, list, button, divider, input layout, text view and two included bindings, and checking
 * two more only for presence. Any absent view ends the chain and the method throws naming that
 * view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import includes.HeaderBinding;
import includes.ProgressBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerLayoutBinding {
    public final ImageButton button;
    public final TextInputLayout inputLayout;
    public final CoordinatorLayout root;
    public final RecyclerView recycler;
    public final MaterialTextView title;
    public final TextView textView;
    /**
     * Built from an included view found by ID, as is includedRow.
     */
    public final HeaderBinding includedDivider;
    public final MaterialDivider divider;
    public final ProgressBinding includedRow;

    public RecyclerLayoutBinding(CoordinatorLayout root, MaterialTextView title, RecyclerView recycler,
                                 ImageButton button, MaterialDivider divider, TextInputLayout inputLayout,
                                 HeaderBinding includedDivider, TextView textView, ProgressBinding includedRow) {
        this.root = root;
        this.title = title;
        this.recycler = recycler;
        this.button = button;
        this.divider = divider;
        this.inputLayout = inputLayout;
        this.includedDivider = includedDivider;
        this.textView = textView;
        this.includedRow = includedRow;
    }

    public static RecyclerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false; the caller must attach the returned root to parent.
        View view = inflater.inflate(2131558491, parent, false);

        // id is reassigned before each lookup, so a failing check leaves it holding the absent
        // view's ID for the message at the end.
        int id = 2131362127;
        MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(view, id);
        if (title != null) {
            // Cast right after the first check passes; a root that is not a CoordinatorLayout
            // throws ClassCastException rather than the missing-view exception.
            CoordinatorLayout root = (CoordinatorLayout) view;
            id = 2131362151;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recycler != null) {
                id = 2131362175;
                ImageButton button = (ImageButton) ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    id = 2131362219;
                    // Checked only for presence and not kept in the binding.
                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) != null) {
                        id = 2131362393;
                        MaterialDivider divider = (MaterialDivider) ViewBindings.findChildViewById(view, id);
                        if (divider != null) {
                            id = 2131362401;
                            // Also presence-only; this text view is not stored.
                            if ((MaterialTextView) ViewBindings.findChildViewById(view, id) != null) {
                                id = 2131362427;
                                TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                if (inputLayout != null) {
                                    id = 2131362452;
                                    View dividerView = ViewBindings.findChildViewById(view, id);
                                    if (dividerView != null) {
                                        // The included view is handed to HeaderBinding.bind, and
                                        // the result becomes includedDivider.
                                        HeaderBinding includedDivider = HeaderBinding.bind(dividerView);
                                        id = 2131362840;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView != null) {
                                            id = 2131362964;
                                            View rowView = ViewBindings.findChildViewById(view, id);
                                            if (rowView != null) {
                                                // ProgressBinding here is the imported includes
                                                // type, which takes precedence over a same-package
                                                // class of that name; it is bound with bind, not
                                                // bindRow.
                                                ProgressBinding includedRow = ProgressBinding.bind(rowView);
                                                return new RecyclerLayoutBinding(root, title, recycler, button,
                                                        divider, inputLayout, includedDivider, textView, includedRow);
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
        // Example: with title, recycler and button present but the view with ID 2131362219 absent,
        // id is 2131362219 here and its name goes into the exception.
        String missingId2 = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

}
