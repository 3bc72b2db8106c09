/*
 * Builds the arguments for the action from the task list screen to the quick creation bottom
 * sheet: a String bucketKey and a QuickCreationData object. The constructor rejects null for
 * either, checking bucketKey first. getArguments places the data object into a new Bundle as a
 * Parcelable or Serializable entry, depending on which interface QuickCreationData implements.
 * equals, hashCode and toString use the same two values.
 */
package app.todolist.callbacks;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.R;
import com.zoho.mail.task.features.todolist.data.QuickCreationData;

import java.io.Serializable;
import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

/**
 * Sending-side action whose two arguments are both required non-null at construction.
 */
public final class TaskListToQuickCreationArgs implements NavDirections {
    public final HashMap arguments;

    /**
     * bucketKey is checked first, so when both are null the error names bucketKey. bucketKey is
     * put before data is checked, but a null data still throws, so no instance is left holding
     * only one key.
     */
    public TaskListToQuickCreationArgs(String str, QuickCreationData quickCreationData) {
        this.arguments = new HashMap();
        if (str != null) {
            this.arguments.put("bucketKey", str);
            if (quickCreationData != null) {
                this.arguments.put("data", quickCreationData);
                return;
            }
            throw new IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) this.arguments.get("bucketKey"));
        }
        if (this.arguments.containsKey("data")) {
            // The branch is chosen from the declared class, not the runtime object. Parcelable
            // wins if QuickCreationData implements it and Serializable is the fallback; a type
            // with neither makes each call with a data entry throw UnsupportedOperationException.
            // A null value also takes the Parcelable branch, since Parcelable.class.cast(null)
            // returns null.
            QuickCreationData quickCreationData = (QuickCreationData) this.arguments.get("data");
            if (Parcelable.class.isAssignableFrom(QuickCreationData.class) || quickCreationData == null) {
                bundle.putParcelable("data", (Parcelable) Parcelable.class.cast(quickCreationData));
            } else if (Serializable.class.isAssignableFrom(QuickCreationData.class)) {
                bundle.putSerializable("data", (Serializable) Serializable.class.cast(quickCreationData));
            } else {
                throw new UnsupportedOperationException(QuickCreationData.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_taskListScreen_to_quickCreationBottomSheetFragment;
    }

    public final String getBucketKey() {
        return (String) this.arguments.get("bucketKey");
    }

    public final QuickCreationData getData() {
        return (QuickCreationData) this.arguments.get("data");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TaskListToQuickCreationArgs.class != obj.getClass()) {
            return false;
        }
        TaskListToQuickCreationArgs taskListToQuickCreationArgs = (TaskListToQuickCreationArgs) obj;
        // Compares bucketKey by presence and null-aware equality, then data the same way. Data
        // equality relies on QuickCreationData.equals.
        if (this.arguments.containsKey("bucketKey") != taskListToQuickCreationArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() == null ? taskListToQuickCreationArgs.getBucketKey() != null : !getBucketKey().equals(taskListToQuickCreationArgs.getBucketKey())) {
            return false;
        }
        if (this.arguments.containsKey("data") != taskListToQuickCreationArgs.arguments.containsKey("data")) {
            return false;
        }
        if (getData() == null ? taskListToQuickCreationArgs.getData() == null : getData().equals(taskListToQuickCreationArgs.getData())) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // bucketKey gives (hash + 31) * 31, which is 961 when it is null.
        // ErrorNotifier.combineHash then takes that, the data hash (0 when null), 31 and the
        // action id.
        return ErrorNotifier.combineHash(((getBucketKey() != null ? getBucketKey().hashCode() : 0) + 31) * 31, getData() != null ? getData().hashCode() : 0, 31, R.id.action_taskListScreen_to_quickCreationBottomSheetFragment);
    }

    public final String toString() {
        return "ActionTaskListScreenToQuickCreationBottomSheetFragment(actionId=" + R.id.action_taskListScreen_to_quickCreationBottomSheetFragment + "){bucketKey=" + getBucketKey() + ", data=" + getData() + "}";
    }
}
