/*
 * Reads the navigation arguments of the widget's full creation form out of a Bundle and keeps them
 * in a map keyed by argument name. fromBundle is the only method that fills the map, and
 * getGroupId reads the entry back with a cast to String.
 */
package screens;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

/** Arguments of the widget's full creation form: the group the task goes to. */
public final class WidgetFullCreationScreenArgs implements androidx.navigation.NavArgs {
  public final HashMap arguments = new HashMap();

  public WidgetFullCreationScreenArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static WidgetFullCreationScreenArgs fromBundle(@NonNull Bundle bundle) {
    WidgetFullCreationScreenArgs __result = new WidgetFullCreationScreenArgs();
    // Gives the bundle this class's loader before any key is read, so its values unparcel with it.
    bundle.setClassLoader(WidgetFullCreationScreenArgs.class.getClassLoader());
    // groupId has no default, so an absent key and a null value both end in
    // IllegalArgumentException instead of args without a group.
    if (bundle.containsKey("groupId")) {
      String groupId = bundle.getString("groupId");
      if (groupId == null) {
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("groupId", groupId);
    } else {
      throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }
}
