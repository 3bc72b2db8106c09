/*
 * Binds the reply sheet so callers reach its nine child views through fields: the replied
 * comment's texts, close button, label, list, input and two icons. inflate builds the tree
 * detached, adds it to parent when asked, and calls bind. bind checks each child in a fixed order,
 * nested nine levels deep, and builds the binding only when all are found. Otherwise one shared
 * exception names the first absent view.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The reply sheet (layout category_list_bottom_sheet): the replied comment's name, date and body, close button, mention label and suggestions, reply input, attachment and send icons. */
public final class CategoryListBottomSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final AppCompatTextView labelView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText inputEditText;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final ImageView sendButton;

    /**
     * Private, so every instance comes from bind with all nine views found.
     */
    private CategoryListBottomSheetBinding(@NonNull LinearLayout root, @NonNull TextView nameText,
            @NonNull TextView dateText, @NonNull ImageView closeButton, @NonNull TextView bodyText,
            @NonNull AppCompatTextView labelView, @NonNull RecyclerView recyclerView,
            @NonNull EditText inputEditText, @NonNull ImageView actionIcon, @NonNull ImageView sendButton) {
        this.root = root;
        this.nameText = nameText;
        this.dateText = dateText;
        this.closeButton = closeButton;
        this.bodyText = bodyText;
        this.labelView = labelView;
        this.recyclerView = recyclerView;
        this.inputEditText = inputEditText;
        this.actionIcon = actionIcon;
        this.sendButton = sendButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CategoryListBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the sheet's own root is returned; attachToParent true needs a
        // non-null parent for addView.
        View view = inflater.inflate(R.layout.category_list_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CategoryListBottomSheetBinding bind(@NonNull View view) {
        // id always holds the lookup in progress. For example, if every view up to label_view is
        // found but recycler_view is missing, id is recycler_view's resource when control drops to
        // the throw, and input, action and send are never looked up.
        int id = R.id.name_text;
        TextView nameText = ViewBindings.findChildViewById(view, id);
        if (nameText != null) {
            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(view, id);
            if (dateText != null) {
                id = R.id.close_button;
                ImageView closeButton = ViewBindings.findChildViewById(view, id);
                if (closeButton != null) {
                    id = R.id.body_text;
                    TextView bodyText = ViewBindings.findChildViewById(view, id);
                    if (bodyText != null) {
                        id = R.id.label_view;
                        // The view under label_view must be an AppCompatTextView. The generic
                        // lookup casts at this assignment, so a plain TextView there throws
                        // ClassCastException rather than reaching the null check.
                        AppCompatTextView labelView = ViewBindings.findChildViewById(view, id);
                        if (labelView != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                            if (recyclerView != null) {
                                id = R.id.input_edit_text;
                                EditText inputEditText = ViewBindings.findChildViewById(view, id);
                                if (inputEditText != null) {
                                    id = R.id.action_icon;
                                    ImageView actionIcon = ViewBindings.findChildViewById(view, id);
                                    if (actionIcon != null) {
                                        id = R.id.send_button;
                                        ImageView sendButton = ViewBindings.findChildViewById(view, id);
                                        if (sendButton != null) {
                                            // Reached only with all nine views found; the root
                                            // must be a LinearLayout for this cast.
                                            return new CategoryListBottomSheetBinding((LinearLayout) view, nameText,
                                                    dateText, closeButton, bodyText, labelView, recyclerView,
                                                    inputEditText, actionIcon, sendButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared by every failed lookup; the name comes from whichever id was set last.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
