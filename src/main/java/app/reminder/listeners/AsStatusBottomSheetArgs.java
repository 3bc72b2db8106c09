/*
 * Navigation arguments for a bottom sheet, parsed from a Bundle into a map that holds two required
 * non-null strings, groupId and targetFragment. fromBundle checks groupId first, then
 * targetFragment, and throws IllegalArgumentException for the first one that is absent or null.
 * equals, hashCode and toString all read the values through the map getters.
 */
package app.reminder.listeners;

import android.os.Bundle;

import util.ErrorNotifier;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class AsStatusBottomSheetArgs
implements NavArgs {
    /**
     * Keys are the argument names. An instance returned by fromBundle holds both keys with
     * non-null String values.
     */
    public final HashMap arguments = new HashMap();

    public static AsStatusBottomSheetArgs fromBundle(Bundle bundle) {
        AsStatusBottomSheetArgs asStatusBottomSheetArgs = new AsStatusBottomSheetArgs();
        // The result of ErrorNotifier.isValidArgType for groupId gates the whole parse; false
        // leads straight to the final missing-argument throw.
        if (ErrorNotifier.isValidArgType(bundle, "groupId", AsStatusBottomSheetArgs.class)) {
            CharSequence charSequence = bundle.getString("groupId");
            if (charSequence != null) {
                asStatusBottomSheetArgs.arguments.put("groupId", charSequence);
                // targetFragment is checked only with containsKey. A present key whose value is
                // not a String reads as null from getString and then fails the non-null check.
                if (bundle.containsKey("targetFragment")) {
                    charSequence = bundle.getString("targetFragment");
                    if (charSequence != null) {
                        asStatusBottomSheetArgs.arguments.put("targetFragment", charSequence);
                        return asStatusBottomSheetArgs;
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

    public final String getTargetFragment() {
        return (String)this.arguments.get("targetFragment");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && AsStatusBottomSheetArgs.class == object.getClass()) {
            object = (AsStatusBottomSheetArgs)object;
            // A key present on one side only makes the two args unequal, even when both getters
            // return null.
            if (this.arguments.containsKey("groupId") != ((AsStatusBottomSheetArgs)object).arguments.containsKey("groupId")) {
                return false;
            }
            if (this.getGroupId() != null ? !this.getGroupId().equals(((AsStatusBottomSheetArgs)object).getGroupId()) : ((AsStatusBottomSheetArgs)object).getGroupId() != null) {
                return false;
            }
            if (this.arguments.containsKey("targetFragment") != ((AsStatusBottomSheetArgs)object).arguments.containsKey("targetFragment")) {
                return false;
            }
            if (this.getTargetFragment() != null ? !this.getTargetFragment().equals(((AsStatusBottomSheetArgs)object).getTargetFragment()) : ((AsStatusBottomSheetArgs)object).getTargetFragment() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: groupId "g" hashes to 103, and (103 + 31) * 31 = 4154, to which
        // targetFragment's hash is added; a null value contributes 0.
        int result = this.getGroupId() != null ? this.getGroupId().hashCode() : 0;
        result = (result + 31) * 31;
        int hash = this.getTargetFragment() != null ? this.getTargetFragment().hashCode() : 0;
        return result + hash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ASStatusBottomSheetFragmentArgs{groupId=");
        stringBuilder.append(this.getGroupId());
        stringBuilder.append(", targetFragment=");
        stringBuilder.append(this.getTargetFragment());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
