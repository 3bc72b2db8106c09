/*
 * Navigation arguments holding one required non-null string, priorityId, read from a Bundle into a
 * map. fromBundle throws IllegalArgumentException when priorityId is absent or null.
 */
package app.reminder.listeners;

import android.os.Bundle;

import util.ErrorNotifier;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class PriorityBottomSheetArgs
implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static PriorityBottomSheetArgs fromBundle(Bundle bundle) {
        PriorityBottomSheetArgs priorityBottomSheetArgs = new PriorityBottomSheetArgs();
        // The result of ErrorNotifier.isValidArgType for priorityId decides between parsing and
        // the missing-argument throw.
        if (ErrorNotifier.isValidArgType(bundle, "priorityId", PriorityBottomSheetArgs.class)) {
            CharSequence charSequence = bundle.getString("priorityId");
            if (charSequence != null) {
                priorityBottomSheetArgs.arguments.put("priorityId", charSequence);
                return priorityBottomSheetArgs;
            }
            throw new IllegalArgumentException("Argument \"priorityId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"priorityId\" is missing and does not have an android:defaultValue");
    }

    public final String getPriorityId() {
        return (String)this.arguments.get("priorityId");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && PriorityBottomSheetArgs.class == object.getClass()) {
            object = (PriorityBottomSheetArgs)object;
            // Key presence is compared before the value, so an instance created with new and never
            // filled differs from any parsed one.
            if (this.arguments.containsKey("priorityId") != ((PriorityBottomSheetArgs)object).arguments.containsKey("priorityId")) {
                return false;
            }
            if (this.getPriorityId() != null ? !this.getPriorityId().equals(((PriorityBottomSheetArgs)object).getPriorityId()) : ((PriorityBottomSheetArgs)object).getPriorityId() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: priorityId "p" hashes to 112, giving 31 + 112 = 143; a null value gives 31.
        return 31 + (this.getPriorityId() != null ? this.getPriorityId().hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PriorityBottomSheetFragmentArgs{priorityId=");
        stringBuilder.append(this.getPriorityId());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
