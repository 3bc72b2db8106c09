/*
 * Packs the arguments for the move from the all-tasks screen to the sub-task detail screen. The
 * constructor fills a map with four String entries. Each call to getArguments copies those entries
 * into a fresh Bundle, so later changes to the public map show up in bundles built afterwards.
 * equals, hashCode and toString use the same four values, and hashCode also passes in the action
 * id.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import com.zoho.mail.R;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

/**
 * Outgoing action to the sub-task detail screen. getActionId() gives its action id and getArguments() the argument
 * bundle.
 */
public final class ShowAllTasksToSubTaskDetailArgs implements NavDirections {
    /**
     * Holds groupId, entityId, bucketKey and fromState as Strings. The constructor puts all four
     * keys, even when groupId or entityId is null.
     */
    public final HashMap arguments;

    /**
     * Only bucketKey is null-checked; groupId and entityId are stored as given. The check comes
     * after the first two puts, but the exception leaves the half-built object unreachable.
     * fromState has no parameter and always starts as the empty string.
     */
    public ShowAllTasksToSubTaskDetailArgs(String str, String str2, String str3) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.put("groupId", str);
        hashMap.put("entityId", str2);
        if (str3 == null) {
            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("bucketKey", str3);
        hashMap.put("fromState", "");
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        // Each key is copied only if it is present, so a key removed from the public map is left
        // out of the bundle instead of being written as null.
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("groupId")) {
            bundle.putString("groupId", (String) hashMap.get("groupId"));
        }
        if (hashMap.containsKey("entityId")) {
            bundle.putString("entityId", (String) hashMap.get("entityId"));
        }
        if (hashMap.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) hashMap.get("bucketKey"));
        }
        if (hashMap.containsKey("fromState")) {
            bundle.putString("fromState", (String) hashMap.get("fromState"));
        }
        return bundle;
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_showAllTasksFragment_to_subTaskDetailFragment;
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

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final boolean equals(Object obj) {
        String str;
        String str2;
        if (this == obj) {
            return true;
        }
        if (obj == null || ShowAllTasksToSubTaskDetailArgs.class != obj.getClass()) {
            return false;
        }
        ShowAllTasksToSubTaskDetailArgs showAllTasksToSubTaskDetailArgs = (ShowAllTasksToSubTaskDetailArgs) obj;
        // Each field is compared in two steps, key presence in both maps and then null-aware value
        // equality, stopping at the first difference.
        if (this.arguments.containsKey("groupId") != showAllTasksToSubTaskDetailArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() == null ? showAllTasksToSubTaskDetailArgs.getGroupId() != null : !getGroupId().equals(showAllTasksToSubTaskDetailArgs.getGroupId())) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != showAllTasksToSubTaskDetailArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() == null ? showAllTasksToSubTaskDetailArgs.getEntityId() != null : !getEntityId().equals(showAllTasksToSubTaskDetailArgs.getEntityId())) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != showAllTasksToSubTaskDetailArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() == null ? showAllTasksToSubTaskDetailArgs.getBucketKey() != null : !getBucketKey().equals(showAllTasksToSubTaskDetailArgs.getBucketKey())) {
            return false;
        }
        if (this.arguments.containsKey("fromState") != showAllTasksToSubTaskDetailArgs.arguments.containsKey("fromState")) {
            return false;
        }
        // fromState, the last field, returns the result of its comparison directly: equal when
        // both are null or when the non-null strings match.
        if (getFromState() != null) {
            str2 = getFromState();
            str = showAllTasksToSubTaskDetailArgs.getFromState();
        } else if (showAllTasksToSubTaskDetailArgs.getFromState() == null) {
            return true;
        } else {
            return false;
        }
        return str2.equals(str);
    }

    public final int hashCode() {
        // Folds groupId, entityId and bucketKey with multiplier 31, nulls counting as 0. With all
        // three null this is (31 * 31 + 0) * 31 + 0 = 29791.
        int hashCode = (((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0);
        // The running hash times 31, the fromState hash (0 when null), the multiplier and the
        // action id go to ErrorNotifier.combineHash, whose result is returned unchanged.
        return ErrorNotifier.combineHash(hashCode * 31, getFromState() != null ? getFromState().hashCode() : 0, 31, R.id.action_showAllTasksFragment_to_subTaskDetailFragment);
    }

    public final String toString() {
        return "ActionShowAllTasksFragmentToSubTaskDetailFragment(actionId=" + R.id.action_showAllTasksFragment_to_subTaskDetailFragment + "){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", bucketKey=" + getBucketKey() + ", fromState=" + getFromState() + "}";
    }
}
