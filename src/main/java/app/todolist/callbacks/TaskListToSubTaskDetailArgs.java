/*
 * Describes a navigation step that carries a group id, an entity id, a bucket key and a fixed
 * "FROM LIST PAGE" origin marker. The constructor loads all four into the shared HashMap, and each
 * getter casts its entry back to String. equals, hashCode, toString and getArguments walk the
 * fields through those getters in one fixed order: groupId, entityId, bucketKey, fromState. The
 * action id from getActionId is printed by toString and folded into hashCode, so two requests with
 * equal fields hash alike.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

public final class TaskListToSubTaskDetailArgs implements NavDirections {
    public final HashMap values;

    /**
     * Only bucketKey is null-checked; groupId and entityId are stored even when null. fromState is
     * set only after that check passes, so every returned instance holds all four keys.
     */
    public TaskListToSubTaskDetailArgs(String groupId, String entityId, String bucketKey) {
        this.values = new HashMap();
        this.values.put("groupId", groupId);
        this.values.put("entityId", entityId);
        // On a null bucketKey this throws IllegalArgumentException after groupId and entityId are
        // already in the map, but the object is never returned.
        if (bucketKey == null) {
            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
        } else {
            this.values.put("bucketKey", bucketKey);
            this.values.put("fromState", "FROM LIST PAGE");
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            TaskListToSubTaskDetailArgs that = (TaskListToSubTaskDetailArgs)object;
            // For each field, key presence is compared before the value, so a key mapped to null
            // is not treated like a missing key.
            if (this.values.containsKey("groupId") != that.values.containsKey("groupId")) {
                return false;
            } else if (this.getGroupId() != null ? !this.getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
                return false;
            } else if (this.values.containsKey("entityId") != that.values.containsKey("entityId")) {
                return false;
            } else if (this.getEntityId() != null ? !this.getEntityId().equals(that.getEntityId()) : that.getEntityId() != null) {
                return false;
            } else if (this.values.containsKey("bucketKey") != that.values.containsKey("bucketKey")) {
                return false;
            } else if (this.getBucketKey() != null ? !this.getBucketKey().equals(that.getBucketKey()) : that.getBucketKey() != null) {
                return false;
            } else if (this.values.containsKey("fromState") != that.values.containsKey("fromState")) {
                return false;
            } else {
                return this.getFromState() != null ? this.getFromState().equals(that.getFromState()) : that.getFromState() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null fields add 0 at their step. With groupId and entityId both null, the running value
        // goes 1, 31, 961, and then 29791 plus bucketKey.hashCode() before the last step.
        int result = 1;
        result = 31 * result + (this.getGroupId() != null ? this.getGroupId().hashCode() : 0);
        result = 31 * result + (this.getEntityId() != null ? this.getEntityId().hashCode() : 0);
        result = 31 * result + (this.getBucketKey() != null ? this.getBucketKey().hashCode() : 0);
        // the last step folds in the from state and the action id
        return ErrorNotifier.combineHash(31 * result, this.getFromState() != null ? this.getFromState().hashCode() : 0, 31, 2131362002);
    }

    @Override
    public String toString() {
        // A null groupId or entityId prints as "null", because string concatenation turns a null
        // reference into that text.
        return "ActionTaskListScreenToSubTaskDetailFragment(actionId=" + this.getActionId() + "){groupId=" + this.getGroupId() + ", entityId=" + this.getEntityId() + ", bucketKey=" + this.getBucketKey() + ", fromState=" + this.getFromState() + "}";
    }

    @Override
    public final int getActionId() {
        return 2131362002;
    }

    public final String getGroupId() {
        return (String)this.values.get("groupId");
    }

    public final String getEntityId() {
        return (String)this.values.get("entityId");
    }

    public final String getBucketKey() {
        return (String)this.values.get("bucketKey");
    }

    public final String getFromState() {
        return (String)this.values.get("fromState");
    }

    @Override
    public final Bundle getArguments() {
        // Each of the four keys is copied only when present. The constructor puts all four, so a
        // built instance writes four entries, with groupId or entityId as null strings when they
        // were passed as null.
        Bundle __result = new Bundle();
        if (this.values.containsKey("groupId")) {
            String groupId = (String)this.values.get("groupId");
            __result.putString("groupId", groupId);
        }

        if (this.values.containsKey("entityId")) {
            String entityId = (String)this.values.get("entityId");
            __result.putString("entityId", entityId);
        }

        if (this.values.containsKey("bucketKey")) {
            String bucketKey = (String)this.values.get("bucketKey");
            __result.putString("bucketKey", bucketKey);
        }

        if (this.values.containsKey("fromState")) {
            String fromState = (String)this.values.get("fromState");
            __result.putString("fromState", fromState);
        }

        return __result;
    }
}
