/*
 * Describes the navigation from recents to one task's detail screen. getActionId names the
 * navigation action, and getArguments packs both ids into a new Bundle on each call.
 */
package recentsnav;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zoho.mail.task.R;

/** Directions from the recents screen to the task detail of one task. */
public final class RecentsToTaskDetailAction implements NavDirections {
    private final String groupId;
    private final String entityId;

    public RecentsToTaskDetailAction(String groupId, String entityId) {
        this.groupId = groupId;
        this.entityId = entityId;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // These keys are the same strings as TasksNavArgKeys; a null id is stored as a null value
        // under its key.
        bundle.putString("groupId", groupId);
        bundle.putString("entityId", entityId);
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_recentsFragment_to_taskDetailFragment;
    }
}
