/*
 * Rebuilds three arguments, groupId, entityId and owner, from a Bundle and exposes them through
 * getters. fromBundle requires all three keys and rejects a null string, so the getters can cast
 * or unbox without finding a missing value. equals, hashCode and toString read the same three
 * values in the same order.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavArgs;

public final class TaskTimelineArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    /**
     * The first missing key or null string stops the call with an IllegalArgumentException naming
     * it. groupId is checked through ErrorNotifier.containsArgument, and the other two keys
     * through Bundle.containsKey. getBoolean reads a non-boolean value under owner as false rather
     * than rejecting it.
     */
    @SuppressWarnings("unchecked")
    public static TaskTimelineArgs fromBundle(Bundle bundle) {
        TaskTimelineArgs taskTimelineArgs = new TaskTimelineArgs();
        if (!ErrorNotifier.containsArgument(bundle, "groupId", TaskTimelineArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String groupId = bundle.getString("groupId");
        if (groupId == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        taskTimelineArgs.arguments.put("groupId", groupId);
        if (!bundle.containsKey("entityId")) {
            throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
        }
        String entityId = bundle.getString("entityId");
        if (entityId == null) {
            throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
        }
        taskTimelineArgs.arguments.put("entityId", entityId);
        if (!bundle.containsKey("owner")) {
            throw new IllegalArgumentException("Required argument \"owner\" is missing and does not have an android:defaultValue");
        }
        taskTimelineArgs.arguments.put("owner", bundle.getBoolean("owner"));
        return taskTimelineArgs;
    }

    @SuppressWarnings("unchecked")
    public String getEntityId() {
        return (String) arguments.get("entityId");
    }

    @SuppressWarnings("unchecked")
    public String getGroupId() {
        return (String) arguments.get("groupId");
    }

    /**
     * Unboxes the stored Boolean, which fromBundle always stores.
     */
    @SuppressWarnings("unchecked")
    public boolean isOwner() {
        return (Boolean) arguments.get("owner");
    }

    /**
     * Compares presence and then value for each key in turn. Strings compare with equals, treating
     * two nulls as equal, and owner compares with ==.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TaskTimelineArgs taskTimelineArgs = (TaskTimelineArgs) obj;
        if (this.arguments.containsKey("groupId") != taskTimelineArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(taskTimelineArgs.getGroupId()) : taskTimelineArgs.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != taskTimelineArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(taskTimelineArgs.getEntityId()) : taskTimelineArgs.getEntityId() != null) {
            return false;
        }
        if (this.arguments.containsKey("owner") != taskTimelineArgs.arguments.containsKey("owner")) {
            return false;
        }
        return isOwner() == taskTimelineArgs.isOwner();
    }

    /**
     * Uses the same 31-fold in the same order as equals, so equal instances hash alike. Example:
     * if both strings hashed to 0 and owner were true, result goes 1, then 31, then 961, then 31
     * times 961 plus 1, which is 29792.
     */
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
        result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
        result = 31 * result + (isOwner() ? 1 : 0);
        return result;
    }

    public String toString() {
        return "TaskTimelineArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", owner=" + isOwner() + "}";
    }
}
