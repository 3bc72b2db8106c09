/*
 * Turns a navigation Bundle into a holder of the single required String groupId, with value-based
 * equals, hashCode and toString. fromBundle either stores groupId in the values map or throws
 * IllegalArgumentException. The getter and the other methods read that map.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

import util.ErrorNotifier;

public final class DetailMoreGroupsArgs implements NavArgs {

    public final HashMap values = new HashMap();

    /**
     * Missing groupId, as judged by ErrorNotifier.containsArgument given the bundle, key and this
     * class, throws the missing message. A present but null value throws the non-null message.
     */
    public static DetailMoreGroupsArgs fromBundle(Bundle bundle) {
        DetailMoreGroupsArgs detailMoreGroupsArgs = new DetailMoreGroupsArgs();
        if (!ErrorNotifier.containsArgument(bundle, "groupId", DetailMoreGroupsArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string != null) {
            detailMoreGroupsArgs.values.put("groupId", string);
            return detailMoreGroupsArgs;
        }
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Presence of the key is compared first, then the value, with null equal only to null. A
        // different class or null gives false.
        if (obj != null && getClass() == obj.getClass()) {
            DetailMoreGroupsArgs detailMoreGroupsArgs = (DetailMoreGroupsArgs) obj;
            if (this.values.containsKey("groupId") != detailMoreGroupsArgs.values.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() != null) {
                return getGroupId().equals(detailMoreGroupsArgs.getGroupId());
            }
            if (detailMoreGroupsArgs.getGroupId() == null) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, groupId "a" (hash 97) gives 128, and a null groupId gives 31.
        return (getGroupId() != null ? getGroupId().hashCode() : 0) + 31;
    }

    @Override
    public String toString() {
        return "DetailMoreGroupsArgs{groupId=" + getGroupId() + "}";
    }
}
