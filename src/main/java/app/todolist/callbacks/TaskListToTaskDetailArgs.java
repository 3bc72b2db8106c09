/*
 * Builds the navigation request to a detail screen from a group id, an entity id and a bucket key,
 * all three required to be non-null, plus three extra string fields that always start empty. Every
 * value sits in one shared HashMap, and a String-casting getter reads each of them. equals,
 * hashCode, toString and getArguments all go through the six fields in the same order: groupId,
 * entityId, commentId, nBy, rid, bucketKey. getActionId returns the constant that hashCode folds
 * in and toString prints.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

public final class TaskListToTaskDetailArgs implements NavDirections {
    public final HashMap values;

    /**
     * Each argument is checked just before its own put: groupId first, then entityId, then
     * bucketKey after the three defaults. A null at any point throws IllegalArgumentException
     * naming that argument, and the partly filled object is not returned.
     */
    public TaskListToTaskDetailArgs(String groupId, String entityId, String bucketKey) {
        this.values = new HashMap();
        if (groupId == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        } else {
            this.values.put("groupId", groupId);
            if (entityId == null) {
                throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("entityId", entityId);
                // These are empty strings rather than absent keys, so equals, hashCode and getArguments()
                // always see all three.
                this.values.put("commentId", "");
                this.values.put("nBy", "");
                this.values.put("rid", "");
                // bucketKey is checked last, so a null here throws after five keys are already in
                // the map.
                if (bucketKey == null) {
                    throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
                } else {
                    this.values.put("bucketKey", bucketKey);
                }
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            // Each field's key presence is compared before its value. Two instances from the
            // constructor always agree on presence, so the result then depends on groupId,
            // entityId and bucketKey, since the three defaults are equal.
            TaskListToTaskDetailArgs that = (TaskListToTaskDetailArgs)object;
            if (this.values.containsKey("groupId") != that.values.containsKey("groupId")) {
                return false;
            } else if (this.getGroupId() != null ? !this.getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
                return false;
            } else if (this.values.containsKey("entityId") != that.values.containsKey("entityId")) {
                return false;
            } else if (this.getEntityId() != null ? !this.getEntityId().equals(that.getEntityId()) : that.getEntityId() != null) {
                return false;
            } else if (this.values.containsKey("commentId") != that.values.containsKey("commentId")) {
                return false;
            } else if (this.getCommentId() != null ? !this.getCommentId().equals(that.getCommentId()) : that.getCommentId() != null) {
                return false;
            } else if (this.values.containsKey("nBy") != that.values.containsKey("nBy")) {
                return false;
            } else if (this.getNBy() != null ? !this.getNBy().equals(that.getNBy()) : that.getNBy() != null) {
                return false;
            } else if (this.values.containsKey("rid") != that.values.containsKey("rid")) {
                return false;
            } else if (this.getRid() != null ? !this.getRid().equals(that.getRid()) : that.getRid() != null) {
                return false;
            } else if (this.values.containsKey("bucketKey") != that.values.containsKey("bucketKey")) {
                return false;
            } else {
                return this.getBucketKey() != null ? this.getBucketKey().equals(that.getBucketKey()) : that.getBucketKey() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each empty default adds "".hashCode(), which is 0, so each of those three steps only
        // multiplies the running value by 31. After groupId g and entityId e the value is
        // 31*(31+g)+e, which becomes 29791*(31+g)+961*e by the time rid is done.
        int result = 1;
        result = 31 * result + (this.getGroupId() != null ? this.getGroupId().hashCode() : 0);
        result = 31 * result + (this.getEntityId() != null ? this.getEntityId().hashCode() : 0);
        result = 31 * result + (this.getCommentId() != null ? this.getCommentId().hashCode() : 0);
        result = 31 * result + (this.getNBy() != null ? this.getNBy().hashCode() : 0);
        result = 31 * result + (this.getRid() != null ? this.getRid().hashCode() : 0);
        // the last step folds in the bucket key and the action id
        return ErrorNotifier.combineHash(31 * result, this.getBucketKey() != null ? this.getBucketKey().hashCode() : 0, 31, 2131362004);
    }

    @Override
    public String toString() {
        // The three defaults print as nothing after their equals signs, for example "commentId=,
        // nBy=, rid=".
        return "ActionTaskListScreenToTaskDetailFragment(actionId=" + this.getActionId() + "){groupId=" + this.getGroupId() + ", entityId=" + this.getEntityId() + ", commentId=" + this.getCommentId() + ", nBy=" + this.getNBy() + ", rid=" + this.getRid() + ", bucketKey=" + this.getBucketKey() + "}";
    }

    @Override
    public final int getActionId() {
        return 2131362004;
    }

    public final String getGroupId() {
        return (String)this.values.get("groupId");
    }

    public final String getEntityId() {
        return (String)this.values.get("entityId");
    }

    /**
     * Returns the empty string set in the constructor, unless the public map was changed
     * afterwards.
     */
    public final String getCommentId() {
        return (String)this.values.get("commentId");
    }

    /**
     * Like commentId, this starts as an empty string in every constructor-built instance.
     */
    public final String getNBy() {
        return (String)this.values.get("nBy");
    }

    /**
     * Also set to an empty string at construction, so it is never null on a fresh instance.
     */
    public final String getRid() {
        return (String)this.values.get("rid");
    }

    public final String getBucketKey() {
        return (String)this.values.get("bucketKey");
    }

    @Override
    public final Bundle getArguments() {
        // The constructor stores all six keys, so the Bundle from a fresh instance holds six
        // non-null strings, with commentId, nBy and rid as empty strings rather than missing.
        Bundle __result = new Bundle();
        if (this.values.containsKey("groupId")) {
            String groupId = (String)this.values.get("groupId");
            __result.putString("groupId", groupId);
        }

        if (this.values.containsKey("entityId")) {
            String entityId = (String)this.values.get("entityId");
            __result.putString("entityId", entityId);
        }

        if (this.values.containsKey("commentId")) {
            String commentId = (String)this.values.get("commentId");
            __result.putString("commentId", commentId);
        }

        if (this.values.containsKey("nBy")) {
            String nBy = (String)this.values.get("nBy");
            __result.putString("nBy", nBy);
        }

        if (this.values.containsKey("rid")) {
            String rid = (String)this.values.get("rid");
            __result.putString("rid", rid);
        }

        if (this.values.containsKey("bucketKey")) {
            String bucketKey = (String)this.values.get("bucketKey");
            __result.putString("bucketKey", bucketKey);
        }

        return __result;
    }
}
