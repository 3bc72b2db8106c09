/*
 * Holds typed references to the seven views of the group creation layout, so callers reach them
 * without repeated lookups. inflate builds the view tree from R.layout.group_creation, optionally
 * adds it to a parent, then hands it to bind. bind resolves each child id in a fixed order and
 * either returns a filled instance or throws. All fields are final and set once in the private
 * constructor, so an instance exists only when every view was found.
 */
package databinding;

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

import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** The group creation sheet (layout group_creation): close, cancel and save, title and description fields, error text. */
public final class GroupCreationBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final TextView cancelTextView;

    @NonNull
    public final TextView groupSaveTextView;

    @NonNull
    public final EditText groupTitleEditText;

    @NonNull
    public final EditText groupDescriptionEditText;

    @NonNull
    public final MaterialTextView errorTextView;

    private GroupCreationBinding(@NonNull LinearLayout root, @NonNull ImageView closeImageView,
            @NonNull TextView cancelTextView, @NonNull TextView groupSaveTextView,
            @NonNull EditText groupTitleEditText, @NonNull EditText groupDescriptionEditText,
            @NonNull MaterialTextView errorTextView) {
        this.root = root;
        this.closeImageView = closeImageView;
        this.cancelTextView = cancelTextView;
        this.groupSaveTextView = groupSaveTextView;
        this.groupTitleEditText = groupTitleEditText;
        this.groupDescriptionEditText = groupDescriptionEditText;
        this.errorTextView = errorTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GroupCreationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root with the parent's layout
        // params without attaching it. Attaching is done separately below, so bind always receives
        // the detached root. When attachToParent is true, parent must be non-null, because addView
        // is called on it.
        View view = inflater.inflate(R.layout.group_creation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static GroupCreationBinding bind(@NonNull View view) {
        int id;
        // The labeled block gathers the lookups. Each missing view breaks out with id still set to
        // the one just tried, so the code after the block knows which view failed. For example, if
        // the cancel text is absent, id equals R.id.cancelTextView at the break and the message
        // names that resource.
        missingId: {
            id = R.id.closeImageView;
            ImageView closeImageView = ViewBindings.findChildViewById(view, id);
            if (closeImageView == null) {
                break missingId;
            }
            id = R.id.cancelTextView;
            TextView cancelTextView = ViewBindings.findChildViewById(view, id);
            if (cancelTextView == null) {
                break missingId;
            }
            id = R.id.groupSaveTextView;
            TextView groupSaveTextView = ViewBindings.findChildViewById(view, id);
            if (groupSaveTextView == null) {
                break missingId;
            }
            id = R.id.groupTitleEditText;
            EditText groupTitleEditText = ViewBindings.findChildViewById(view, id);
            if (groupTitleEditText == null) {
                break missingId;
            }
            id = R.id.groupDescriptionEditText;
            EditText groupDescriptionEditText = ViewBindings.findChildViewById(view, id);
            if (groupDescriptionEditText == null) {
                break missingId;
            }
            id = R.id.errorTextView;
            MaterialTextView errorTextView = ViewBindings.findChildViewById(view, id);
            if (errorTextView == null) {
                break missingId;
            }
            // Reached only after all six lookups succeed. The cast requires the inflated root to
            // be a LinearLayout; any other root type throws a ClassCastException here.
            return new GroupCreationBinding((LinearLayout) view, closeImageView, cancelTextView,
                    groupSaveTextView, groupTitleEditText, groupDescriptionEditText, errorTextView);
        }
        // The label and this local share the name missingId; Java keeps labels and variables in
        // separate namespaces, so they do not clash.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
