/*
 * Reads a sheet's three navigation arguments out of a Bundle: a group id string, an InvitesModel
 * array and an owner id string. fromBundle validates each one and puts it into a name-keyed map.
 * The getters, equals, hashCode and toString all read that map by the same names.
 */
package app.taskdetail.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.data.InvitesModel;

import java.util.Arrays;
import java.util.HashMap;

public final class InvitesAssigneeBottomSheetArgs implements androidx.navigation.NavArgs {

    /**
     * Filled by fromBundle. It stays empty on an instance made with the implicit no-argument
     * constructor, in which case the getters return null.
     */
    public final HashMap arguments = new HashMap();

    /**
     * A missing key and a present key that holds null both throw IllegalArgumentException, each
     * with its own message. groupId's presence is checked through ErrorNotifier.hasArgument and the other two
     * through containsKey. Checks run in order, so the first failing argument is the one reported.
     */
    public static InvitesAssigneeBottomSheetArgs fromBundle(Bundle bundle) {
        InvitesAssigneeBottomSheetArgs invitesAssigneeBottomSheetArgs = new InvitesAssigneeBottomSheetArgs();
        if (!util.ErrorNotifier.hasArgument(bundle, "groupId", InvitesAssigneeBottomSheetArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("groupId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        HashMap hashMap = invitesAssigneeBottomSheetArgs.arguments;
        hashMap.put("groupId", string);
        if (!bundle.containsKey("invitedMembers")) {
            throw new IllegalArgumentException("Required argument \"invitedMembers\" is missing and does not have an android:defaultValue");
        }
        // getParcelableArray gives a Parcelable[], so the elements are copied into a new
        // InvitesModel[] of the same length rather than cast as a whole array. An empty array
        // yields an empty copy and is accepted. An element of another type makes System.arraycopy
        // throw ArrayStoreException.
        Parcelable[] parcelableArray = bundle.getParcelableArray("invitedMembers");
        InvitesModel[] invitesModelArr = parcelableArray != null ? new InvitesModel[parcelableArray.length] : null;
        if (parcelableArray != null) {
            System.arraycopy(parcelableArray, 0, invitesModelArr, 0, parcelableArray.length);
        }
        // A null from getParcelableArray leaves the copy null and is reported here.
        // getParcelableArray also returns null when the key holds a value of another type.
        if (invitesModelArr == null) {
            throw new IllegalArgumentException("Argument \"invitedMembers\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("invitedMembers", invitesModelArr);
        if (!bundle.containsKey("ownerId")) {
            throw new IllegalArgumentException("Required argument \"ownerId\" is missing and does not have an android:defaultValue");
        }
        String string2 = bundle.getString("ownerId");
        if (string2 == null) {
            throw new IllegalArgumentException("Argument \"ownerId\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("ownerId", string2);
        return invitesAssigneeBottomSheetArgs;
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final InvitesModel[] getInvitedMembers() {
        // Returns the stored array itself, so changes to its elements show through this object.
        return (InvitesModel[]) this.arguments.get("invitedMembers");
    }

    public final String getOwnerId() {
        return (String) this.arguments.get("ownerId");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            InvitesAssigneeBottomSheetArgs invitesAssigneeBottomSheetArgs = (InvitesAssigneeBottomSheetArgs) obj;
            HashMap hashMap = this.arguments;
            boolean containsKey = hashMap.containsKey("groupId");
            HashMap hashMap2 = invitesAssigneeBottomSheetArgs.arguments;
            if (containsKey != hashMap2.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? invitesAssigneeBottomSheetArgs.getGroupId() != null : !getGroupId().equals(invitesAssigneeBottomSheetArgs.getGroupId())) {
                return false;
            }
            if (hashMap.containsKey("invitedMembers") != hashMap2.containsKey("invitedMembers")) {
                return false;
            }
            if (getInvitedMembers() == null ? invitesAssigneeBottomSheetArgs.getInvitedMembers() != null : !getInvitedMembers().equals(invitesAssigneeBottomSheetArgs.getInvitedMembers())) {
                return false;
            }
            if (hashMap.containsKey("ownerId") != hashMap2.containsKey("ownerId")) {
                return false;
            }
            // The last comparison returns directly; two null owner ids count as equal.
            return getOwnerId() == null ? invitesAssigneeBottomSheetArgs.getOwnerId() == null : getOwnerId().equals(invitesAssigneeBottomSheetArgs.getOwnerId());
        }
        return false;
    }

    public final int hashCode() {
        // invitedMembers is hashed by its elements through Arrays.hashCode, which gives 0 for
        // null. With all three values null, the result is (0 + 31) * 31 * 31 = 29791.
        return (((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + Arrays.hashCode(getInvitedMembers())) * 31) + (getOwnerId() != null ? getOwnerId().hashCode() : 0);
    }

    public final String toString() {
        // The array prints through its default toString, a type-and-identity form, not its
        // elements.
        return "InvitesAssigneeBottomSheetArgs{groupId=" + getGroupId() + ", invitedMembers=" + getInvitedMembers() + ", ownerId=" + getOwnerId() + "}";
    }
}
