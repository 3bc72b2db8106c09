/*
 * Inflates the card layout and checks its required children by resource ID in a fixed order,
 * keeping four included rows, a label and a container while checking three other views only for
 * presence. The first absent view stops the nested chain and the method throws with that view's
 * resource name; when all are found the kept views go through the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;

public final class CardLayoutBinding {
    public final RelativeLayout container;
    public final ProgressBinding includedRowA;
    public final ProgressBinding includedRowB;
    public final ProgressBinding includedRowC;
    public final ProgressBinding includedRowD;
    public final TextView label;
    public final ConstraintLayout root;

    /**
     * Parameter order differs from field order: label and container come before includedRowD, so
     * call sites must follow this signature rather than the field list.
     */
    public CardLayoutBinding(ConstraintLayout root, ProgressBinding includedRowA,
                             ProgressBinding includedRowB, ProgressBinding includedRowC,
                             TextView label, RelativeLayout container,
                             ProgressBinding includedRowD) {
        this.root = root;
        this.includedRowA = includedRowA;
        this.includedRowB = includedRowB;
        this.includedRowC = includedRowC;
        this.label = label;
        this.container = container;
        this.includedRowD = includedRowD;
    }

    public static CardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so the returned root is not added to parent; the caller
        // attaches it.
        View view = inflater.inflate(2131558503, parent, false);

        // id is updated before each lookup, so when a check fails and control falls through the
        // nested ifs, id still holds the view that was missing.
        int id = 2131362147;
        // Only presence is checked here; the found view is not kept.
        if ((CardView) ViewBindings.findChildViewById(view, id) != null) {
            id = 2131362230;
            View rowAView = ViewBindings.findChildViewById(view, id);
            if (rowAView != null) {
                // Each included row is wrapped by ProgressBinding.bindRow before the next lookup
                // runs.
                ProgressBinding includedRowA = ProgressBinding.bindRow(rowAView);
                id = 2131362540;
                View rowBView = ViewBindings.findChildViewById(view, id);
                if (rowBView != null) {
                    ProgressBinding includedRowB = ProgressBinding.bindRow(rowBView);
                    id = 2131362675;
                    if ((ShapeableImageView) ViewBindings.findChildViewById(view, id) != null) {
                        id = 2131362829;
                        View rowCView = ViewBindings.findChildViewById(view, id);
                        if (rowCView != null) {
                            ProgressBinding includedRowC = ProgressBinding.bindRow(rowCView);
                            id = 2131363277;
                            TextView label = (TextView) ViewBindings.findChildViewById(view, id);
                            if (label != null) {
                                id = 2131363278;
                                RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                if (container != null) {
                                    // The root is cast only after the label and container exist; a
                                    // root of another type would throw ClassCastException instead
                                    // of the missing-view exception.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    id = 2131363301;
                                    View rowDView = ViewBindings.findChildViewById(view, id);
                                    if (rowDView != null) {
                                        ProgressBinding includedRowD = ProgressBinding.bindRow(rowDView);
                                        id = 2131363379;
                                        // The last required view is checked for presence only;
                                        // reaching the return means every lookup succeeded.
                                        if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                            return new CardLayoutBinding(root,
                                                    includedRowA, includedRowB, includedRowC,
                                                    label, container, includedRowD);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the child with ID 2131362829 is absent, id holds 2131362829 here and its
        // resource name is placed in the message.
        String missingId2 = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

}
