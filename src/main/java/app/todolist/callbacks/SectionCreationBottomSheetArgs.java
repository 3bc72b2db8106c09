/*
 * Unpacks the required, non-null String "groupId" from a navigation Bundle into a raw HashMap, and
 * a typed getter casts it back. Equality, hashing and the string form are all built on that
 * getter, so two instances made from bundles with the same id compare equal.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavArgs;

public final class SectionCreationBottomSheetArgs implements NavArgs {
    public final HashMap values = new HashMap();

    /**
     * Fails in two ways, both with IllegalArgumentException: the key is reported missing by
     * ErrorNotifier.containsArgument, or it is present but holds null. Only a non-null id reaches
     * the map.
     */
    public static SectionCreationBottomSheetArgs fromBundle(Bundle bundle) {
        SectionCreationBottomSheetArgs __result = new SectionCreationBottomSheetArgs();
        if (ErrorNotifier.containsArgument(bundle, "groupId", SectionCreationBottomSheetArgs.class)) {
            String groupId = bundle.getString("groupId");
            if (groupId == null) {
                throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
            } else {
                __result.values.put("groupId", groupId);
                return __result;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
    }

    public final String getGroupId() {
        return (String)this.values.get("groupId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            SectionCreationBottomSheetArgs that = (SectionCreationBottomSheetArgs)object;
            // Key presence is compared first, so a map holding the key mapped to null differs from
            // one lacking the key, even though both getters return null.
            if (this.values.containsKey("groupId") != that.values.containsKey("groupId")) {
                return false;
            } else {
                return this.getGroupId() != null ? this.getGroupId().equals(that.getGroupId()) : that.getGroupId() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null value contributes 0, so the hash is 31 + groupId.hashCode(); for "a", whose hash
        // is 97, that gives 128.
        result = 31 * result + (this.getGroupId() != null ? this.getGroupId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SectionCreationBottomSheetArgs{groupId=" + this.getGroupId() + "}";
    }
}
