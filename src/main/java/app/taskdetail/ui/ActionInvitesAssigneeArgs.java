/*
 * Packs a group id, an array of InvitesModel entries and an owner id for one navigation action,
 * keeping them in a HashMap. The constructor fills the map and rejects nulls. getArguments copies
 * the map into a fresh Bundle, and the getters, equals, hashCode and toString read from the same
 * map. The action id comes from a resource constant, not from the map.
 */
package app.taskdetail.ui;

import com.zoho.mail.task.R;
import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.zoho.mail.task.features.taskdetail.data.InvitesModel;

import java.util.Arrays;
import java.util.HashMap;

public final class ActionInvitesAssigneeArgs implements NavDirections {
    /**
     * Keyed by the same literal strings used in getArguments and the getters; the map is public
     * and mutable, so anything put here later also reaches the Bundle.
     */
    public final HashMap arguments;

    /**
     * Checks groupId, then invitedMembers, then ownerId; the first null throws
     * IllegalArgumentException naming that argument, so a partly filled instance is never handed
     * back.
     */
    public ActionInvitesAssigneeArgs(String groupId, InvitesModel[] invitedMembers, String ownerId) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        if (groupId != null) {
            hashMap.put("groupId", groupId);
            if (invitedMembers != null) {
                hashMap.put("invitedMembers", invitedMembers);
                if (ownerId != null) {
                    hashMap.put("ownerId", ownerId);
                    return;
                }
                throw new IllegalArgumentException("Argument \"ownerId\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"invitedMembers\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_invitesBottomSheetFragment2_to_invitesAssigneeBottomSheet;
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        // A new Bundle is built on every call; keys absent from the map are skipped rather than
        // written as null, and invitedMembers goes in as a Parcelable array.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("groupId")) {
            bundle.putString("groupId", (String) this.arguments.get("groupId"));
        }
        if (this.arguments.containsKey("invitedMembers")) {
            bundle.putParcelableArray("invitedMembers", (InvitesModel[]) this.arguments.get("invitedMembers"));
        }
        if (this.arguments.containsKey("ownerId")) {
            bundle.putString("ownerId", (String) this.arguments.get("ownerId"));
        }
        return bundle;
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final InvitesModel[] getInvitedMembers() {
        return (InvitesModel[]) this.arguments.get("invitedMembers");
    }

    public final String getOwnerId() {
        return (String) this.arguments.get("ownerId");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ActionInvitesAssigneeArgs actionInvitesAssigneeArgs = (ActionInvitesAssigneeArgs) obj;
        if (this.arguments.containsKey("groupId") != actionInvitesAssigneeArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null) {
            if (!getGroupId().equals(actionInvitesAssigneeArgs.getGroupId())) {
                return false;
            }
        } else if (actionInvitesAssigneeArgs.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("invitedMembers") != actionInvitesAssigneeArgs.arguments.containsKey("invitedMembers")) {
            return false;
        }
        // invitedMembers is compared with the array's own equals, which is reference identity, so
        // two instances holding separate arrays with the same elements are unequal, while
        // hashCode, using Arrays.hashCode, gives them the same value.
        if (getInvitedMembers() != null) {
            if (!getInvitedMembers().equals(actionInvitesAssigneeArgs.getInvitedMembers())) {
                return false;
            }
        } else if (actionInvitesAssigneeArgs.getInvitedMembers() != null) {
            return false;
        }
        if (this.arguments.containsKey("ownerId") != actionInvitesAssigneeArgs.arguments.containsKey("ownerId")) {
            return false;
        }
        if (getOwnerId() != null) {
            if (!getOwnerId().equals(actionInvitesAssigneeArgs.getOwnerId())) {
                return false;
            }
        } else if (actionInvitesAssigneeArgs.getOwnerId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 and adds the action id last. Example: groupId "a"
        // (97) gives (97+31)*31 = 3968; an empty invitedMembers array adds Arrays.hashCode = 1,
        // giving 3969*31 = 123039; ownerId "b" adds 98 for 123137, times 31 is 3817247, plus the
        // action id.
        return (((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + Arrays.hashCode(getInvitedMembers())) * 31) + (getOwnerId() != null ? getOwnerId().hashCode() : 0)) * 31) + R.id.action_invitesBottomSheetFragment2_to_invitesAssigneeBottomSheet;
    }

    @Override
    public final String toString() {
        // The array is concatenated as is, so the text shows its type and identity hash, not the
        // member entries.
        return "ActionInvitesBottomSheetFragment2ToInvitesAssigneeBottomSheet(actionId=" + R.id.action_invitesBottomSheetFragment2_to_invitesAssigneeBottomSheet + "){groupId=" + getGroupId() + ", invitedMembers=" + getInvitedMembers() + ", ownerId=" + getOwnerId() + "}";
    }
}
