/*
 * Gives typed access to the custom reminder sheet's views. inflate builds the layout detached,
 * optionally adds it to a parent, and passes it to bind. bind finds seven children in a fixed
 * order and throws on the first one missing, and the inflated view itself becomes root. All eight
 * fields are fixed at construction.
 */
package reminder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The custom reminder sheet (layout custom_reminder_bottom_sheet): date and time values, the two reminder switches and the custom action. */
public final class ReminderSheetBinding implements ViewBinding {

    /**
     * The inflated view itself, cast to CoordinatorLayout; getRoot returns it.
     */
    @NonNull
    public final CoordinatorLayout root;

    /**
     * sheetRoot and contentLayout are containers found under root; neither is the root itself.
     */
    @NonNull
    public final LinearLayout sheetRoot;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView dateValue;

    @NonNull
    public final TextView timeValue;

    /**
     * The two switches are found independently; bind neither sets nor reads their checked state.
     */
    @NonNull
    public final SwitchCompat switchFirst;

    @NonNull
    public final SwitchCompat switchSecond;

    @NonNull
    public final TextView customValue;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument for null.
     */
    private ReminderSheetBinding(@NonNull CoordinatorLayout root, @NonNull LinearLayout sheetRoot, @NonNull LinearLayout contentLayout, @NonNull TextView dateValue, @NonNull TextView timeValue, @NonNull SwitchCompat switchFirst, @NonNull SwitchCompat switchSecond, @NonNull TextView customValue) {
        this.root = root;
        this.sheetRoot = sheetRoot;
        this.contentLayout = contentLayout;
        this.dateValue = dateValue;
        this.timeValue = timeValue;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
        this.customValue = customValue;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReminderSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then adding the view by hand keeps the inflated root as
        // the returned view, so bind receives the CoordinatorLayout. When attachToParent is true,
        // parent must be non-null for addView.
        View view = inflater.inflate(R.layout.custom_reminder_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ReminderSheetBinding bind(@NonNull View view) {
        // id is reused across the lookups, so each failure message names exactly the resource that
        // was missing. The lookups run in field order, so the first absent view in that order is
        // the one reported.
        int id;
        id = R.id.sheet_root;
        // findChildViewById searches the root's descendants, not the root itself.
        LinearLayout sheetRoot = ViewBindings.findChildViewById(view, id);
        if (sheetRoot == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.content_layout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.date_value;
        TextView dateValue = ViewBindings.findChildViewById(view, id);
        if (dateValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.time_value;
        TextView timeValue = ViewBindings.findChildViewById(view, id);
        if (timeValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.switch_first;
        SwitchCompat switchFirst = ViewBindings.findChildViewById(view, id);
        if (switchFirst == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.switch_second;
        SwitchCompat switchSecond = ViewBindings.findChildViewById(view, id);
        if (switchSecond == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.custom_value;
        TextView customValue = ViewBindings.findChildViewById(view, id);
        if (customValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root must be a CoordinatorLayout; otherwise this cast throws ClassCastException even
        // after every lookup has succeeded.
        return new ReminderSheetBinding((CoordinatorLayout) view, sheetRoot, contentLayout, dateValue, timeValue, switchFirst, switchSecond, customValue);
    }
}
