/*
 * Turns a navigation Bundle into a holder of two String values, groupId and categoryId, with
 * value-based equals, hashCode and toString. fromBundle fills the public values map, or throws
 * IllegalArgumentException at the first missing or null key. Every other member reads that same
 * map.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

import util.ErrorNotifier;

public final class DetailMoreCategoryArgs implements NavArgs {

    public final HashMap values = new HashMap();

    /**
     * groupId is checked first and categoryId second, so a bundle lacking both reports only
     * groupId. A key that is present but maps to null throws the non-null message rather than the
     * missing one. An instance is returned only when both keys have been stored.
     */
    public static DetailMoreCategoryArgs fromBundle(Bundle bundle) {
        DetailMoreCategoryArgs detailMoreCategoryArgs = new DetailMoreCategoryArgs();
        // Presence of groupId is judged by ErrorNotifier.containsArgument, given the bundle, the
        // key and this class. categoryId uses bundle.containsKey instead.
        if (!ErrorNotifier.containsArgument(bundle, "groupId", DetailMoreCategoryArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        detailMoreCategoryArgs.values.put("groupId", string);
        if (bundle.containsKey("categoryId")) {
            String string2 = bundle.getString("categoryId");
            if (string2 != null) {
                detailMoreCategoryArgs.values.put("categoryId", string2);
                return detailMoreCategoryArgs;
            }
            throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
    }

    public String getCategoryId() {
        return (String) this.values.get("categoryId");
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Key presence and then value are compared for groupId, followed by categoryId. Only this
        // exact class can match, and null gives false.
        if (obj != null && getClass() == obj.getClass()) {
            DetailMoreCategoryArgs detailMoreCategoryArgs = (DetailMoreCategoryArgs) obj;
            if (this.values.containsKey("groupId") != detailMoreCategoryArgs.values.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? detailMoreCategoryArgs.getGroupId() != null : !getGroupId().equals(detailMoreCategoryArgs.getGroupId())) {
                return false;
            }
            if (this.values.containsKey("categoryId") != detailMoreCategoryArgs.values.containsKey("categoryId")) {
                return false;
            }
            // The final key returns its comparison directly, with null equal only to null.
            if (getCategoryId() != null) {
                return getCategoryId().equals(detailMoreCategoryArgs.getCategoryId());
            }
            if (detailMoreCategoryArgs.getCategoryId() == null) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, groupId "a" (hash 97) and categoryId "b" (hash 98) give (97 + 31) * 31 + 98
        // = 4066. A null value adds 0.
        return (((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
    }

    @Override
    public String toString() {
        // A key absent from the map prints as null.
        return "DetailMoreCategoryArgs{groupId=" + getGroupId() + ", categoryId=" + getCategoryId() + "}";
    }
}
