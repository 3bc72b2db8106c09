/*
 * Rebuilds the add-attachments screen's single required string argument, image_val, from a
 * navigation Bundle. The value is kept in a map that the getter, equals, hashCode and toString
 * read back.
 */
package app.attachments;

import android.os.Bundle;

import java.util.HashMap;
import androidx.navigation.NavArgs;
import util.ErrorNotifier;

public final class AddAttachmentsFragmentArgs implements NavArgs {
    /**
     * Only fromBundle fills this map. An instance made with the plain constructor has no image_val
     * key, so getImageVal returns null.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Throws IllegalArgumentException when ErrorNotifier.hasArgument reports no image_val. A key
     * that is present but holds null is stored as null and not rejected.
     */
    public static AddAttachmentsFragmentArgs fromBundle(Bundle bundle) {
        AddAttachmentsFragmentArgs addAttachmentsFragmentArgs = new AddAttachmentsFragmentArgs();
        if (!ErrorNotifier.hasArgument(bundle, "image_val", AddAttachmentsFragmentArgs.class)) {
            throw new IllegalArgumentException("Required argument \"image_val\" is missing and does not have an android:defaultValue");
        } else {
            addAttachmentsFragmentArgs.arguments.put("image_val", bundle.getString("image_val"));
            return addAttachmentsFragmentArgs;
        }
    }

    public final String getImageVal() {
        return (String) this.arguments.get("image_val");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && getClass() == object.getClass()) {
            AddAttachmentsFragmentArgs addAttachmentsFragmentArgs = (AddAttachmentsFragmentArgs) object;
            // Key presence is compared first, so an instance without the key never equals one
            // holding a null value, even though both report a null image.
            if (this.arguments.containsKey("image_val") != addAttachmentsFragmentArgs.arguments.containsKey("image_val")) {
                return false;
            } else {
                return getImageVal() != null ? getImageVal().equals(addAttachmentsFragmentArgs.getImageVal()) : addAttachmentsFragmentArgs.getImageVal() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 31, and a non-null one gives 31 plus the string's hash. So the
        // two null cases that equals tells apart still share the hash 31.
        return 31 + (getImageVal() != null ? getImageVal().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AddAttachmentsFragmentArgs{imageVal=" + getImageVal() + "}";
    }
}
