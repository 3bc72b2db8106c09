/*
 * Rebuilds the four string arguments of a subtask detail screen from a Bundle. fromBundle checks
 * groupId, entityId, bucketKey and fromState in that order and copies each non-null string into
 * the values map. It throws IllegalArgumentException at the first key that is missing or holds
 * null, so any instance it returns has all four keys set to non-null strings. The getters only
 * read that map, and equals, hashCode and toString build on the getters.
 */
package app.fragment.base;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import util.ErrorNotifier;

import java.util.HashMap;

public final class SubTaskDetailFragmentArgs implements NavArgs {
    /**
     * Filled only by fromBundle; an instance made with the no-argument constructor has an empty
     * map, and every getter on it returns null.
     */
    public final HashMap values = new HashMap();

    public static SubTaskDetailFragmentArgs fromBundle(Bundle bundle) {
        SubTaskDetailFragmentArgs subTaskDetailFragmentArgs = new SubTaskDetailFragmentArgs();
        // The presence test for groupId is delegated to ErrorNotifier.containsArgument, while the
        // other three keys use Bundle.containsKey directly.
        if (ErrorNotifier.containsArgument(bundle, "groupId", SubTaskDetailFragmentArgs.class)) {
            String string = bundle.getString("groupId");
            // A key that is present but maps to null is rejected separately from a missing key,
            // giving two different error messages for the same argument.
            if (string != null) {
                subTaskDetailFragmentArgs.values.put("groupId", string);
                if (bundle.containsKey("entityId")) {
                    String string2 = bundle.getString("entityId");
                    if (string2 != null) {
                        subTaskDetailFragmentArgs.values.put("entityId", string2);
                        if (bundle.containsKey("bucketKey")) {
                            String string3 = bundle.getString("bucketKey");
                            if (string3 != null) {
                                subTaskDetailFragmentArgs.values.put("bucketKey", string3);
                                if (bundle.containsKey("fromState")) {
                                    String string4 = bundle.getString("fromState");
                                    if (string4 != null) {
                                        subTaskDetailFragmentArgs.values.put("fromState", string4);
                                        // The only successful exit. Each throw below pairs with
                                        // the nearest open check: the "null value" message follows
                                        // a failed null test and the "missing" message follows a
                                        // failed presence test.
                                        return subTaskDetailFragmentArgs;
                                    }
                                    throw new IllegalArgumentException("Argument \"fromState\" is marked as non-null but was passed a null value.");
                                }
                                throw new IllegalArgumentException("Required argument \"fromState\" is missing and does not have an android:defaultValue");
                            }
                            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
                        }
                        throw new IllegalArgumentException("Required argument \"bucketKey\" is missing and does not have an android:defaultValue");
                    }
                    throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }

    public String getBucketKey() {
        return (String) this.values.get("bucketKey");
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

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SubTaskDetailFragmentArgs.class != obj.getClass()) {
            return false;
        }
        SubTaskDetailFragmentArgs subTaskDetailFragmentArgs = (SubTaskDetailFragmentArgs) obj;
        // Compares key presence before value so an absent key and a key mapped to null stay
        // distinct, then compares values with null equal only to null; the same pair of checks
        // repeats for each of the four keys.
        if (this.values.containsKey("groupId") != subTaskDetailFragmentArgs.values.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(subTaskDetailFragmentArgs.getGroupId()) : subTaskDetailFragmentArgs.getGroupId() != null) {
            return false;
        }
        if (this.values.containsKey("entityId") != subTaskDetailFragmentArgs.values.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(subTaskDetailFragmentArgs.getEntityId()) : subTaskDetailFragmentArgs.getEntityId() != null) {
            return false;
        }
        if (this.values.containsKey("bucketKey") != subTaskDetailFragmentArgs.values.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() != null ? !getBucketKey().equals(subTaskDetailFragmentArgs.getBucketKey()) : subTaskDetailFragmentArgs.getBucketKey() != null) {
            return false;
        }
        if (this.values.containsKey("fromState") != subTaskDetailFragmentArgs.values.containsKey("fromState")) {
            return false;
        }
        return getFromState() == null ? subTaskDetailFragmentArgs.getFromState() == null : getFromState().equals(subTaskDetailFragmentArgs.getFromState());
    }

    public int hashCode() {
        // Folds the four values as ((((g + 31) * 31 + e) * 31 + b) * 31 + f), with 0 for null; for
        // example, with all four null the result is 31 * 31 * 31 = 29791.
        return (((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31) + (getFromState() != null ? getFromState().hashCode() : 0);
    }

    public String toString() {
        // Prints the four values in fixed order; null values appear as "null".
        StringBuilder builder = new StringBuilder("SubTaskDetailFragmentArgs{groupId=");
        builder.append(getGroupId());
        builder.append(", entityId=");
        builder.append(getEntityId());
        builder.append(", bucketKey=");
        builder.append(getBucketKey());
        builder.append(", fromState=");
        builder.append(getFromState());
        builder.append("}");
        return builder.toString();
    }
}
