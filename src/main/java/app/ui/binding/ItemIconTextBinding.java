/*
 * Inflates a row with a title, an icon and an arrow, requiring all three before building the
 * binding and otherwise throwing with the first absent view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemIconTextBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView arrow;
    public final AppCompatImageView icon;
    public final MaterialTextView title;

    /**
     * Takes icon before title; the two constructors differ in parameter types, so passing a
     * MaterialTextView second selects the other one.
     */
    public ItemIconTextBinding(ConstraintLayout root, AppCompatImageView icon,
                               MaterialTextView title, AppCompatImageView arrow) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.arrow = arrow;
    }

    /**
     * Called by inflate; both constructors set the same four fields.
     */
    public ItemIconTextBinding(ConstraintLayout root, MaterialTextView title,
                               AppCompatImageView icon, AppCompatImageView arrow) {
        this.root = root;
        this.title = title;
        this.icon = icon;
        this.arrow = arrow;
    }

    public static ItemIconTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(2131558457, parent, false);

        // id is reassigned before each lookup so the failure path reports the absent view, for
        // example 2131362940 when the title exists but the icon does not.
        int id = 2131362152;
        MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = 2131362940;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = 2131363363;
                AppCompatImageView arrow = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (arrow != null) {
                    // The inflated root is cast only on success; since attachToParent was false,
                    // the caller adds it to parent.
                    return new ItemIconTextBinding((ConstraintLayout) view, title, icon, arrow);
                }
            }
        }
        String missingId2 = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

}
