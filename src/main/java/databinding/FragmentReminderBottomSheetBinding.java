/*
 * Binds the reminder sheet: inflate builds the layout and bind finds eleven child views one after
 * another from the root and passes them with the root to a private constructor. Each lookup is
 * followed by its own null check that throws at once, so the first missing view in the written
 * order is the one reported, and a built binding always holds all eleven.
 */
package databinding;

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

/** The reminder sheet (layout fragment_reminder_bottom_sheet): date, time and days-before fields, the channel switches, save and remove. */
public final class FragmentReminderBottomSheetBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LinearLayout dateTimeLayout;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final LinearLayout daysLayout;

    @NonNull
    public final TextView daysText;

    @NonNull
    public final LinearLayout reminderLayout;

    @NonNull
    public final SwitchCompat notificationSwitch;

    @NonNull
    public final SwitchCompat emailSwitch;

    @NonNull
    public final SwitchCompat popupSwitch;

    @NonNull
    public final TextView removeButton;

    @NonNull
    public final TextView saveButton;

    /**
     * Private and called only from bind, so every field is set from a view bind has already
     * checked.
     */
    private FragmentReminderBottomSheetBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout dateTimeLayout, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull LinearLayout daysLayout, @NonNull TextView daysText, @NonNull LinearLayout reminderLayout, @NonNull SwitchCompat notificationSwitch, @NonNull SwitchCompat emailSwitch, @NonNull SwitchCompat popupSwitch, @NonNull TextView removeButton, @NonNull TextView saveButton) {
        this.coordinatorLayout = coordinatorLayout;
        this.dateTimeLayout = dateTimeLayout;
        this.dateText = dateText;
        this.timeText = timeText;
        this.daysLayout = daysLayout;
        this.daysText = daysText;
        this.reminderLayout = reminderLayout;
        this.notificationSwitch = notificationSwitch;
        this.emailSwitch = emailSwitch;
        this.popupSwitch = popupSwitch;
        this.removeButton = removeButton;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    @NonNull
    public static FragmentReminderBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so its layout params fit the parent; a true
        // attachToParent with a null parent throws at addView.
        View view = inflater.inflate(R.layout.fragment_reminder_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentReminderBottomSheetBinding bind(@NonNull View view) {
        // Declared once and reassigned before each lookup, so the message built in each failing
        // branch names the id just tried.
        int id;
        id = R.id.date_time_layout;
        // Every lookup, including the text views, starts from the root view passed in, not from a
        // container such as dateTimeLayout.
        LinearLayout dateTimeLayout = ViewBindings.findChildViewById(view, id);
        if (dateTimeLayout == null) {
            // getResourceName converts the numeric id to its package:type/entry name for the
            // message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.date_text;
        TextView dateText = ViewBindings.findChildViewById(view, id);
        // Lookups stop at the first gap: a layout missing both date_text and save_button reports
        // only date_text, and save_button is never searched.
        if (dateText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.time_text;
        TextView timeText = ViewBindings.findChildViewById(view, id);
        if (timeText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The days-before row and its text follow the date and time fields in the check order.
        id = R.id.days_layout;
        LinearLayout daysLayout = ViewBindings.findChildViewById(view, id);
        if (daysLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.days_text;
        TextView daysText = ViewBindings.findChildViewById(view, id);
        if (daysText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // reminderLayout is checked before the three switches, so its absence is reported even
        // when switches are also missing.
        id = R.id.reminder_layout;
        LinearLayout reminderLayout = ViewBindings.findChildViewById(view, id);
        if (reminderLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.notification_switch;
        // The three channel switches are checked in the order notification, email, popup; each is
        // held as a SwitchCompat, so a view of another type with this id fails at the assignment
        // with ClassCastException.
        SwitchCompat notificationSwitch = ViewBindings.findChildViewById(view, id);
        if (notificationSwitch == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.email_switch;
        SwitchCompat emailSwitch = ViewBindings.findChildViewById(view, id);
        if (emailSwitch == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.popup_switch;
        SwitchCompat popupSwitch = ViewBindings.findChildViewById(view, id);
        if (popupSwitch == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.remove_button;
        // The remove and save texts are checked last, so they are reported only if everything
        // before them was found.
        TextView removeButton = ViewBindings.findChildViewById(view, id);
        if (removeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.save_button;
        TextView saveButton = ViewBindings.findChildViewById(view, id);
        if (saveButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root is cast to CoordinatorLayout; a layout whose root is another type fails here
        // after all eleven lookups passed.
        return new FragmentReminderBottomSheetBinding((CoordinatorLayout) view, dateTimeLayout, dateText, timeText, daysLayout, daysText, reminderLayout, notificationSwitch, emailSwitch, popupSwitch, removeButton, saveButton);
    }
}
