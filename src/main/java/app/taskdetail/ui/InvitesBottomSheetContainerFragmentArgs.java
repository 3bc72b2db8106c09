/*
 * Parses six required navigation arguments for an invites sheet out of a Bundle: four strings
 * (groupId, entityId, invitesCount, ownerId) and two booleans (allowInvites, canEdit). fromBundle
 * checks them in that order. It throws IllegalArgumentException at the first one that is missing
 * or, for a string, null. The filled map then backs the getters, equals, hashCode and toString.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class InvitesBottomSheetContainerFragmentArgs implements androidx.navigation.NavArgs {

    /**
     * Name-keyed store of the parsed values; booleans are boxed and strings kept as read.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Checks run in order, so a Bundle lacking both entityId and ownerId reports entityId.
     * groupId's presence goes through util.ErrorNotifier.hasArgument and the others through
     * containsKey.
     */
    public static InvitesBottomSheetContainerFragmentArgs fromBundle(Bundle bundle) {
        InvitesBottomSheetContainerFragmentArgs invitesBottomSheetContainerFragmentArgs = new InvitesBottomSheetContainerFragmentArgs();
        if (!util.ErrorNotifier.hasArgument(bundle, "groupId", InvitesBottomSheetContainerFragmentArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        HashMap hashMap = invitesBottomSheetContainerFragmentArgs.arguments;
        hashMap.put("groupId", string);
        if (!bundle.containsKey("entityId")) {
            throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
        }
        String string2 = bundle.getString("entityId");
        if (string2 == null) {
            throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("entityId", string2);
        if (!bundle.containsKey("invitesCount")) {
            throw new IllegalArgumentException("Required argument \"invitesCount\" is missing and does not have an android:defaultValue");
        }
        // invitesCount is read as a String. getString returns null when the key holds another
        // type, so such a Bundle fails the null check below.
        String string3 = bundle.getString("invitesCount");
        if (string3 == null) {
            throw new IllegalArgumentException("Argument \"invitesCount\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("invitesCount", string3);
        if (!bundle.containsKey("allowInvites")) {
            throw new IllegalArgumentException("Required argument \"allowInvites\" is missing and does not have an android:defaultValue");
        }
        // Booleans get only a presence check, since a primitive cannot be null. getBoolean returns
        // false if the stored value is not a boolean.
        hashMap.put("allowInvites", Boolean.valueOf(bundle.getBoolean("allowInvites")));
        if (!bundle.containsKey("canEdit")) {
            throw new IllegalArgumentException("Required argument \"canEdit\" is missing and does not have an android:defaultValue");
        }
        hashMap.put("canEdit", Boolean.valueOf(bundle.getBoolean("canEdit")));
        if (!bundle.containsKey("ownerId")) {
            throw new IllegalArgumentException("Required argument \"ownerId\" is missing and does not have an android:defaultValue");
        }
        String string4 = bundle.getString("ownerId");
        if (string4 == null) {
            throw new IllegalArgumentException("Argument \"ownerId\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("ownerId", string4);
        return invitesBottomSheetContainerFragmentArgs;
    }

    public final boolean getAllowInvites() {
        // Unboxing would throw NullPointerException on a missing key, which fromBundle rules out
        // by requiring it.
        return ((Boolean) this.arguments.get("allowInvites")).booleanValue();
    }

    public final boolean getCanEdit() {
        return ((Boolean) this.arguments.get("canEdit")).booleanValue();
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final String getInvitesCount() {
        // Returned exactly as read from the Bundle, unparsed.
        return (String) this.arguments.get("invitesCount");
    }

    /**
     * For each argument in order, both maps must agree on key presence and then on value: strings
     * with null-safe equals, booleans with ==. The first mismatch returns false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            InvitesBottomSheetContainerFragmentArgs invitesBottomSheetContainerFragmentArgs = (InvitesBottomSheetContainerFragmentArgs) obj;
            HashMap hashMap = this.arguments;
            boolean containsKey = hashMap.containsKey("groupId");
            HashMap hashMap2 = invitesBottomSheetContainerFragmentArgs.arguments;
            if (containsKey != hashMap2.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? invitesBottomSheetContainerFragmentArgs.getGroupId() != null : !getGroupId().equals(invitesBottomSheetContainerFragmentArgs.getGroupId())) {
                return false;
            }
            if (hashMap.containsKey("entityId") != hashMap2.containsKey("entityId")) {
                return false;
            }
            if (getEntityId() == null ? invitesBottomSheetContainerFragmentArgs.getEntityId() != null : !getEntityId().equals(invitesBottomSheetContainerFragmentArgs.getEntityId())) {
                return false;
            }
            if (hashMap.containsKey("invitesCount") != hashMap2.containsKey("invitesCount")) {
                return false;
            }
            if (getInvitesCount() == null ? invitesBottomSheetContainerFragmentArgs.getInvitesCount() != null : !getInvitesCount().equals(invitesBottomSheetContainerFragmentArgs.getInvitesCount())) {
                return false;
            }
            // The presence and value checks for allowInvites and canEdit and the presence check
            // for ownerId are joined with ||. Any one mismatch returns false before ownerId's
            // value is compared.
            if (hashMap.containsKey("allowInvites") != hashMap2.containsKey("allowInvites") || getAllowInvites() != invitesBottomSheetContainerFragmentArgs.getAllowInvites() || hashMap.containsKey("canEdit") != hashMap2.containsKey("canEdit") || getCanEdit() != invitesBottomSheetContainerFragmentArgs.getCanEdit() || hashMap.containsKey("ownerId") != hashMap2.containsKey("ownerId")) {
                return false;
            }
            // Two null owner ids count as equal.
            return getOwnerId() == null ? invitesBottomSheetContainerFragmentArgs.getOwnerId() == null : getOwnerId().equals(invitesBottomSheetContainerFragmentArgs.getOwnerId());
        }
        return false;
    }

    public final String getOwnerId() {
        return (String) this.arguments.get("ownerId");
    }

    public final int hashCode() {
        // With every string hash 0 and both flags false, the result is 887503681. A true
        // allowInvites or a true canEdit each adds 31, since each is followed by exactly one more
        // multiplication.
        return (((((getAllowInvites() ? 1 : 0) + ((((getInvitesCount() != null ? getInvitesCount().hashCode() : 0) + (((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31)) * 31) + 0) * 31) + (getCanEdit() ? 1 : 0)) * 31) + (getOwnerId() != null ? getOwnerId().hashCode() : 0));
    }

    public final String toString() {
        // Prints all six values through their getters.
        return "InvitesBottomSheetContainerFragmentArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", invitesCount=" + getInvitesCount() + ", allowInvites=" + getAllowInvites() + ", canEdit=" + getCanEdit() + ", ownerId=" + getOwnerId() + "}";
    }
}
