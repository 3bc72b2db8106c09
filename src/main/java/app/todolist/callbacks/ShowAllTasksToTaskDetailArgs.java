/*
 * Packs the arguments for the move from the all-tasks screen to the task detail screen: groupId,
 * entityId, commentId, nBy, rid and bucketKey, all Strings. The constructor takes groupId,
 * entityId and bucketKey, sets the other three to the empty string, and rejects a null bucketKey.
 * getArguments turns the map into a new Bundle on each call, and getActionId names the navigation
 * action. equals, hashCode and toString walk the six keys in the same order.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import com.zoho.mail.R;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

/**
 * Sending-side action whose map getArguments converts into the Bundle handed to navigation.
 */
public final class ShowAllTasksToTaskDetailArgs implements NavDirections {
    /**
     * Holds six String entries after construction. It is public and mutable, so the getters and
     * getArguments read whatever it holds at call time.
     */
    public final HashMap arguments;

    /**
     * groupId and entityId may be null and are stored as given. commentId, nBy and rid start as
     * empty strings rather than null, so getArguments writes them as empty values.
     */
    public ShowAllTasksToTaskDetailArgs(String str, String str2, String str3) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.put("groupId", str);
        hashMap.put("entityId", str2);
        hashMap.put("commentId", "");
        hashMap.put("nBy", "");
        hashMap.put("rid", "");
        // bucketKey is validated last, after the other five puts, and a null still aborts
        // construction with IllegalArgumentException.
        if (str3 == null) {
            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("bucketKey", str3);
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        // A key absent from the map is skipped rather than written as null. Right after
        // construction all six are present, so the bundle gets six String entries.
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("groupId")) {
            bundle.putString("groupId", (String) hashMap.get("groupId"));
        }
        if (hashMap.containsKey("entityId")) {
            bundle.putString("entityId", (String) hashMap.get("entityId"));
        }
        if (hashMap.containsKey("commentId")) {
            bundle.putString("commentId", (String) hashMap.get("commentId"));
        }
        if (hashMap.containsKey("nBy")) {
            bundle.putString("nBy", (String) hashMap.get("nBy"));
        }
        if (hashMap.containsKey("rid")) {
            bundle.putString("rid", (String) hashMap.get("rid"));
        }
        if (hashMap.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) hashMap.get("bucketKey"));
        }
        return bundle;
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_showAllTasksFragment_to_taskDetailFragment;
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

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final String getNBy() {
        return (String) this.arguments.get("nBy");
    }

    public final String getRid() {
        return (String) this.arguments.get("rid");
    }

    public final boolean equals(Object obj) {
        String str7;
        String str8;
        if (this == obj) {
            return true;
        }
        if (obj == null || ShowAllTasksToTaskDetailArgs.class != obj.getClass()) {
            return false;
        }
        ShowAllTasksToTaskDetailArgs showAllTasksToTaskDetailArgs = (ShowAllTasksToTaskDetailArgs) obj;
        // Each field is checked in two steps, matching key presence and then null-aware equality,
        // returning false at the first mismatch.
        if (this.arguments.containsKey("groupId") != showAllTasksToTaskDetailArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() == null ? showAllTasksToTaskDetailArgs.getGroupId() != null : !getGroupId().equals(showAllTasksToTaskDetailArgs.getGroupId())) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != showAllTasksToTaskDetailArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() == null ? showAllTasksToTaskDetailArgs.getEntityId() != null : !getEntityId().equals(showAllTasksToTaskDetailArgs.getEntityId())) {
            return false;
        }
        if (this.arguments.containsKey("commentId") != showAllTasksToTaskDetailArgs.arguments.containsKey("commentId")) {
            return false;
        }
        if (getCommentId() == null ? showAllTasksToTaskDetailArgs.getCommentId() != null : !getCommentId().equals(showAllTasksToTaskDetailArgs.getCommentId())) {
            return false;
        }
        if (this.arguments.containsKey("nBy") != showAllTasksToTaskDetailArgs.arguments.containsKey("nBy")) {
            return false;
        }
        if (getNBy() == null ? showAllTasksToTaskDetailArgs.getNBy() != null : !getNBy().equals(showAllTasksToTaskDetailArgs.getNBy())) {
            return false;
        }
        if (this.arguments.containsKey("rid") != showAllTasksToTaskDetailArgs.arguments.containsKey("rid")) {
            return false;
        }
        if (getRid() == null ? showAllTasksToTaskDetailArgs.getRid() != null : !getRid().equals(showAllTasksToTaskDetailArgs.getRid())) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != showAllTasksToTaskDetailArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        // bucketKey, the last field, decides the result: true when both are null, otherwise the
        // string comparison.
        if (getBucketKey() != null) {
            str8 = getBucketKey();
            str7 = showAllTasksToTaskDetailArgs.getBucketKey();
        } else if (showAllTasksToTaskDetailArgs.getBucketKey() != null) {
            return false;
        } else {
            return true;
        }
        return str8.equals(str7);
    }

    public final int hashCode() {
        // Running hash over the first five fields with multiplier 31 and nulls as 0, already
        // multiplied by 31 for the next field. With all five null it is 961, 29791, 923521,
        // 28629151 and finally 887503681, which still fits in an int.
        int hashCode = ((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getCommentId() != null ? getCommentId().hashCode() : 0)) * 31) + (getNBy() != null ? getNBy().hashCode() : 0)) * 31) + (getRid() != null ? getRid().hashCode() : 0)) * 31;
        // The bucketKey hash (0 when null), the multiplier 31 and this action's id are passed with
        // the running hash to ErrorNotifier.combineHash.
        return ErrorNotifier.combineHash(hashCode, getBucketKey() != null ? getBucketKey().hashCode() : 0, 31, R.id.action_showAllTasksFragment_to_taskDetailFragment);
    }

    public final String toString() {
        return "ActionShowAllTasksFragmentToTaskDetailFragment(actionId=" + R.id.action_showAllTasksFragment_to_taskDetailFragment + "){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", commentId=" + getCommentId() + ", nBy=" + getNBy() + ", rid=" + getRid() + ", bucketKey=" + getBucketKey() + "}";
    }
}
