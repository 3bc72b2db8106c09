/*
 * Builds the navigation request that carries a group id, a status id and a fixed target-screen
 * marker. The constructor fills the shared HashMap, the getters cast entries back to String, and
 * getArguments copies each present entry into a fresh Bundle under the same key. equals, hashCode
 * and toString read the three values through the getters, and the action id from getActionId is
 * also folded into hashCode and printed by toString. A null status id is rejected at construction,
 * while a null group id is stored as is.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

public final class TaskListToStatusBottomSheetArgs implements NavDirections {
    public final HashMap values;

    /**
     * groupId and the constant "TASK_LIST_SCREEN" go into the map before statusId is checked; if
     * statusId is null the constructor throws, so the partly filled object is never handed back.
     */
    public TaskListToStatusBottomSheetArgs(String groupId, String statusId) {
        this.values = new HashMap();
        this.values.put("groupId", groupId);
        this.values.put("targetFragment", "TASK_LIST_SCREEN");
        if (statusId == null) {
            throw new IllegalArgumentException("Argument \"statusId\" is marked as non-null but was passed a null value.");
        } else {
            this.values.put("statusId", statusId);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true; 
        } else if (object != null && this.getClass() == object.getClass()) {
            TaskListToStatusBottomSheetArgs that = (TaskListToStatusBottomSheetArgs)object;
            if (this.values.containsKey("groupId") != that.values.containsKey("groupId")) {
                return false; 
            } else if (this.getGroupId() != null ? !this.getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
                return false; 
            } else if (this.values.containsKey("targetFragment") != that.values.containsKey("targetFragment")) {
                return false; 
            } else if (this.getTargetFragment() != null ? !this.getTargetFragment().equals(that.getTargetFragment()) : that.getTargetFragment() != null) {
                return false; 
            } else if (this.values.containsKey("statusId") != that.values.containsKey("statusId")) {
                return false; 
            } else {
                return this.getStatusId() != null ? this.getStatusId().equals(that.getStatusId()) : that.getStatusId() == null;
            }
        } else {
            return false; 
        }
    }

    @Override
    public int hashCode() {
        // Starts at 1 and applies the 31-multiplier step over groupId and then targetFragment,
        // with a null value adding 0.
        int result = 1;
        result = 31 * result + (this.getGroupId() != null ? this.getGroupId().hashCode() : 0);
        result = 31 * result + (this.getTargetFragment() != null ? this.getTargetFragment().hashCode() : 0);
        // the last step folds in the status id and the action id
        return ErrorNotifier.combineHash(31 * result, this.getStatusId() != null ? this.getStatusId().hashCode() : 0, 31, 2131362000);
    }

    @Override
    public String toString() {
        return "ActionTaskListScreenToStatusBottomSheetFragment(actionId=" + this.getActionId() + "){groupId=" + this.getGroupId() + ", targetFragment=" + this.getTargetFragment() + ", statusId=" + this.getStatusId() + "}";
    }

    @Override
    public final int getActionId() {
        return 2131362000;
    }

    public final String getGroupId() {
        return (String)this.values.get("groupId");
    }

    public final String getTargetFragment() {
        return (String)this.values.get("targetFragment");
    }

    public final String getStatusId() {
        return (String)this.values.get("statusId");
    }

    @Override
    public final Bundle getArguments() {
        // A key is written only when present in the map; a null groupId is still a present key, so
        // it is put into the Bundle as a null string.
        Bundle __result = new Bundle();
        if (this.values.containsKey("groupId")) {
            String groupId = (String)this.values.get("groupId");
            __result.putString("groupId", groupId);
        }

        if (this.values.containsKey("targetFragment")) {
            String targetFragment = (String)this.values.get("targetFragment");
            __result.putString("targetFragment", targetFragment);
        }

        if (this.values.containsKey("statusId")) {
            String statusId = (String)this.values.get("statusId");
            __result.putString("statusId", statusId);
        }

        return __result;
    }
}
