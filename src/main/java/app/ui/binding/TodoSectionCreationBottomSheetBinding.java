package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import com.zoho.mail.task.R;

/** The section and status creation sheets (layout todo_section_creation_bottom_sheet): title, name field, length warning, colour grid and create button. */
public final class TodoSectionCreationBottomSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView autoMetadata;

    @NonNull
    public final TextInputEditText removeDao;

    @NonNull
    public final TextView doneText;

    @NonNull
    public final RecyclerView attachmentDao;

    @NonNull
    public final MaterialTextView feedbackDao;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * non-null.
     */
    private TodoSectionCreationBottomSheetBinding(@NonNull LinearLayout root, @NonNull TextView autoMetadata,
            @NonNull TextInputEditText removeDao, @NonNull TextView doneText, @NonNull RecyclerView attachmentDao,
            @NonNull MaterialTextView feedbackDao) {
        this.root = root;
        this.autoMetadata = autoMetadata;
        this.removeDao = removeDao;
        this.doneText = doneText;
        this.attachmentDao = attachmentDao;
        this.feedbackDao = feedbackDao;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passing false for attachToRoot leaves the new view detached. The parent, when given, only
     * supplies layout parameters, and the caller adds getRoot() to a container.
     */
    @NonNull
    public static TodoSectionCreationBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.todo_section_creation_bottom_sheet, parent, false));
    }

    @NonNull
    public static TodoSectionCreationBottomSheetBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup, so after the first failed lookup it still
        // holds that view's id. The exception therefore names the first missing child: when the
        // title and input exist but the limit text does not, it names section_name_limit_text.
        int id = R.id.section_sheet_title;
        TextView autoMetadata = ViewBindings.findChildViewById(view, id);
        if (autoMetadata != null) {
            id = R.id.section_name_input;
            TextInputEditText removeDao = ViewBindings.findChildViewById(view, id);
            if (removeDao != null) {
                id = R.id.section_name_limit_text;
                TextView doneText = ViewBindings.findChildViewById(view, id);
                if (doneText != null) {
                    id = R.id.section_color_list;
                    RecyclerView attachmentDao = ViewBindings.findChildViewById(view, id);
                    if (attachmentDao != null) {
                        id = R.id.section_create_button;
                        MaterialTextView feedbackDao = ViewBindings.findChildViewById(view, id);
                        if (feedbackDao != null) {
                            // The root is cast without a check, so bind must receive the layout's
                            // LinearLayout root; any other view type throws ClassCastException.
                            return new TodoSectionCreationBottomSheetBinding((LinearLayout) view, autoMetadata,
                                    removeDao, doneText, attachmentDao, feedbackDao);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
