/*
 * Parses an invites sheet's navigation arguments out of a Bundle. There are six required ones,
 * four strings (groupId, entityId, invitesCount, ownerId) and two booleans (allowInvites,
 * canEdit), plus two optional flags, canGoBack and isNested. fromBundle checks the required ones
 * in that order, throwing IllegalArgumentException at the first that is missing or, for a string,
 * null. It stores the optional ones only when present. equals, hashCode and toString cover the six
 * required arguments.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class InvitesBottomSheetFragmentArgs implements androidx.navigation.NavArgs {

    /**
     * Holds six required entries after fromBundle, plus up to two optional ones.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Checks run in order, so the first missing or null required argument is the one reported.
     * groupId's presence goes through util.ErrorNotifier.hasArgument and the rest through
     * containsKey.
     */
    public static InvitesBottomSheetFragmentArgs fromBundle(Bundle bundle) {
        InvitesBottomSheetFragmentArgs invitesBottomSheetFragmentArgs = new InvitesBottomSheetFragmentArgs();
        if (!util.ErrorNotifier.hasArgument(bundle, "groupId", InvitesBottomSheetFragmentArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        HashMap hashMap = invitesBottomSheetFragmentArgs.arguments;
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
        // getString returns null when the key holds a value of another type, so such a Bundle
        // fails the null check below.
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
        // An absent optional key adds no map entry, so these two are the only keys that may be
        // missing after fromBundle returns.
        if (bundle.containsKey("canGoBack")) {
            hashMap.put("canGoBack", Boolean.valueOf(bundle.getBoolean("canGoBack")));
        }
        if (bundle.containsKey("isNested")) {
            hashMap.put("isNested", Boolean.valueOf(bundle.getBoolean("isNested")));
        }
        return invitesBottomSheetFragmentArgs;
    }

    public final boolean getAllowInvites() {
        // Unboxes the stored Boolean. fromBundle always puts this key, so a parsed Bundle raises
        // no NullPointerException here.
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
        // Returned as the String read from the Bundle, unparsed.
        return (String) this.arguments.get("invitesCount");
    }

    /**
     * Compares the required arguments in order, key presence first and then value, with null-safe
     * equals for strings and == for booleans. The first mismatch returns false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            InvitesBottomSheetFragmentArgs invitesBottomSheetFragmentArgs = (InvitesBottomSheetFragmentArgs) obj;
            HashMap hashMap = this.arguments;
            boolean containsKey = hashMap.containsKey("groupId");
            HashMap hashMap2 = invitesBottomSheetFragmentArgs.arguments;
            if (containsKey != hashMap2.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? invitesBottomSheetFragmentArgs.getGroupId() != null : !getGroupId().equals(invitesBottomSheetFragmentArgs.getGroupId())) {
                return false;
            }
            if (hashMap.containsKey("entityId") != hashMap2.containsKey("entityId")) {
                return false;
            }
            if (getEntityId() == null ? invitesBottomSheetFragmentArgs.getEntityId() != null : !getEntityId().equals(invitesBottomSheetFragmentArgs.getEntityId())) {
                return false;
            }
            if (hashMap.containsKey("invitesCount") != hashMap2.containsKey("invitesCount")) {
                return false;
            }
            if (getInvitesCount() == null ? invitesBottomSheetFragmentArgs.getInvitesCount() != null : !getInvitesCount().equals(invitesBottomSheetFragmentArgs.getInvitesCount())) {
                return false;
            }
            // The two flag checks and ownerId's presence check are joined with ||. Any single
            // mismatch returns false before ownerId's value is compared.
            if (hashMap.containsKey("allowInvites") != hashMap2.containsKey("allowInvites") || getAllowInvites() != invitesBottomSheetFragmentArgs.getAllowInvites() || hashMap.containsKey("canEdit") != hashMap2.containsKey("canEdit") || getCanEdit() != invitesBottomSheetFragmentArgs.getCanEdit() || hashMap.containsKey("ownerId") != hashMap2.containsKey("ownerId")) {
                return false;
            }
            return getOwnerId() == null ? invitesBottomSheetFragmentArgs.getOwnerId() == null : getOwnerId().equals(invitesBottomSheetFragmentArgs.getOwnerId());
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
        // Lists the six required values only.
        return "InvitesBottomSheetFragmentArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", invitesCount=" + getInvitesCount() + ", allowInvites=" + getAllowInvites() + ", canEdit=" + getCanEdit() + ", ownerId=" + getOwnerId() + "}";
    }

    // Optional flags of a sheet opened inside another sheet; absent means false.
    public final boolean getCanGoBack() {
        // Boolean.TRUE.equals gives false for the null lookup of a missing key, so no unboxing is
        // attempted.
        return Boolean.TRUE.equals(this.arguments.get("canGoBack"));
    }

    public final boolean getIsNested() {
        // Same missing-key handling as getCanGoBack.
        return Boolean.TRUE.equals(this.arguments.get("isNested"));
    }
}
