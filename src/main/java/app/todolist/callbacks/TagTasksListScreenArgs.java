/*
 * Reads the single required tagId argument of the tag tasks list screen from a navigation Bundle.
 * fromBundle throws IllegalArgumentException when the key is absent or its value is null.
 * Otherwise the value is kept in a map and read back by getTagId, which also drives equals,
 * hashCode and toString.
 */
package app.todolist.callbacks;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavArgs;

public final class TagTasksListScreenArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Presence is checked through ErrorNotifier.containsKey before reading, so a missing key and
     * an explicit null value give different error messages.
     */
    public static TagTasksListScreenArgs fromBundle(Bundle bundle) {
        TagTasksListScreenArgs tagTasksListScreenArgs;
        if (ErrorNotifier.containsKey(bundle, "tagId", TagTasksListScreenArgs.class)) {
            tagTasksListScreenArgs = new TagTasksListScreenArgs();
            String string = bundle.getString("tagId");
            if (string != null) {
                tagTasksListScreenArgs.arguments.put("tagId", string);
            } else {
                throw new IllegalArgumentException("Argument \"tagId\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"tagId\" is missing and does not have an android:defaultValue");
        }
        return tagTasksListScreenArgs;
    }

    public final String getTagId() {
        return (String) this.arguments.get("tagId");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && TagTasksListScreenArgs.class == obj.getClass()) {
            TagTasksListScreenArgs tagTasksListScreenArgs = (TagTasksListScreenArgs) obj;
            // Key presence must match first, so an instance whose map lacks tagId never equals one
            // holding tagId, even if both getters return null.
            if (this.arguments.containsKey("tagId") != tagTasksListScreenArgs.arguments.containsKey("tagId")) {
                return false;
            }
            if (getTagId() == null ? tagTasksListScreenArgs.getTagId() == null : getTagId().equals(tagTasksListScreenArgs.getTagId())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // A null tagId hashes to 31; otherwise the result is 31 plus the string's hash.
        return 31 + (getTagId() != null ? getTagId().hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TagTasksListScreenArgs{tagId=");
        sb.append(getTagId());
        sb.append("}");
        return sb.toString();
    }
}
