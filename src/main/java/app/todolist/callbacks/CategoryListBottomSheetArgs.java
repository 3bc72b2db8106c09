/*
 * Reads the arguments of the category list bottom sheet out of a navigation Bundle and exposes
 * them through typed getters. fromBundle is the only method here that fills the arguments map: it
 * stores groupId, showAll and categoryId, and throws IllegalArgumentException when any of them is
 * missing or, for the two strings, null. The getters cast the map entries back. equals, hashCode
 * and toString are built from the same three values, so two instances read from equal bundles
 * compare equal.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavArgs;

public final class CategoryListBottomSheetArgs implements NavArgs {
    /**
     * Keyed by argument name. After a successful fromBundle it holds exactly three entries: a
     * String groupId, a Boolean showAll and a String categoryId.
     */
    public final HashMap arguments = new HashMap();

    /**
     * The checks run in a fixed order, groupId first, then showAll, then categoryId, and the first
     * failure throws. A bundle missing both groupId and categoryId therefore reports only groupId.
     * The map is filled as each check passes, but nothing is returned until all three have passed.
     */
    public static CategoryListBottomSheetArgs fromBundle(Bundle bundle) {
        CategoryListBottomSheetArgs categoryListBottomSheetArgs;
        if (ErrorNotifier.containsKey(bundle, "groupId", CategoryListBottomSheetArgs.class)) {
            String string = bundle.getString("groupId");
            if (string != null) {
                categoryListBottomSheetArgs = new CategoryListBottomSheetArgs();
                HashMap hashMap = categoryListBottomSheetArgs.arguments;
                hashMap.put("groupId", string);
                // showAll is a primitive in the bundle, so only its presence is checked, and
                // bundle.getBoolean cannot yield null here.
                if (bundle.containsKey("showAll")) {
                    hashMap.put("showAll", Boolean.valueOf(bundle.getBoolean("showAll")));
                } else {
                    throw new IllegalArgumentException("Required argument \"showAll\" is missing and does not have an android:defaultValue");
                }
            } else {
                throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        // categoryId is checked after the instance already exists, but a failure still throws, so
        // a partly filled instance never reaches the caller.
        if (bundle.containsKey("categoryId")) {
            String string2 = bundle.getString("categoryId");
            if (string2 != null) {
                categoryListBottomSheetArgs.arguments.put("categoryId", string2);
            } else {
                throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
        }
        return categoryListBottomSheetArgs;
    }

    public final String getCategoryId() {
        return (String) this.arguments.get("categoryId");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    /**
     * Unboxes the stored Boolean, so showAll must be in the map, as fromBundle ensures. An
     * instance made with the implicit constructor would throw NullPointerException here.
     */
    public final boolean getShowAll() {
        return ((Boolean) this.arguments.get("showAll")).booleanValue();
    }

    public final boolean equals(Object obj) {
        String str;
        String str2;
        if (this == obj) {
            return true;
        }
        if (obj == null || CategoryListBottomSheetArgs.class != obj.getClass()) {
            return false;
        }
        CategoryListBottomSheetArgs categoryListBottomSheetArgs = (CategoryListBottomSheetArgs) obj;
        // For each key, presence in both maps must agree before the values are compared, so an
        // absent key and a key mapped to null are told apart.
        if (this.arguments.containsKey("groupId") != categoryListBottomSheetArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() == null ? categoryListBottomSheetArgs.getGroupId() != null : !getGroupId().equals(categoryListBottomSheetArgs.getGroupId())) {
            return false;
        }
        if (this.arguments.containsKey("showAll") != categoryListBottomSheetArgs.arguments.containsKey("showAll") || getShowAll() != categoryListBottomSheetArgs.getShowAll() || this.arguments.containsKey("categoryId") != categoryListBottomSheetArgs.arguments.containsKey("categoryId")) {
            return false;
        }
        if (getCategoryId() != null) {
            str = getCategoryId();
            str2 = categoryListBottomSheetArgs.getCategoryId();
        } else if (categoryListBottomSheetArgs.getCategoryId() != null) {
            return false;
        } else {
            return true;
        }
        return str.equals(str2);
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31, counting a null as 0 and showAll as 1 or 0. For
        // groupId null, showAll false and categoryId null: ((0 + 31) * 31 + 0) * 31 + 0 = 29791.
        return (((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getShowAll() ? 1 : 0)) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CategoryListBottomSheetFragmentArgs{groupId=");
        sb.append(getGroupId());
        sb.append(", showAll=");
        sb.append(getShowAll());
        sb.append(", categoryId=");
        sb.append(getCategoryId());
        sb.append("}");
        return sb.toString();
    }
}
