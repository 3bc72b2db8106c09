/*
 * Navigation directions for one action that carry six string arguments held in a map. groupId and
 * entityId come from the constructor, and commentId, nBy, rid and bucketKey start as empty
 * strings. getArguments() turns whichever keys are present into a Bundle, while equals(),
 * hashCode() and toString() read all six values through their getters plus the fixed action ID.
 * The map is public, so entries can change after construction, and every method reads the current
 * contents.
 */
package app.navargs;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class ActionAdvancedSearchToTaskDetailFragmentArgs implements NavDirections {
    /**
     * Maps argument name to String value; each getter casts what it finds, so storing a non-String
     * value makes that getter throw ClassCastException.
     */
    public final HashMap arguments = new HashMap<>();

    /**
     * Puts all six keys, so a new instance reports every key as present; the four optional ones
     * hold "" rather than being missing.
     */
    public ActionAdvancedSearchToTaskDetailFragmentArgs(String groupId, String entityId) {
        this.arguments.put("groupId", groupId);
        this.arguments.put("entityId", entityId);
        this.arguments.put("commentId", "");
        this.arguments.put("nBy", "");
        this.arguments.put("rid", "");
        this.arguments.put("bucketKey", "");
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("groupId")) {
            bundle.putString("groupId", (String) this.arguments.get("groupId"));
        }
        if (this.arguments.containsKey("entityId")) {
            bundle.putString("entityId", (String) this.arguments.get("entityId"));
        }
        if (this.arguments.containsKey("commentId")) {
            bundle.putString("commentId", (String) this.arguments.get("commentId"));
        }
        if (this.arguments.containsKey("nBy")) {
            bundle.putString("nBy", (String) this.arguments.get("nBy"));
        }
        if (this.arguments.containsKey("rid")) {
            bundle.putString("rid", (String) this.arguments.get("rid"));
        }
        if (this.arguments.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) this.arguments.get("bucketKey"));
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return 2131361872;
    }

    public final String getBucketKey() {
        return (String) this.arguments.get("bucketKey");
    }

    public final String getCommentId() {
        return (String) this.arguments.get("commentId");
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ActionAdvancedSearchToTaskDetailFragmentArgs actionAdvancedSearchToTaskDetailFragmentArgs = (ActionAdvancedSearchToTaskDetailFragmentArgs) obj;
        if (this.arguments.containsKey("groupId") != actionAdvancedSearchToTaskDetailFragmentArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(actionAdvancedSearchToTaskDetailFragmentArgs.getGroupId()) : actionAdvancedSearchToTaskDetailFragmentArgs.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != actionAdvancedSearchToTaskDetailFragmentArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(actionAdvancedSearchToTaskDetailFragmentArgs.getEntityId()) : actionAdvancedSearchToTaskDetailFragmentArgs.getEntityId() != null) {
            return false;
        }
        if (this.arguments.containsKey("commentId") != actionAdvancedSearchToTaskDetailFragmentArgs.arguments.containsKey("commentId")) {
            return false;
        }
        if (getCommentId() != null ? !getCommentId().equals(actionAdvancedSearchToTaskDetailFragmentArgs.getCommentId()) : actionAdvancedSearchToTaskDetailFragmentArgs.getCommentId() != null) {
            return false;
        }
        if (this.arguments.containsKey("nBy") != actionAdvancedSearchToTaskDetailFragmentArgs.arguments.containsKey("nBy")) {
            return false;
        }
        if (getNBy() != null ? !getNBy().equals(actionAdvancedSearchToTaskDetailFragmentArgs.getNBy()) : actionAdvancedSearchToTaskDetailFragmentArgs.getNBy() != null) {
            return false;
        }
        if (this.arguments.containsKey("rid") != actionAdvancedSearchToTaskDetailFragmentArgs.arguments.containsKey("rid")) {
            return false;
        }
        if (getRid() != null ? !getRid().equals(actionAdvancedSearchToTaskDetailFragmentArgs.getRid()) : actionAdvancedSearchToTaskDetailFragmentArgs.getRid() != null) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != actionAdvancedSearchToTaskDetailFragmentArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() != null ? !getBucketKey().equals(actionAdvancedSearchToTaskDetailFragmentArgs.getBucketKey()) : actionAdvancedSearchToTaskDetailFragmentArgs.getBucketKey() != null) {
            return false;
        }
        return true;
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final String getNBy() {
        return (String) this.arguments.get("nBy");
    }

    public final String getRid() {
        return (String) this.arguments.get("rid");
    }

    /**
     * Hashes groupId, entityId, commentId, nBy and rid in equals() order, using 0 for null and
     * multiplier 31. bucketKey and the action ID are added last. A new argument needs matching
     * changes here and in equals(), toString() and getArguments(), or equal objects may hash differently.
     */
    @Override
    public final int hashCode() {
        // All values null or empty ("".hashCode() is 0) give 31^7 = 27512614111, which modulo 2^32
        // is 1742810335; adding 2131361872 gives 3874172207, which wraps to -420795089.
        return (((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31 + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31 + (getCommentId() != null ? getCommentId().hashCode() : 0)) * 31 + (getNBy() != null ? getNBy().hashCode() : 0)) * 31 + (getRid() != null ? getRid().hashCode() : 0)) * 31 + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31 + 2131361872;
    }

    @Override
    public final String toString() {
        return "ActionAdvancedSearchToTaskDetailFragment(actionId=2131361872){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", commentId=" + getCommentId() + ", nBy=" + getNBy() + ", rid=" + getRid() + ", bucketKey=" + getBucketKey() + "}";
    }
}
