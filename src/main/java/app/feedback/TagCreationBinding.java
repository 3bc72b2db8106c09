/*
 * Holds typed references to the views of the tag_creation layout. inflate builds the layout and
 * then hands it to bind. bind looks up the title, name field, list and save button in that order.
 * The first one that is missing stops the lookup and throws a NullPointerException naming that id.
 * The root view must be a LinearLayout.
 */
package app.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The tag creation sheet (layout tag_creation): title, name field, colour grid and save button. */
public final class TagCreationBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView enterTagTitleText;

    @NonNull
    public final EditText tagNameEditText;

    @NonNull
    public final RecyclerView tagRecyclerView;

    @NonNull
    public final TextView tagSaveTextView;

    /**
     * Private, so instances are made only by bind once every view is found.
     */
    private TagCreationBinding(@NonNull LinearLayout root, @NonNull TextView enterTagTitleText,
            @NonNull EditText tagNameEditText, @NonNull RecyclerView tagRecyclerView,
            @NonNull TextView tagSaveTextView) {
        this.root = root;
        this.enterTagTitleText = enterTagTitleText;
        this.tagNameEditText = tagNameEditText;
        this.tagRecyclerView = tagRecyclerView;
        this.tagSaveTextView = tagSaveTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TagCreationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the layout root and not the parent.
        View view = inflater.inflate(R.layout.tag_creation, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws a NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TagCreationBinding bind(@NonNull View view) {
        // Holds the id of the last lookup, so the error message names the view that was missing.
        int id;
        // Any break leaves this labelled block and reaches the throw below.
        missingId: {
            id = R.id.enterTagTitleText;
            TextView enterTagTitleText = ViewBindings.findChildViewById(view, id);
            if (enterTagTitleText == null) {
                break missingId;
            }
            id = R.id.tagNameEditText;
            EditText tagNameEditText = ViewBindings.findChildViewById(view, id);
            if (tagNameEditText == null) {
                break missingId;
            }
            id = R.id.tagRecyclerView;
            RecyclerView tagRecyclerView = ViewBindings.findChildViewById(view, id);
            if (tagRecyclerView == null) {
                break missingId;
            }
            id = R.id.tagSaveTextView;
            TextView tagSaveTextView = ViewBindings.findChildViewById(view, id);
            if (tagSaveTextView == null) {
                break missingId;
            }
            // If the root is not a LinearLayout, this cast throws ClassCastException.
            return new TagCreationBinding((LinearLayout) view, enterTagTitleText, tagNameEditText,
                    tagRecyclerView, tagSaveTextView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
