/*
 * Reads the recurrence sheet's arguments from a Bundle into a map, and the typed getters cast the
 * values back. Only recurring is required; creation and dueDate fall back to defaults.
 */
package recurrence;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.zoho.mail.task.features.taskdetail.data.Tasks;

import java.util.HashMap;

/** Navigation arguments of the recurrence sheet as RecurringBottomSheetArgs puts them: rule, creation flag, due date. */
public final class TaskRecurringBottomSheetArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static TaskRecurringBottomSheetArgs fromBundle(Bundle bundle) {
        TaskRecurringBottomSheetArgs args = new TaskRecurringBottomSheetArgs();
        bundle.setClassLoader(TaskRecurringBottomSheetArgs.class.getClassLoader());
        // Only the key is checked, not the value, so a recurring key that is present but null
        // passes and getRecurring returns null.
        if (!bundle.containsKey("recurring")) {
            throw new IllegalArgumentException("Required argument \"recurring\" is missing and does not have an android:defaultValue");
        }
        args.arguments.put("recurring", (Tasks.Recurring) bundle.getParcelable("recurring"));
        // Bundle.getBoolean gives false and getLong gives 0 when the key is absent, so fromBundle
        // stores a value the getters can unbox.
        args.arguments.put("creation", bundle.getBoolean("creation"));
        args.arguments.put("dueDate", bundle.getLong("dueDate"));
        return args;
    }

    public Tasks.Recurring getRecurring() {
        return (Tasks.Recurring) arguments.get("recurring");
    }

    public boolean getCreation() {
        return (boolean) arguments.get("creation");
    }

    public long getDueDate() {
        return (long) arguments.get("dueDate");
    }
}
