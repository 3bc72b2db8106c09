/*
 * Reads the two arguments of the all-tasks screen, an int position and a boolean showDelete, from
 * a navigation Bundle into a map and serves them through unboxing getters. fromBundle requires
 * both keys and throws IllegalArgumentException otherwise. equals, hashCode and toString compare
 * and print the same two values.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavArgs;

/**
 * Receiving-side argument holder. Only fromBundle fills its map, in the code shown.
 */
public final class ShowAllTasksScreenArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Both arguments are primitives, so only presence is checked, with no null check. position is
     * tested through ErrorNotifier.containsKey and showDelete through the bundle directly.
     */
    public static ShowAllTasksScreenArgs fromBundle(Bundle bundle) {
        ShowAllTasksScreenArgs showAllTasksScreenArgs;
        if (ErrorNotifier.containsKey(bundle, "position", ShowAllTasksScreenArgs.class)) {
            showAllTasksScreenArgs = new ShowAllTasksScreenArgs();
            int i = bundle.getInt("position");
            HashMap hashMap = showAllTasksScreenArgs.arguments;
            hashMap.put("position", Integer.valueOf(i));
            if (bundle.containsKey("showDelete")) {
                hashMap.put("showDelete", Boolean.valueOf(bundle.getBoolean("showDelete")));
            } else {
                throw new IllegalArgumentException("Required argument \"showDelete\" is missing and does not have an android:defaultValue");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue");
        }
        return showAllTasksScreenArgs;
    }

    /**
     * Unboxes the stored Integer, so the key must be present, which fromBundle guarantees.
     */
    public final int getPosition() {
        return ((Integer) this.arguments.get("position")).intValue();
    }

    public final boolean getShowDelete() {
        return ((Boolean) this.arguments.get("showDelete")).booleanValue();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ShowAllTasksScreenArgs.class == obj.getClass()) {
            ShowAllTasksScreenArgs showAllTasksScreenArgs = (ShowAllTasksScreenArgs) obj;
            // The presence of each key must match before its value is compared. Because the
            // getters unbox, these comparisons assume both maps were filled by fromBundle.
            if (this.arguments.containsKey("position") != showAllTasksScreenArgs.arguments.containsKey("position") || getPosition() != showAllTasksScreenArgs.getPosition() || this.arguments.containsKey("showDelete") != showAllTasksScreenArgs.arguments.containsKey("showDelete") || getShowDelete() != showAllTasksScreenArgs.getShowDelete()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // For position 2 and showDelete true: (2 + 31) * 31 + 1 = 1024.
        return ((getPosition() + 31) * 31) + (getShowDelete() ? 1 : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ShowAllTasksScreenArgs{position=");
        sb.append(getPosition());
        sb.append(", showDelete=");
        sb.append(getShowDelete());
        sb.append("}");
        return sb.toString();
    }
}
