/*
 * Builds the arguments for the action from the task list screen to the category list bottom sheet.
 * The constructor stores groupId and categoryId as given and fixes showAll to true. getArguments
 * writes the two strings and the boolean into a new Bundle. The keys and their types match what
 * CategoryListBottomSheetArgs.fromBundle reads, so such a bundle passes its checks whenever both
 * strings are non-null.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import com.zoho.mail.R;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

/**
 * Sending-side counterpart of CategoryListBottomSheetArgs, carrying the same three keys.
 */
public final class TaskListToCategoryListArgs implements NavDirections {
    public final HashMap arguments;

    /**
     * Neither string is null-checked here. A null groupId or categoryId is written into the bundle
     * as null, which CategoryListBottomSheetArgs.fromBundle would reject.
     */
    public TaskListToCategoryListArgs(String str, String str2) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.put("groupId", str);
        // showAll has no parameter, so this action always carries showAll true.
        hashMap.put("showAll", Boolean.TRUE);
        hashMap.put("categoryId", str2);
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("groupId")) {
            bundle.putString("groupId", (String) hashMap.get("groupId"));
        }
        if (hashMap.containsKey("showAll")) {
            // The Boolean is unboxed into a primitive bundle entry, which matches the getBoolean
            // read in CategoryListBottomSheetArgs.fromBundle.
            bundle.putBoolean("showAll", ((Boolean) hashMap.get("showAll")).booleanValue());
        }
        if (hashMap.containsKey("categoryId")) {
            bundle.putString("categoryId", (String) hashMap.get("categoryId"));
        }
        return bundle;
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_taskListScreen_to_categoryListBottomSheetFragment;
    }

    public final String getCategoryId() {
        return (String) this.arguments.get("categoryId");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    /**
     * Unboxes the stored Boolean. The constructor always puts it, so this cannot hit a null unless
     * the public map is changed.
     */
    public final boolean getShowAll() {
        return ((Boolean) this.arguments.get("showAll")).booleanValue();
    }

    public final boolean equals(Object obj) {
        String str;
        String str2;
        if (this == obj) {
            return true;
        }
        if (obj == null || TaskListToCategoryListArgs.class != obj.getClass()) {
            return false;
        }
        TaskListToCategoryListArgs taskListToCategoryListArgs = (TaskListToCategoryListArgs) obj;
        if (this.arguments.containsKey("groupId") != taskListToCategoryListArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() == null ? taskListToCategoryListArgs.getGroupId() != null : !getGroupId().equals(taskListToCategoryListArgs.getGroupId())) {
            return false;
        }
        // showAll is compared by value right after its presence check. categoryId, the last field,
        // then decides the result with the null-aware check below.
        if (this.arguments.containsKey("showAll") != taskListToCategoryListArgs.arguments.containsKey("showAll") || getShowAll() != taskListToCategoryListArgs.getShowAll() || this.arguments.containsKey("categoryId") != taskListToCategoryListArgs.arguments.containsKey("categoryId")) {
            return false;
        }
        if (getCategoryId() != null) {
            str = getCategoryId();
            str2 = taskListToCategoryListArgs.getCategoryId();
        } else if (taskListToCategoryListArgs.getCategoryId() != null) {
            return false;
        } else {
            return true;
        }
        return str.equals(str2);
    }

    public final int hashCode() {
        // The partial hash for groupId and showAll is ((g + 31) * 31 + 1) * 31 with showAll true,
        // for example 29822 for a null groupId. It goes to ErrorNotifier.combineHash with the
        // categoryId hash, 31 and the action id.
        return ErrorNotifier.combineHash(((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getShowAll() ? 1 : 0)) * 31, getCategoryId() != null ? getCategoryId().hashCode() : 0, 31, R.id.action_taskListScreen_to_categoryListBottomSheetFragment);
    }

    public final String toString() {
        return "ActionTaskListScreenToCategoryListBottomSheetFragment(actionId=" + R.id.action_taskListScreen_to_categoryListBottomSheetFragment + "){groupId=" + getGroupId() + ", showAll=" + getShowAll() + ", categoryId=" + getCategoryId() + "}";
    }
}
