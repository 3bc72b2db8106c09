/*
 * Builds the arguments for the action from the tag tasks screen to task detail. The constructor
 * takes only groupId and entityId and stores them without null checks, so nothing here can throw
 * during construction. It sets commentId, nBy, rid and bucketKey to empty strings. getArguments
 * copies every present key into a new Bundle, and equals, hashCode and toString go through the six
 * keys in one fixed order.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import com.zoho.mail.R;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

/**
 * Outgoing action from the tag tasks screen to task detail. It has the same six keys and bundle
 * layout as ShowAllTasksToTaskDetailArgs, but getActionId() returns a different action id.
 */
public final class TagTasksToTaskDetailArgs implements NavDirections {
    /**
     * Public and mutable. The getters, getArguments, equals and hashCode all read its current
     * contents, so changes made after construction affect all of them.
     */
    public final HashMap arguments;

    /**
     * bucketKey has no parameter here, so this action always starts with an empty bucket key. The
     * all-tasks variant, by contrast, takes a bucket key and requires it to be non-null.
     */
    public TagTasksToTaskDetailArgs(String str, String str2) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.put("groupId", str);
        hashMap.put("entityId", str2);
        hashMap.put("commentId", "");
        hashMap.put("nBy", "");
        hashMap.put("rid", "");
        hashMap.put("bucketKey", "");
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        // Each present key becomes a String entry in the Bundle and absent keys are skipped. The
        // bundle therefore has at most six entries, and exactly six right after construction.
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
        return R.id.action_tagsTasksFragment_to_taskDetailFragment;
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
        String str8;
        String str9;
        if (this == obj) {
            return true;
        }
        if (obj == null || TagTasksToTaskDetailArgs.class != obj.getClass()) {
            return false;
        }
        TagTasksToTaskDetailArgs tagTasksToTaskDetailArgs = (TagTasksToTaskDetailArgs) obj;
        // For each field, key presence is compared before the null-aware value check, so equality
        // needs both the same key set and the same values.
        if (this.arguments.containsKey("groupId") != tagTasksToTaskDetailArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() == null ? tagTasksToTaskDetailArgs.getGroupId() != null : !getGroupId().equals(tagTasksToTaskDetailArgs.getGroupId())) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != tagTasksToTaskDetailArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() == null ? tagTasksToTaskDetailArgs.getEntityId() != null : !getEntityId().equals(tagTasksToTaskDetailArgs.getEntityId())) {
            return false;
        }
        if (this.arguments.containsKey("commentId") != tagTasksToTaskDetailArgs.arguments.containsKey("commentId")) {
            return false;
        }
        if (getCommentId() == null ? tagTasksToTaskDetailArgs.getCommentId() != null : !getCommentId().equals(tagTasksToTaskDetailArgs.getCommentId())) {
            return false;
        }
        if (this.arguments.containsKey("nBy") != tagTasksToTaskDetailArgs.arguments.containsKey("nBy")) {
            return false;
        }
        if (getNBy() == null ? tagTasksToTaskDetailArgs.getNBy() != null : !getNBy().equals(tagTasksToTaskDetailArgs.getNBy())) {
            return false;
        }
        if (this.arguments.containsKey("rid") != tagTasksToTaskDetailArgs.arguments.containsKey("rid")) {
            return false;
        }
        if (getRid() == null ? tagTasksToTaskDetailArgs.getRid() != null : !getRid().equals(tagTasksToTaskDetailArgs.getRid())) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != tagTasksToTaskDetailArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        // bucketKey, checked last, gives the final answer: both null means equal, and otherwise
        // String.equals decides.
        if (getBucketKey() != null) {
            str9 = getBucketKey();
            str8 = tagTasksToTaskDetailArgs.getBucketKey();
        } else if (tagTasksToTaskDetailArgs.getBucketKey() != null) {
            return false;
        } else {
            return true;
        }
        return str9.equals(str8);
    }

    public final int hashCode() {
        // With all five leading fields null this evaluates to 887503681, the same partial hash as
        // ShowAllTasksToTaskDetailArgs. For identical fields, the inputs to combineHash then
        // differ only in the action id.
        int hashCode = ((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getCommentId() != null ? getCommentId().hashCode() : 0)) * 31) + (getNBy() != null ? getNBy().hashCode() : 0)) * 31) + (getRid() != null ? getRid().hashCode() : 0)) * 31;
        // The bucketKey hash (0 when null), the multiplier 31 and this class's action id are
        // passed to ErrorNotifier.combineHash along with the running hash.
        return ErrorNotifier.combineHash(hashCode, getBucketKey() != null ? getBucketKey().hashCode() : 0, 31, R.id.action_tagsTasksFragment_to_taskDetailFragment);
    }

    public final String toString() {
        return "ActionTagsTasksFragmentToTaskDetailFragment(actionId=" + R.id.action_tagsTasksFragment_to_taskDetailFragment + "){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", commentId=" + getCommentId() + ", nBy=" + getNBy() + ", rid=" + getRid() + ", bucketKey=" + getBucketKey() + "}";
    }
}
