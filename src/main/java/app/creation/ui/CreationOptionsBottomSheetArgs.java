/*
 * Holds navigation arguments for a bottom sheet, with one required CustomField value, options,
 * kept in a raw map. fromBundle fills the map, and it throws when the key is absent or when
 * CustomField is neither Parcelable nor Serializable. Unlike groupId in
 * CreationGroupBottomsheetArgs, options is not checked for null. Equality, hashing and the string
 * form depend only on options.
 */
package app.creation.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.creation.data.CustomField;

import java.io.Serializable;
import java.util.HashMap;

public final class CreationOptionsBottomSheetArgs implements androidx.navigation.NavArgs {
public final HashMap arguments = new HashMap();

public CreationOptionsBottomSheetArgs() {
}

@SuppressWarnings("unchecked")
public static CreationOptionsBottomSheetArgs fromBundle(Bundle bundle) {
    CreationOptionsBottomSheetArgs __result = new CreationOptionsBottomSheetArgs();
    bundle.setClassLoader(CreationOptionsBottomSheetArgs.class.getClassLoader());
    if (bundle.containsKey("options")) {
        CustomField options;
        // The test is on the CustomField class itself, so it gives the same result for every
        // bundle; when it fails, the call throws even though the key is present.
        if (Parcelable.class.isAssignableFrom(CustomField.class) || Serializable.class.isAssignableFrom(CustomField.class)) {
            // The cast lets a null through, so a key stored with a null value yields an instance
            // whose getOptions returns null.
            options = (CustomField) bundle.get("options");
        } else {
            throw new UnsupportedOperationException(CustomField.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        __result.arguments.put("options", options);
    } else {
        throw new IllegalArgumentException("Required argument \"options\" is missing and does not have an android:defaultValue");
    }
    return __result;
}

@SuppressWarnings("unchecked")
public CustomField getOptions() {
    return (CustomField) arguments.get("options");
}

@SuppressWarnings("unchecked")
@Override
public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CreationOptionsBottomSheetArgs that = (CreationOptionsBottomSheetArgs) object;
    // An instance without the key never equals one that has it, even if both getOptions calls
    // return null.
    if (arguments.containsKey("options") != that.arguments.containsKey("options")) {
        return false;
    }
    if (getOptions() != null ? !getOptions().equals(that.getOptions()) : that.getOptions() != null) {
        return false;
    }
    return true;
}

@Override
public int hashCode() {
    int result = 1;
    // Seeded with 1 and folded once with 31; for example null options give 31 * 1 + 0 = 31.
    result = 31 * result + (getOptions() != null ? getOptions().hashCode() : 0);
    return result;
}

@Override
public String toString() {
    return "CreationOptionsBottomSheetArgs{"
        + "options=" + getOptions()
        + "}";
}
}
