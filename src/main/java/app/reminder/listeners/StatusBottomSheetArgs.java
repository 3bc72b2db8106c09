/*
 * Navigation arguments with three required non-null strings, groupId, targetFragment and statusId,
 * parsed from a Bundle into a map. fromBundle checks them in that order and throws
 * IllegalArgumentException naming the first argument that is absent or null, so a parsed instance
 * holds all three keys. equals compares each key's presence and value, and hashCode folds the
 * three values with the factor 31.
 */
package app.reminder.listeners;

import android.os.Bundle;

import util.ErrorNotifier;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class StatusBottomSheetArgs
implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static StatusBottomSheetArgs fromBundle(Bundle bundle) {
        StatusBottomSheetArgs statusBottomSheetArgs = new StatusBottomSheetArgs();
        // The result of ErrorNotifier.isValidArgType for groupId gates the whole parse; false
        // leads straight to the final missing-argument throw.
        if (ErrorNotifier.isValidArgType(bundle, "groupId", StatusBottomSheetArgs.class)) {
            CharSequence charSequence = bundle.getString("groupId");
            if (charSequence != null) {
                statusBottomSheetArgs.arguments.put("groupId", charSequence);
                // The later keys are checked only with containsKey. A present value that is not a
                // String reads as null from getString and gets the non-null message instead of the
                // missing one.
                if (bundle.containsKey("targetFragment")) {
                    charSequence = bundle.getString("targetFragment");
                    if (charSequence != null) {
                        statusBottomSheetArgs.arguments.put("targetFragment", charSequence);
                        // statusId is checked last, so a Bundle missing both targetFragment and
                        // statusId reports only targetFragment.
                        if (bundle.containsKey("statusId")) {
                            charSequence = bundle.getString("statusId");
                            if (charSequence != null) {
                                statusBottomSheetArgs.arguments.put("statusId", charSequence);
                                return statusBottomSheetArgs;
                            }
                            throw new IllegalArgumentException("Argument \"statusId\" is marked as non-null but was passed a null value.");
                        }
                        throw new IllegalArgumentException("Required argument \"statusId\" is missing and does not have an android:defaultValue");
                    }
                    throw new IllegalArgumentException("Argument \"targetFragment\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Required argument \"targetFragment\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }

    public final String getGroupId() {
        return (String)this.arguments.get("groupId");
    }

    public final String getStatusId() {
        return (String)this.arguments.get("statusId");
    }

    public final String getTargetFragment() {
        return (String)this.arguments.get("targetFragment");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && StatusBottomSheetArgs.class == object.getClass()) {
            object = (StatusBottomSheetArgs)object;
            // Presence and value are compared per key in the order groupId, targetFragment,
            // statusId, and the first difference returns false.
            if (this.arguments.containsKey("groupId") != ((StatusBottomSheetArgs)object).arguments.containsKey("groupId")) {
                return false;
            }
            if (this.getGroupId() != null ? !this.getGroupId().equals(((StatusBottomSheetArgs)object).getGroupId()) : ((StatusBottomSheetArgs)object).getGroupId() != null) {
                return false;
            }
            if (this.arguments.containsKey("targetFragment") != ((StatusBottomSheetArgs)object).arguments.containsKey("targetFragment")) {
                return false;
            }
            if (this.getTargetFragment() != null ? !this.getTargetFragment().equals(((StatusBottomSheetArgs)object).getTargetFragment()) : ((StatusBottomSheetArgs)object).getTargetFragment() != null) {
                return false;
            }
            if (this.arguments.containsKey("statusId") != ((StatusBottomSheetArgs)object).arguments.containsKey("statusId")) {
                return false;
            }
            if (this.getStatusId() != null ? !this.getStatusId().equals(((StatusBottomSheetArgs)object).getStatusId()) : ((StatusBottomSheetArgs)object).getStatusId() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: with groupId "g", targetFragment "t" and statusId "s", (103 + 31) * 31 = 4154,
        // then (4154 + 116) * 31 = 132370, and adding 115 gives 132485. A null value contributes
        // 0.
        int result = this.getGroupId() != null ? this.getGroupId().hashCode() : 0;
        result = (result + 31) * 31;
        int hash = this.getTargetFragment() != null ? this.getTargetFragment().hashCode() : 0;
        result = (result + hash) * 31;
        hash = this.getStatusId() != null ? this.getStatusId().hashCode() : 0;
        return result + hash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("StatusBottomSheetFragmentArgs{groupId=");
        stringBuilder.append(this.getGroupId());
        stringBuilder.append(", targetFragment=");
        stringBuilder.append(this.getTargetFragment());
        stringBuilder.append(", statusId=");
        stringBuilder.append(this.getStatusId());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
