/*
 * Turns a navigation argument Bundle into a holder of eight named String values, and gives that
 * holder value-based equality, hashing and a readable text form. fromBundle is the entry point. It
 * checks each key in a fixed order, stops at the first missing or null one with an
 * IllegalArgumentException, and otherwise fills the shared values map. The getters, equals,
 * hashCode and toString all read that same map, so they see exactly what fromBundle stored.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

import util.ErrorNotifier;

/**
 * An instance made with the implicit public constructor starts with an empty map. Every getter on
 * it then returns null until entries are put into values.
 */
public final class CopyTaskArgs implements NavArgs {

    /**
     * Raw HashMap keyed by argument name and holding String values. It is public and final but its
     * contents can change, so a direct put alters what the getters, equals and hashCode report.
     */
    public final HashMap values = new HashMap();

    /**
     * Keys are read in the order groupId, entityId, taskTitle, groupName, categoryName,
     * categoryId, bucketKey, fromState. Each one is checked only after every earlier one has been
     * stored, so the exception names the first bad key. For example, a bundle holding only groupId
     * and entityId throws the message saying taskTitle is missing. A key that is present but maps
     * to null, or to a value Bundle.getString cannot return as a String, throws the non-null
     * message instead.
     */
    public static CopyTaskArgs fromBundle(Bundle bundle) {
        CopyTaskArgs copyTaskArgs = new CopyTaskArgs();
        // Presence of groupId is decided by ErrorNotifier.containsArgument, which is given the
        // bundle, the key and this class. The later keys use bundle.containsKey instead. A false
        // result throws before anything is stored.
        if (!ErrorNotifier.containsArgument(bundle, "groupId", CopyTaskArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        copyTaskArgs.values.put("groupId", string);
        // From here each key is nested inside the previous key's success branch. The throws for
        // missing keys sit after the closing braces, in reverse order of the checks.
        if (bundle.containsKey("entityId")) {
            String string2 = bundle.getString("entityId");
            if (string2 == null) {
                throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
            }
            copyTaskArgs.values.put("entityId", string2);
            if (bundle.containsKey("taskTitle")) {
                String string3 = bundle.getString("taskTitle");
                if (string3 == null) {
                    throw new IllegalArgumentException("Argument \"taskTitle\" is marked as non-null but was passed a null value.");
                }
                copyTaskArgs.values.put("taskTitle", string3);
                if (bundle.containsKey("groupName")) {
                    String string4 = bundle.getString("groupName");
                    if (string4 == null) {
                        throw new IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value.");
                    }
                    copyTaskArgs.values.put("groupName", string4);
                    if (bundle.containsKey("categoryName")) {
                        String string5 = bundle.getString("categoryName");
                        if (string5 == null) {
                            throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
                        }
                        copyTaskArgs.values.put("categoryName", string5);
                        if (bundle.containsKey("categoryId")) {
                            String string6 = bundle.getString("categoryId");
                            if (string6 == null) {
                                throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
                            }
                            copyTaskArgs.values.put("categoryId", string6);
                            if (bundle.containsKey("bucketKey")) {
                                String string7 = bundle.getString("bucketKey");
                                if (string7 == null) {
                                    throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
                                }
                                copyTaskArgs.values.put("bucketKey", string7);
                                // This is the only path that returns normally, and it is reached
                                // only once all seven earlier keys are stored and fromState is
                                // non-null.
                                if (bundle.containsKey("fromState")) {
                                    String string8 = bundle.getString("fromState");
                                    if (string8 != null) {
                                        copyTaskArgs.values.put("fromState", string8);
                                        return copyTaskArgs;
                                    }
                                    throw new IllegalArgumentException("Argument \"fromState\" is marked as non-null but was passed a null value.");
                                }
                                throw new IllegalArgumentException("Required argument \"fromState\" is missing and does not have an android:defaultValue");
                            }
                            throw new IllegalArgumentException("Required argument \"bucketKey\" is missing and does not have an android:defaultValue");
                        }
                        throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
                    }
                    throw new IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue");
                }
                throw new IllegalArgumentException("Required argument \"groupName\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Required argument \"taskTitle\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
    }

    /**
     * Each getter casts the stored value back to String. A getter returns null only when its key
     * was never put, which cannot happen for an instance returned by fromBundle.
     */
    public String getBucketKey() {
        return (String) this.values.get("bucketKey");
    }

    public String getCategoryId() {
        return (String) this.values.get("categoryId");
    }

    public String getCategoryName() {
        return (String) this.values.get("categoryName");
    }

    public String getEntityId() {
        return (String) this.values.get("entityId");
    }

    public String getFromState() {
        return (String) this.values.get("fromState");
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    public String getGroupName() {
        return (String) this.values.get("groupName");
    }

    public String getTaskTitle() {
        return (String) this.values.get("taskTitle");
    }

    /**
     * For each key, in the same order as fromBundle, two instances differ if one map has the key
     * and the other lacks it. They also differ if the values differ under String.equals, with null
     * equal only to null. The first mismatch returns false, and later keys are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses a getClass comparison rather than instanceof, so only this exact class can be
        // equal. Null and every other type give false.
        if (obj != null && getClass() == obj.getClass()) {
            CopyTaskArgs copyTaskArgs = (CopyTaskArgs) obj;
            if (this.values.containsKey("groupId") != copyTaskArgs.values.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? copyTaskArgs.getGroupId() != null : !getGroupId().equals(copyTaskArgs.getGroupId())) {
                return false;
            }
            if (this.values.containsKey("entityId") != copyTaskArgs.values.containsKey("entityId")) {
                return false;
            }
            if (getEntityId() == null ? copyTaskArgs.getEntityId() != null : !getEntityId().equals(copyTaskArgs.getEntityId())) {
                return false;
            }
            if (this.values.containsKey("taskTitle") != copyTaskArgs.values.containsKey("taskTitle")) {
                return false;
            }
            if (getTaskTitle() == null ? copyTaskArgs.getTaskTitle() != null : !getTaskTitle().equals(copyTaskArgs.getTaskTitle())) {
                return false;
            }
            if (this.values.containsKey("groupName") != copyTaskArgs.values.containsKey("groupName")) {
                return false;
            }
            if (getGroupName() == null ? copyTaskArgs.getGroupName() != null : !getGroupName().equals(copyTaskArgs.getGroupName())) {
                return false;
            }
            if (this.values.containsKey("categoryName") != copyTaskArgs.values.containsKey("categoryName")) {
                return false;
            }
            if (getCategoryName() == null ? copyTaskArgs.getCategoryName() != null : !getCategoryName().equals(copyTaskArgs.getCategoryName())) {
                return false;
            }
            if (this.values.containsKey("categoryId") != copyTaskArgs.values.containsKey("categoryId")) {
                return false;
            }
            if (getCategoryId() == null ? copyTaskArgs.getCategoryId() != null : !getCategoryId().equals(copyTaskArgs.getCategoryId())) {
                return false;
            }
            if (this.values.containsKey("bucketKey") != copyTaskArgs.values.containsKey("bucketKey")) {
                return false;
            }
            if (getBucketKey() == null ? copyTaskArgs.getBucketKey() != null : !getBucketKey().equals(copyTaskArgs.getBucketKey())) {
                return false;
            }
            if (this.values.containsKey("fromState") != copyTaskArgs.values.containsKey("fromState")) {
                return false;
            }
            // The last key returns its comparison result directly instead of falling through. That
            // is why the null handling for fromState is written as two separate steps.
            if (getFromState() != null) {
                return getFromState().equals(copyTaskArgs.getFromState());
            }
            if (copyTaskArgs.getFromState() == null) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the eight values in the same order as equals. It starts from the groupId hash plus
        // 31, then multiplies by 31 before adding each next hash. A null value counts as 0, and
        // int overflow wraps silently. With every value null, the result is 31 to the eighth power
        // wrapped to int. Equal instances hash alike because both sides read the same eight
        // entries.
        return (((((((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getTaskTitle() != null ? getTaskTitle().hashCode() : 0)) * 31) + (getGroupName() != null ? getGroupName().hashCode() : 0)) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31) + (getFromState() != null ? getFromState().hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints all eight values in fixed order. A key absent from the map prints as null rather
        // than being skipped.
        return "CopyTaskArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", taskTitle=" + getTaskTitle() + ", groupName=" + getGroupName() + ", categoryName=" + getCategoryName() + ", categoryId=" + getCategoryId() + ", bucketKey=" + getBucketKey() + ", fromState=" + getFromState() + "}";
    }
}
