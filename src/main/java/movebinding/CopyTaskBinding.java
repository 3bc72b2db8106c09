/*
 * Gives typed access to the move-task form's views. inflate builds the layout without attaching it
 * and hands it to bind, which finds the eight children by id and stops at the first missing one.
 * bind then passes the children by position to the private constructor, whose casts turn them into
 * the public fields.
 */
package movebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The move-task form (layout fragment_move_task): title, target group and category, include-comments box. */
public final class CopyTaskBinding implements ViewBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final EditText taskTitleInput;

    @NonNull
    public final TextView errorField;

    @NonNull
    public final TextView groupLabel;

    @NonNull
    public final TextView categoryLabel;

    @NonNull
    public final CheckBox checkBox;

    /**
     * The views array must follow the ids order in bind. For example, index 3 holds
     * task_title_input and is cast to EditText, so reordering one list without the other throws
     * ClassCastException or binds the wrong widget.
     */
    private CopyTaskBinding(@NonNull LinearLayout contentLayout, @NonNull View[] views) {
        this.contentLayout = contentLayout;
        this.closeButton = (ImageView) views[0];
        this.headerTitle = (TextView) views[1];
        this.saveButton = (TextView) views[2];
        this.taskTitleInput = (EditText) views[3];
        this.errorField = (TextView) views[4];
        this.groupLabel = (TextView) views[5];
        this.categoryLabel = (TextView) views[6];
        this.checkBox = (CheckBox) views[7];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return contentLayout;
    }

    @NonNull
    public static CopyTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller adds getRoot
        // to a container itself.
        return bind(inflater.inflate(R.layout.fragment_move_task, parent, false));
    }

    // Looks up every child of the form; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static CopyTaskBinding bind(@NonNull View view) {
        int[] ids = {R.id.close_button, R.id.header_title, R.id.save_button, R.id.task_title_input,
                R.id.error_field, R.id.group_label, R.id.category_label, R.id.check_box};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The inflated root must be a LinearLayout; it becomes contentLayout and is what getRoot
        // returns.
        return new CopyTaskBinding((LinearLayout) view, views);
    }
}
