/*
 * Reads the one required argument, quickCreationData, from a navigation bundle into the arguments
 * map, and getQuickCreationData casts it back out. fromBundle throws IllegalArgumentException when
 * the key is absent or its value is null.
 */
package creation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zoho.mail.task.features.todolist.data.QuickCreationData;

import java.io.Serializable;
import java.util.HashMap;

/** Arguments of the full creation form: the quick creation data it starts from. */
public final class FullCreationScreenArgs implements androidx.navigation.NavArgs {
  /**
   * A raw map keyed by argument name; only fromBundle fills it.
   */
  public final HashMap arguments = new HashMap();

  public FullCreationScreenArgs() {
  }

  @SuppressWarnings({"unchecked","deprecation"})
  @NonNull
  public static FullCreationScreenArgs fromBundle(@NonNull Bundle bundle) {
    FullCreationScreenArgs __result = new FullCreationScreenArgs();
    // Lets the bundle unparcel the app's own classes when the value is read.
    bundle.setClassLoader(FullCreationScreenArgs.class.getClassLoader());
    if (bundle.containsKey("quickCreationData")) {
      QuickCreationData quickCreationData;
      if (Parcelable.class.isAssignableFrom(QuickCreationData.class) || Serializable.class.isAssignableFrom(QuickCreationData.class)) {
        // A stored value of some other type throws ClassCastException here.
        quickCreationData = (QuickCreationData) bundle.get("quickCreationData");
      } else {
        throw new UnsupportedOperationException(QuickCreationData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (quickCreationData == null) {
        throw new IllegalArgumentException("Argument \"quickCreationData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("quickCreationData", quickCreationData);
    } else {
      throw new IllegalArgumentException("Required argument \"quickCreationData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public QuickCreationData getQuickCreationData() {
    // Returns null for an instance made with the public constructor, whose map starts empty.
    return (QuickCreationData) arguments.get("quickCreationData");
  }
}
