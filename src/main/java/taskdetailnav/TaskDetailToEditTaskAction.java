/*
 * Carries the task identifiers and the action id that the navigation controller needs to move from
 * task detail to the subtask detail destination.
 */
package taskdetailnav;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zoho.mail.task.R;

/** Directions from the task detail screen to one of its subtasks. */
public final class TaskDetailToEditTaskAction implements NavDirections {
    private final String groupId;
    private final String entityId;
    private final String bucketKey;

    public TaskDetailToEditTaskAction(String groupId, String entityId, String bucketKey) {
        this.groupId = groupId;
        this.entityId = entityId;
        this.bucketKey = bucketKey;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        // A fresh bundle is built on each call, and fromState is always the fixed marker "FROM
        // DETAIL PAGE", whatever the constructor received.
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("entityId", entityId);
        bundle.putString("bucketKey", bucketKey);
        bundle.putString("fromState", "FROM DETAIL PAGE");
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_taskDetailFragment_to_subTaskDetailFragment;
    }
}
