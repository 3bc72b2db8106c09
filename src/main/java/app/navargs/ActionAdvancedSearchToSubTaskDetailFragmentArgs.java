/*
 * Navigation directions for one action that carry four string arguments kept in a map. groupId and
 * entityId come from the constructor, while bucketKey and fromState start as empty strings.
 * getArguments() copies each key present in the map into a Bundle, and equals(), hashCode() and
 * toString() read the same four values through the getters together with the fixed action ID.
 * Because the map is public, callers can add, replace or remove entries after construction.
 */
package app.navargs;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class ActionAdvancedSearchToSubTaskDetailFragmentArgs implements NavDirections {
    /**
     * Raw map from argument name to String value; the getters cast on read, so a non-String value
     * put here causes a ClassCastException there.
     */
    public final HashMap arguments = new HashMap<>();

    /**
     * Always inserts all four keys, so a fresh instance has every key present even when groupId or
     * entityId is null.
     */
    public ActionAdvancedSearchToSubTaskDetailFragmentArgs(String groupId, String entityId) {
        this.arguments.put("groupId", groupId);
        this.arguments.put("entityId", entityId);
        this.arguments.put("bucketKey", "");
        this.arguments.put("fromState", "");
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
        if (this.arguments.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) this.arguments.get("bucketKey"));
        }
        if (this.arguments.containsKey("fromState")) {
            bundle.putString("fromState", (String) this.arguments.get("fromState"));
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return 2131361871;
    }

    public final String getBucketKey() {
        return (String) this.arguments.get("bucketKey");
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    public final String getFromState() {
        return (String) this.arguments.get("fromState");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ActionAdvancedSearchToSubTaskDetailFragmentArgs actionAdvancedSearchToSubTaskDetailFragmentArgs = (ActionAdvancedSearchToSubTaskDetailFragmentArgs) obj;
        if (this.arguments.containsKey("groupId") != actionAdvancedSearchToSubTaskDetailFragmentArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(actionAdvancedSearchToSubTaskDetailFragmentArgs.getGroupId()) : actionAdvancedSearchToSubTaskDetailFragmentArgs.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != actionAdvancedSearchToSubTaskDetailFragmentArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(actionAdvancedSearchToSubTaskDetailFragmentArgs.getEntityId()) : actionAdvancedSearchToSubTaskDetailFragmentArgs.getEntityId() != null) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != actionAdvancedSearchToSubTaskDetailFragmentArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() != null ? !getBucketKey().equals(actionAdvancedSearchToSubTaskDetailFragmentArgs.getBucketKey()) : actionAdvancedSearchToSubTaskDetailFragmentArgs.getBucketKey() != null) {
            return false;
        }
        if (this.arguments.containsKey("fromState") != actionAdvancedSearchToSubTaskDetailFragmentArgs.arguments.containsKey("fromState")) {
            return false;
        }
        if (getFromState() != null ? !getFromState().equals(actionAdvancedSearchToSubTaskDetailFragmentArgs.getFromState()) : actionAdvancedSearchToSubTaskDetailFragmentArgs.getFromState() != null) {
            return false;
        }
        return true;
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    /**
     * Hashes the values in equals() order, using 0 for null and multiplier 31. The last value and
     * the action ID are added last. A new argument needs matching changes here and in equals(),
     * toString() and getArguments().
     */
    @Override
    public final int hashCode() {
        // With every value null or empty ("".hashCode() is 0), the result is 31^5 = 28629151 plus
        // 2131361871 = 2159991022, which wraps in int arithmetic to -2134976274.
        return (((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31 + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31 + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31 + (getFromState() != null ? getFromState().hashCode() : 0)) * 31 + 2131361871;
    }

    @Override
    public final String toString() {
        return "ActionAdvancedSearchToSubTaskDetailFragment(actionId=2131361871){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", bucketKey=" + getBucketKey() + ", fromState=" + getFromState() + "}";
    }
}
