/*
 * Wraps the inflated copy-task layout so screens reach its views through typed fields instead of
 * repeated lookups. inflate builds the view tree without attaching it and hands it to bind. bind
 * finds the eight children by id in a fixed order and passes them as an array to the private
 * constructor, which reads the array by position. The id order in bind and the indices in the
 * constructor must therefore agree.
 */
package viewbinding;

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

/** The copy-task form (layout fragment_copy_task): title, target group and category, include-comments box. */
public final class CopyTaskBinding implements ViewBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView moreAction;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final EditText titleInput;

    @NonNull
    public final TextView errorField;

    @NonNull
    public final TextView groupValue;

    @NonNull
    public final TextView categoryValue;

    @NonNull
    public final CheckBox checkBox;

    /**
     * Index i matches position i of bind's ids array, so views[6] must be the check box and
     * views[7] the save button; a mismatch makes a cast throw ClassCastException.
     */
    private CopyTaskBinding(@NonNull LinearLayout container, @NonNull View[] views) {
        this.container = container;
        this.iconImage = (ImageView) views[0];
        this.moreAction = (ImageView) views[1];
        this.titleInput = (EditText) views[2];
        this.errorField = (TextView) views[3];
        this.groupValue = (TextView) views[4];
        this.categoryValue = (TextView) views[5];
        this.checkBox = (CheckBox) views[6];
        this.saveButton = (TextView) views[7];
    }

    /**
     * Returns the form's outer LinearLayout, which the screen attaches or returns as its content.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return container;
    }

    @NonNull
    public static CopyTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params; the caller must add
        // getRoot() to a container itself.
        return bind(inflater.inflate(R.layout.fragment_copy_task, parent, false));
    }

    // Looks up every child of the form; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static CopyTaskBinding bind(@NonNull View view) {
        int[] ids = {R.id.icon_image, R.id.more_action, R.id.title_input, R.id.error_field,
                R.id.group_value, R.id.category_value, R.id.check_box, R.id.save_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The search covers only view's descendants, so the view passed in must be the
            // layout's root.
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The cast requires the layout's root to be a LinearLayout; binding any other view throws
        // ClassCastException.
        return new CopyTaskBinding((LinearLayout) view, views);
    }
}
