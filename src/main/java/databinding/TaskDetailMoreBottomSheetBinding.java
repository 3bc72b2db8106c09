/*
 * Gives typed access to the task_detail_more_bottom_sheet layout: a LinearLayout root plus
 * thirteen children, three of them SwitchMaterial, one a TextView and nine plain Views. Both
 * inflate overloads end in bind, which resolves each child through the find helper instead of
 * nested null checks. The first missing child aborts construction with a NullPointerException
 * naming its resource, so a built holder has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zoho.mail.task.R;

/** The task detail's more-options sheet (layout task_detail_more_bottom_sheet): its action rows, dividers and the comments, invites and watch switches. */
public final class TaskDetailMoreBottomSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * This and the other View-typed fields carry no widget type, so callers must cast them before
     * using widget methods; bind does not check their runtime classes.
     */
    @NonNull
    public final View nothingselected;

    @NonNull
    public final View parenttext;

    @NonNull
    public final View watchtext;

    @NonNull
    public final View parentlayout;

    @NonNull
    public final View time;

    @NonNull
    public final TextView subTaskTV;

    @NonNull
    public final View optionText;

    @NonNull
    public final View nothanks;

    @NonNull
    public final View subtaskLayout;

    @NonNull
    public final View parentdiv;

    @NonNull
    public final SwitchMaterial fithestask;

    @NonNull
    public final SwitchMaterial leave;

    @NonNull
    public final SwitchMaterial fiveday;

    private TaskDetailMoreBottomSheetBinding(@NonNull LinearLayout contentLayout, @NonNull View nothingselected,
            @NonNull View parenttext, @NonNull View watchtext, @NonNull View parentlayout, @NonNull View time,
            @NonNull TextView subTaskTV, @NonNull View optionText, @NonNull View nothanks,
            @NonNull View subtaskLayout, @NonNull View parentdiv, @NonNull SwitchMaterial fithestask,
            @NonNull SwitchMaterial leave, @NonNull SwitchMaterial fiveday) {
        this.contentLayout = contentLayout;
        this.nothingselected = nothingselected;
        this.parenttext = parenttext;
        this.watchtext = watchtext;
        this.parentlayout = parentlayout;
        this.time = time;
        this.subTaskTV = subTaskTV;
        this.optionText = optionText;
        this.nothanks = nothanks;
        this.subtaskLayout = subtaskLayout;
        this.parentdiv = parentdiv;
        this.fithestask = fithestask;
        this.leave = leave;
        this.fiveday = fiveday;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return contentLayout;
    }

    @NonNull
    public static TaskDetailMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and never attaches, so the root gets no LayoutParams from its XML
        // layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskDetailMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached. When attachToParent is true, addView dereferences
        // parent, so a parent must be given then.
        View view = inflater.inflate(R.layout.task_detail_more_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TaskDetailMoreBottomSheetBinding bind(@NonNull View view) {
        // Java evaluates arguments left to right. The root cast therefore runs first, and the
        // lookups follow in argument order; the first missing id is the one reported, and later
        // ids are never searched.
        return new TaskDetailMoreBottomSheetBinding((LinearLayout) view,
                find(view, R.id.nothingselected), find(view, R.id.parenttext), find(view, R.id.watchtext),
                find(view, R.id.parentlayout), find(view, R.id.time), find(view, R.id.sub_task_t_v),
                find(view, R.id.option_text), find(view, R.id.nothanks), find(view, R.id.subtask_layout),
                find(view, R.id.parentdiv), find(view, R.id.fithestask), find(view, R.id.leave),
                find(view, R.id.fiveday));
    }

    @NonNull
    private static <T extends View> T find(@NonNull View view, int id) {
        // T is inferred from the constructor parameter at each call site. Because generics are
        // erased, a view of the wrong class is not caught here; it fails with ClassCastException
        // back in bind, where it is passed to a TextView or SwitchMaterial parameter.
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return found;
    }
}
