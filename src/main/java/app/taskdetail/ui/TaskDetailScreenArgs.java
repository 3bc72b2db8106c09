/*
 * Turns a navigation argument Bundle into a holder of six named String values: groupId, entityId,
 * commentId, nBy, rid and bucketKey. It adds value-based equality, hashing and a text form.
 * fromBundle validates and stores the keys in that order, throwing IllegalArgumentException at the
 * first missing or null one. The getters and the other methods all read the resulting values map.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

import util.ErrorNotifier;

/**
 * An instance made with the implicit public constructor has an empty map, and its getters return
 * null.
 */
public final class TaskDetailScreenArgs implements NavArgs {

    /**
     * Public mutable map from argument name to String. Direct writes change the getters, equals
     * and hashCode.
     */
    public final HashMap values = new HashMap();

    /**
     * Each key is checked only after all earlier ones are stored, so the exception names the first
     * key that failed. For example, a bundle holding groupId, entityId and commentId, but not nBy,
     * throws the message saying nBy is missing. A key present with a null value, or a value
     * Bundle.getString cannot return as a String, throws the non-null message.
     */
    public static TaskDetailScreenArgs fromBundle(Bundle bundle) {
        TaskDetailScreenArgs taskDetailScreenArgs = new TaskDetailScreenArgs();
        // groupId presence is decided by ErrorNotifier.containsArgument, given the bundle, the key
        // and this class. The five later keys use bundle.containsKey.
        if (!ErrorNotifier.containsArgument(bundle, "groupId", TaskDetailScreenArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        taskDetailScreenArgs.values.put("groupId", string);
        if (bundle.containsKey("entityId")) {
            String string2 = bundle.getString("entityId");
            if (string2 == null) {
                throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
            }
            taskDetailScreenArgs.values.put("entityId", string2);
            // Each later key sits inside the success branch of the key before it. The missing-key
            // throws follow the closing braces in reverse order.
            if (bundle.containsKey("commentId")) {
                String string3 = bundle.getString("commentId");
                if (string3 == null) {
                    throw new IllegalArgumentException("Argument \"commentId\" is marked as non-null but was passed a null value.");
                }
                taskDetailScreenArgs.values.put("commentId", string3);
                if (bundle.containsKey("nBy")) {
                    String string4 = bundle.getString("nBy");
                    if (string4 == null) {
                        throw new IllegalArgumentException("Argument \"nBy\" is marked as non-null but was passed a null value.");
                    }
                    taskDetailScreenArgs.values.put("nBy", string4);
                    if (bundle.containsKey("rid")) {
                        String string5 = bundle.getString("rid");
                        if (string5 == null) {
                            throw new IllegalArgumentException("Argument \"rid\" is marked as non-null but was passed a null value.");
                        }
                        taskDetailScreenArgs.values.put("rid", string5);
                        // A non-null bucketKey completes all six entries and is the only normal
                        // return.
                        if (bundle.containsKey("bucketKey")) {
                            String string6 = bundle.getString("bucketKey");
                            if (string6 != null) {
                                taskDetailScreenArgs.values.put("bucketKey", string6);
                                return taskDetailScreenArgs;
                            }
                            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
                        }
                        throw new IllegalArgumentException("Required argument \"bucketKey\" is missing and does not have an android:defaultValue");
                    }
                    throw new IllegalArgumentException("Required argument \"rid\" is missing and does not have an android:defaultValue");
                }
                throw new IllegalArgumentException("Required argument \"nBy\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Required argument \"commentId\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
    }

    /**
     * Each getter casts the stored object back to String. Instances from fromBundle never return
     * null here.
     */
    public String getBucketKey() {
        return (String) this.values.get("bucketKey");
    }

    public String getCommentId() {
        return (String) this.values.get("commentId");
    }

    public String getEntityId() {
        return (String) this.values.get("entityId");
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    public String getNBy() {
        return (String) this.values.get("nBy");
    }

    public String getRid() {
        return (String) this.values.get("rid");
    }

    /**
     * Compares key presence and then value for each of the six keys, in fromBundle order. Null
     * equals only null, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so null and other types give false.
        if (obj != null && getClass() == obj.getClass()) {
            TaskDetailScreenArgs taskDetailScreenArgs = (TaskDetailScreenArgs) obj;
            if (this.values.containsKey("groupId") != taskDetailScreenArgs.values.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? taskDetailScreenArgs.getGroupId() != null : !getGroupId().equals(taskDetailScreenArgs.getGroupId())) {
                return false;
            }
            if (this.values.containsKey("entityId") != taskDetailScreenArgs.values.containsKey("entityId")) {
                return false;
            }
            if (getEntityId() == null ? taskDetailScreenArgs.getEntityId() != null : !getEntityId().equals(taskDetailScreenArgs.getEntityId())) {
                return false;
            }
            if (this.values.containsKey("commentId") != taskDetailScreenArgs.values.containsKey("commentId")) {
                return false;
            }
            if (getCommentId() == null ? taskDetailScreenArgs.getCommentId() != null : !getCommentId().equals(taskDetailScreenArgs.getCommentId())) {
                return false;
            }
            if (this.values.containsKey("nBy") != taskDetailScreenArgs.values.containsKey("nBy")) {
                return false;
            }
            if (getNBy() == null ? taskDetailScreenArgs.getNBy() != null : !getNBy().equals(taskDetailScreenArgs.getNBy())) {
                return false;
            }
            if (this.values.containsKey("rid") != taskDetailScreenArgs.values.containsKey("rid")) {
                return false;
            }
            if (getRid() == null ? taskDetailScreenArgs.getRid() != null : !getRid().equals(taskDetailScreenArgs.getRid())) {
                return false;
            }
            if (this.values.containsKey("bucketKey") != taskDetailScreenArgs.values.containsKey("bucketKey")) {
                return false;
            }
            // The final key returns its comparison directly, so its null case is split into two
            // steps.
            if (getBucketKey() != null) {
                return getBucketKey().equals(taskDetailScreenArgs.getBucketKey());
            }
            if (taskDetailScreenArgs.getBucketKey() == null) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts from the groupId hash plus 31, then multiplies by 31 before adding each of the
        // next five hashes, counting null as 0. Overflow wraps. With all six values null, the
        // result is 31 to the sixth power, 887503681, which still fits in an int.
        return (((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getCommentId() != null ? getCommentId().hashCode() : 0)) * 31) + (getNBy() != null ? getNBy().hashCode() : 0)) * 31) + (getRid() != null ? getRid().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0);
    }

    @Override
    public String toString() {
        // All six values print in fixed order, and an absent key prints as null.
        return "TaskDetailScreenArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", commentId=" + getCommentId() + ", nBy=" + getNBy() + ", rid=" + getRid() + ", bucketKey=" + getBucketKey() + "}";
    }
}
