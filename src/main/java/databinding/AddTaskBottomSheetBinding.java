/*
 * Gives the quick-creation sheet typed access to its seven child views so callers avoid repeated
 * lookups. inflate builds the tree detached, optionally adds it to parent, then delegates to bind.
 * bind looks each child up in a fixed order and throws on the first one missing. The private
 * constructor only stores what bind found, so a binding exists only once every view is present.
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

import com.zoho.mail.task.R;

/** The widget's quick-creation sheet (layout add_task_bottom_sheet): title field with its clear icon, group chip, two preset chips, date chip and the options button. */
public final class AddTaskBottomSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText titleInput;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final TextView groupChip;

    @NonNull
    public final TextView firstChip;

    @NonNull
    public final TextView secondChip;

    @NonNull
    public final TextView dateChip;

    @NonNull
    public final ImageView optionsButton;

    /**
     * Private, so every instance comes from bind and holds seven views that were all found.
     */
    private AddTaskBottomSheetBinding(@NonNull LinearLayout root, @NonNull EditText titleInput, @NonNull ImageView clearIcon, @NonNull TextView groupChip, @NonNull TextView firstChip, @NonNull TextView secondChip, @NonNull TextView dateChip, @NonNull ImageView optionsButton) {
        this.root = root;
        this.titleInput = titleInput;
        this.clearIcon = clearIcon;
        this.groupChip = groupChip;
        this.firstChip = firstChip;
        this.secondChip = secondChip;
        this.dateChip = dateChip;
        this.optionsButton = optionsButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AddTaskBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the sheet's own root comes back; attachToParent true then
        // requires a non-null parent for addView.
        View view = inflater.inflate(R.layout.add_task_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every view of the sheet; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static AddTaskBottomSheetBinding bind(@NonNull View view) {
        // id always names the lookup in progress, so a failure falls out of the nested ifs with it
        // still set. For example, with clear_icon and group_chip found but first_chip missing, the
        // message names first_chip and the last three lookups never run.
        int id = R.id.title_input;
        EditText titleInput = ViewBindings.findChildViewById(view, id);
        if (titleInput != null) {
            id = R.id.clear_icon;
            ImageView clearIcon = ViewBindings.findChildViewById(view, id);
            if (clearIcon != null) {
                id = R.id.group_chip;
                TextView groupChip = ViewBindings.findChildViewById(view, id);
                if (groupChip != null) {
                    id = R.id.first_chip;
                    TextView firstChip = ViewBindings.findChildViewById(view, id);
                    if (firstChip != null) {
                        id = R.id.second_chip;
                        TextView secondChip = ViewBindings.findChildViewById(view, id);
                        if (secondChip != null) {
                            id = R.id.date_chip;
                            TextView dateChip = ViewBindings.findChildViewById(view, id);
                            if (dateChip != null) {
                                id = R.id.options_button;
                                ImageView optionsButton = ViewBindings.findChildViewById(view, id);
                                if (optionsButton != null) {
                                    // Reached only when all seven lookups succeeded; a root other
                                    // than a LinearLayout throws ClassCastException.
                                    return new AddTaskBottomSheetBinding((LinearLayout) view, titleInput, clearIcon, groupChip, firstChip, secondChip, dateChip, optionsButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
