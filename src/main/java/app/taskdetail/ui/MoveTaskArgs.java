/*
 * Turns a navigation argument Bundle into a holder of eight named String values, with value-based
 * equality, hashing and a text form. fromBundle validates the keys one at a time in a fixed order
 * and fills the shared values map. It throws IllegalArgumentException at the first key that is
 * absent or null. The getters, equals, hashCode and toString all read that same map, so they
 * reflect exactly what fromBundle stored.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

import util.ErrorNotifier;

/**
 * Using the implicit public constructor yields an empty map, so all getters return null until
 * values is filled directly.
 */
public final class MoveTaskArgs implements NavArgs {

    /**
     * Public mutable map from argument name to String value. Writing to it directly changes every
     * getter, equals and hashCode.
     */
    public final HashMap values = new HashMap();

    /**
     * The order is groupId, entityId, taskTitle, groupName, categoryName, categoryId, bucketKey,
     * fromState. Each key is looked at only after all earlier ones are stored, so the thrown
     * message names the earliest problem. For example, a bundle with everything except
     * categoryName and bucketKey reports categoryName as missing. A present key whose value
     * Bundle.getString returns as null throws the non-null message instead.
     */
    public static MoveTaskArgs fromBundle(Bundle bundle) {
        MoveTaskArgs moveTaskArgs = new MoveTaskArgs();
        // groupId presence comes from ErrorNotifier.containsArgument, given the bundle, the key
        // and this class. Every later key uses bundle.containsKey. A false result throws before
        // the map is touched.
        if (!ErrorNotifier.containsArgument(bundle, "groupId", MoveTaskArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        moveTaskArgs.values.put("groupId", string);
        // Each later key is nested inside the success branch of the one before it. The missing-key
        // throws follow the closing braces in reverse order.
        if (bundle.containsKey("entityId")) {
            String string2 = bundle.getString("entityId");
            if (string2 == null) {
                throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
            }
            moveTaskArgs.values.put("entityId", string2);
            if (bundle.containsKey("taskTitle")) {
                String string3 = bundle.getString("taskTitle");
                if (string3 == null) {
                    throw new IllegalArgumentException("Argument \"taskTitle\" is marked as non-null but was passed a null value.");
                }
                moveTaskArgs.values.put("taskTitle", string3);
                if (bundle.containsKey("groupName")) {
                    String string4 = bundle.getString("groupName");
                    if (string4 == null) {
                        throw new IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value.");
                    }
                    moveTaskArgs.values.put("groupName", string4);
                    if (bundle.containsKey("categoryName")) {
                        String string5 = bundle.getString("categoryName");
                        if (string5 == null) {
                            throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
                        }
                        moveTaskArgs.values.put("categoryName", string5);
                        if (bundle.containsKey("categoryId")) {
                            String string6 = bundle.getString("categoryId");
                            if (string6 == null) {
                                throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
                            }
                            moveTaskArgs.values.put("categoryId", string6);
                            if (bundle.containsKey("bucketKey")) {
                                String string7 = bundle.getString("bucketKey");
                                if (string7 == null) {
                                    throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
                                }
                                moveTaskArgs.values.put("bucketKey", string7);
                                // Reaching this branch means seven keys are already stored. A
                                // non-null fromState completes the map and is the only normal
                                // return.
                                if (bundle.containsKey("fromState")) {
                                    String string8 = bundle.getString("fromState");
                                    if (string8 != null) {
                                        moveTaskArgs.values.put("fromState", string8);
                                        return moveTaskArgs;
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
     * Getters cast the stored object to String. For any instance returned by fromBundle, none of
     * them returns null.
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
     * Walks the keys in fromBundle order. Instances differ if only one map holds a key, or if the
     * values differ under String.equals, with null matching only null. The first mismatch ends the
     * walk with false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so subclasses and unrelated types compare unequal, and null
        // gives false.
        if (obj != null && getClass() == obj.getClass()) {
            MoveTaskArgs moveTaskArgs = (MoveTaskArgs) obj;
            if (this.values.containsKey("groupId") != moveTaskArgs.values.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? moveTaskArgs.getGroupId() != null : !getGroupId().equals(moveTaskArgs.getGroupId())) {
                return false;
            }
            if (this.values.containsKey("entityId") != moveTaskArgs.values.containsKey("entityId")) {
                return false;
            }
            if (getEntityId() == null ? moveTaskArgs.getEntityId() != null : !getEntityId().equals(moveTaskArgs.getEntityId())) {
                return false;
            }
            if (this.values.containsKey("taskTitle") != moveTaskArgs.values.containsKey("taskTitle")) {
                return false;
            }
            if (getTaskTitle() == null ? moveTaskArgs.getTaskTitle() != null : !getTaskTitle().equals(moveTaskArgs.getTaskTitle())) {
                return false;
            }
            if (this.values.containsKey("groupName") != moveTaskArgs.values.containsKey("groupName")) {
                return false;
            }
            if (getGroupName() == null ? moveTaskArgs.getGroupName() != null : !getGroupName().equals(moveTaskArgs.getGroupName())) {
                return false;
            }
            if (this.values.containsKey("categoryName") != moveTaskArgs.values.containsKey("categoryName")) {
                return false;
            }
            if (getCategoryName() == null ? moveTaskArgs.getCategoryName() != null : !getCategoryName().equals(moveTaskArgs.getCategoryName())) {
                return false;
            }
            if (this.values.containsKey("categoryId") != moveTaskArgs.values.containsKey("categoryId")) {
                return false;
            }
            if (getCategoryId() == null ? moveTaskArgs.getCategoryId() != null : !getCategoryId().equals(moveTaskArgs.getCategoryId())) {
                return false;
            }
            if (this.values.containsKey("bucketKey") != moveTaskArgs.values.containsKey("bucketKey")) {
                return false;
            }
            if (getBucketKey() == null ? moveTaskArgs.getBucketKey() != null : !getBucketKey().equals(moveTaskArgs.getBucketKey())) {
                return false;
            }
            if (this.values.containsKey("fromState") != moveTaskArgs.values.containsKey("fromState")) {
                return false;
            }
            // The last key returns its comparison directly rather than continuing. That is why the
            // null case for fromState takes two steps.
            if (getFromState() != null) {
                return getFromState().equals(moveTaskArgs.getFromState());
            }
            if (moveTaskArgs.getFromState() == null) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the eight values in equals order. It starts with the groupId hash plus 31, then
        // multiplies by 31 before adding each next hash. Nulls count as 0, and int overflow wraps.
        // If every value is null, the result is 31 to the eighth power wrapped to int. Matching
        // values therefore give matching hashes, as equals requires.
        return (((((((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getTaskTitle() != null ? getTaskTitle().hashCode() : 0)) * 31) + (getGroupName() != null ? getGroupName().hashCode() : 0)) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31) + (getFromState() != null ? getFromState().hashCode() : 0);
    }

    @Override
    public String toString() {
        // Fields print in fixed order, and a key missing from the map prints as null.
        return "MoveTaskArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", taskTitle=" + getTaskTitle() + ", groupName=" + getGroupName() + ", categoryName=" + getCategoryName() + ", categoryId=" + getCategoryId() + ", bucketKey=" + getBucketKey() + ", fromState=" + getFromState() + "}";
    }
}
