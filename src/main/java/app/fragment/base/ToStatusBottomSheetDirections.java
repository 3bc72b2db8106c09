/*
 * Carries groupId, a fixed targetFragment value and statusId for a navigation action. The
 * constructor stores both caller values without null checks and sets targetFragment to
 * "SUBTASK_DETAIL_FRAGMENT". getArguments copies the three strings into a Bundle under the same
 * keys, and equals, hashCode and toString read them through the getters.
 */
package app.fragment.base;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import util.ErrorNotifier;

import java.util.HashMap;

public final class ToStatusBottomSheetDirections implements NavDirections {
    public final HashMap values;

    public ToStatusBottomSheetDirections(String groupId, String statusId) {
        HashMap hashMap = new HashMap();
        this.values = hashMap;
        // groupId and statusId may be null; they are still put, so the keys exist and getArguments
        // writes null strings for them.
        hashMap.put("groupId", groupId);
        // Not a constructor parameter, so instances built here all carry the same targetFragment
        // and differ only in groupId and statusId.
        hashMap.put("targetFragment", "SUBTASK_DETAIL_FRAGMENT");
        hashMap.put("statusId", statusId);
    }

    @Override
    public int getActionId() {
        return 2131361958;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("groupId")) {
            bundle.putString("groupId", (String) this.values.get("groupId"));
        }
        if (this.values.containsKey("targetFragment")) {
            bundle.putString("targetFragment", (String) this.values.get("targetFragment"));
        }
        if (this.values.containsKey("statusId")) {
            bundle.putString("statusId", (String) this.values.get("statusId"));
        }
        return bundle;
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    public String getStatusId() {
        return (String) this.values.get("statusId");
    }

    public String getTargetFragment() {
        return (String) this.values.get("targetFragment");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ToStatusBottomSheetDirections.class != obj.getClass()) {
            return false;
        }
        ToStatusBottomSheetDirections toStatusBottomSheetDirections = (ToStatusBottomSheetDirections) obj;
        if (this.values.containsKey("groupId") != toStatusBottomSheetDirections.values.containsKey("groupId")) {
            return false;
        }
        // Each key is matched first by presence, then by value with null equal only to null, in
        // the order groupId, targetFragment, statusId.
        if (getGroupId() != null ? !getGroupId().equals(toStatusBottomSheetDirections.getGroupId()) : toStatusBottomSheetDirections.getGroupId() != null) {
            return false;
        }
        if (this.values.containsKey("targetFragment") != toStatusBottomSheetDirections.values.containsKey("targetFragment")) {
            return false;
        }
        if (getTargetFragment() != null ? !getTargetFragment().equals(toStatusBottomSheetDirections.getTargetFragment()) : toStatusBottomSheetDirections.getTargetFragment() != null) {
            return false;
        }
        if (this.values.containsKey("statusId") != toStatusBottomSheetDirections.values.containsKey("statusId")) {
            return false;
        }
        return getStatusId() != null ? getStatusId().equals(toStatusBottomSheetDirections.getStatusId()) : toStatusBottomSheetDirections.getStatusId() == null;
    }

    public int hashCode() {
        // Builds ((g + 31) * 31 + t) * 31 and passes it, together with the statusId hash, 31 and
        // the action id, to ErrorNotifier.combineHash; null strings count as 0.
        return ErrorNotifier.combineHash((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getTargetFragment() != null ? getTargetFragment().hashCode() : 0)) * 31), getStatusId() != null ? getStatusId().hashCode() : 0, 31, 2131361958);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ActionSubTaskDetailFragmentToStatusBottomSheetFragment(actionId=");
        builder.append(2131361958);
        builder.append("){groupId=");
        builder.append(getGroupId());
        builder.append(", targetFragment=");
        builder.append(getTargetFragment());
        builder.append(", statusId=");
        builder.append(getStatusId());
        builder.append("}");
        return builder.toString();
    }
}
