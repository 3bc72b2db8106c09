/*
 * Binds the quick-creation sheet. inflate always inflates detached, adds the view to parent itself
 * if asked, then calls bind. bind looks up eight children in a fixed order and returns once the
 * last is found. The root must be a LinearLayout, and a missing child stops the chain at that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The quick-creation sheet (layout quick_creation_bottom_sheet): title field with its clear icon, assignee, first and second option chips, due-date chip, calendar icon and send button. */
public final class PersonalizationBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText etTaskTitle;

    @NonNull
    public final ImageView clear;

    @NonNull
    public final TextView assigneeOne;

    @NonNull
    public final TextView first;

    @NonNull
    public final TextView second;

    @NonNull
    public final TextView dueDate;

    @NonNull
    public final ImageView calendarIcon;

    @NonNull
    public final ImageView send;

    /**
     * Private, so only bind in this class constructs it. It keeps each of the nine views as given.
     */
    private PersonalizationBinding(@NonNull LinearLayout root, @NonNull EditText etTaskTitle, @NonNull ImageView clear, @NonNull TextView assigneeOne, @NonNull TextView first, @NonNull TextView second, @NonNull TextView dueDate, @NonNull ImageView calendarIcon, @NonNull ImageView send) {
        this.root = root;
        this.etTaskTitle = etTaskTitle;
        this.clear = clear;
        this.assigneeOne = assigneeOne;
        this.first = first;
        this.second = second;
        this.dueDate = dueDate;
        this.calendarIcon = calendarIcon;
        this.send = send;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PersonalizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false; attaching, if asked for, is done by hand below.
        View view = inflater.inflate(R.layout.quick_creation_bottom_sheet, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws a
            // NullPointerException. The view is added before bind runs, so if bind then throws,
            // the view stays in parent.
            parent.addView(view);
        }
        // bind receives the view itself, not parent, so the lookups start at the sheet root.
        return bind(view);
    }

    // Looks up every view of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static PersonalizationBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so the final throw can name the view that was
        // missing.
        int id = R.id.et_task_title;
        EditText etTaskTitle = ViewBindings.findChildViewById(view, id);
        if (etTaskTitle != null) {
            id = R.id.clear;
            ImageView clear = ViewBindings.findChildViewById(view, id);
            if (clear != null) {
                id = R.id.assignee_one;
                TextView assigneeOne = ViewBindings.findChildViewById(view, id);
                if (assigneeOne != null) {
                    id = R.id.first;
                    // first and second are both TextViews and are told apart only by their ids.
                    TextView first = ViewBindings.findChildViewById(view, id);
                    if (first != null) {
                        id = R.id.second;
                        TextView second = ViewBindings.findChildViewById(view, id);
                        if (second != null) {
                            id = R.id.due_date;
                            TextView dueDate = ViewBindings.findChildViewById(view, id);
                            if (dueDate != null) {
                                id = R.id.calendar_icon;
                                ImageView calendarIcon = ViewBindings.findChildViewById(view, id);
                                if (calendarIcon != null) {
                                    id = R.id.send;
                                    ImageView send = ViewBindings.findChildViewById(view, id);
                                    if (send != null) {
                                        // Unchecked cast: a root other than a LinearLayout throws
                                        // ClassCastException after all eight lookups succeed.
                                        return new PersonalizationBinding((LinearLayout) view, etTaskTitle, clear, assigneeOne, first, second, dueDate, calendarIcon, send);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
