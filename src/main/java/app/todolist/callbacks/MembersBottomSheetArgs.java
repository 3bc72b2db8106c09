/*
 * Reads the single required boolean "showDelete" from a navigation Bundle into a raw HashMap and
 * exposes it through a typed getter. equals, hashCode and toString all read the value back through
 * that getter, so they rely on the map already holding the key, as fromBundle ensures.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavArgs;

public final class MembersBottomSheetArgs implements NavArgs {
    public final HashMap values = new HashMap();

    /**
     * Throws IllegalArgumentException when ErrorNotifier.containsArgument reports the key as
     * absent; otherwise the boolean is boxed into the map and the new instance is returned.
     */
    public static MembersBottomSheetArgs fromBundle(Bundle bundle) {
        MembersBottomSheetArgs __result = new MembersBottomSheetArgs();
        if (ErrorNotifier.containsArgument(bundle, "showDelete", MembersBottomSheetArgs.class)) {
            boolean showDelete = bundle.getBoolean("showDelete");
            __result.values.put("showDelete", showDelete);
            return __result;
        } else {
            throw new IllegalArgumentException("Required argument \"showDelete\" is missing and does not have an android:defaultValue");
        }
    }

    public final boolean getShowDelete() {
        return (Boolean)this.values.get("showDelete");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            MembersBottomSheetArgs that = (MembersBottomSheetArgs)object;
            // Key presence is compared before the values, so the unboxing getter is only reached
            // once both maps agree on the key.
            if (this.values.containsKey("showDelete") != that.values.containsKey("showDelete")) {
                return false;
            } else {
                return this.getShowDelete() == that.getShowDelete();
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Maps true to 1 and false to 0, so the final hash is 32 for true and 31 for false.
        final int getShowDeleteResult = this.getShowDelete() ? 1 : 0;
        result = 31 * result + getShowDeleteResult;
        return result;
    }

    @Override
    public String toString() {
        return "MembersBottomSheetArgs{showDelete=" + this.getShowDelete() + "}";
    }
}
