/*
 * Holds navigation arguments for a bottom sheet, with one required string, groupId, kept in a raw
 * map. Only fromBundle fills the map, so a no-arg instance has no groupId and getGroupId returns
 * null for it. Equality, hashing and the string form all depend on that one key.
 */
package app.creation.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class CreationGroupBottomsheetArgs implements androidx.navigation.NavArgs {
public final HashMap arguments = new HashMap();

public CreationGroupBottomsheetArgs() {
}

@SuppressWarnings("unchecked")
public static CreationGroupBottomsheetArgs fromBundle(Bundle bundle) {
    CreationGroupBottomsheetArgs __result = new CreationGroupBottomsheetArgs();
    // Sets this class's loader on the bundle before any value is read from it.
    bundle.setClassLoader(CreationGroupBottomsheetArgs.class.getClassLoader());
    if (bundle.containsKey("groupId")) {
        String groupId;
        groupId = bundle.getString("groupId");
        // A key mapped to null is rejected just like a missing key, so an instance from fromBundle
        // always holds a non-null groupId.
        if (groupId == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("groupId", groupId);
    } else {
        throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }
    return __result;
}

public String getGroupId() {
    return (String) arguments.get("groupId");
}

@SuppressWarnings("unchecked")
@Override
public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CreationGroupBottomsheetArgs that = (CreationGroupBottomsheetArgs) object;
    // Presence is compared first, so a map lacking the key never equals one holding it, even when
    // both report a null groupId.
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
        return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
        return false;
    }
    return true;
}

@Override
public int hashCode() {
    int result = 1;
    // Seeded with 1 and folded once with 31; for example a null groupId gives 31 * 1 + 0 = 31.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    return result;
}

@Override
public String toString() {
    return "CreationGroupBottomsheetArgs{"
        + "groupId=" + getGroupId()
        + "}";
}
}
