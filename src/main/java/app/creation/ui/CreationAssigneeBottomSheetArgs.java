/*
 * Reads and validates navigation arguments. fromBundle requires non-null groupId and assigneeId
 * strings in the incoming Bundle, throws IllegalArgumentException otherwise, and stores both in a
 * name-keyed map. The getters read that map, and equals, hashCode and toString are built on the
 * getters, so instances read from equal bundles compare equal.
 */
package app.creation.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Static methods used to access the arguments from each android.os.Bundle instance.
 */
public final class CreationAssigneeBottomSheetArgs implements androidx.navigation.NavArgs {
  /**
   * Stays empty for an instance made with the public no-argument constructor, and both getters on
   * such an instance return null.
   */
  public final HashMap arguments = new HashMap();

  public CreationAssigneeBottomSheetArgs() {
  }

  @SuppressWarnings({"unchecked","deprecation"})
  @NonNull
  public static app.creation.ui.CreationAssigneeBottomSheetArgs fromBundle(@NonNull Bundle bundle) {
    app.creation.ui.CreationAssigneeBottomSheetArgs __result = new app.creation.ui.CreationAssigneeBottomSheetArgs();
    // Set before any read because the Bundle unparcels lazily and then uses this loader for any
    // app-defined classes it holds.
    bundle.setClassLoader(CreationAssigneeBottomSheetArgs.class.getClassLoader());
    // groupId is checked first, so a bundle missing both keys fails with the groupId message. A
    // key that is present but mapped to null fails with the non-null message rather than the
    // missing one.
    if (bundle.containsKey("groupId")) {
      String groupId;
      groupId = bundle.getString("groupId");
      if (groupId == null) {
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("groupId", groupId);
    } else {
      throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("assigneeId")) {
      String assigneeId;
      assigneeId = bundle.getString("assigneeId");
      if (assigneeId == null) {
        throw new IllegalArgumentException("Argument \"assigneeId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("assigneeId", assigneeId);
    } else {
      throw new IllegalArgumentException("Required argument \"assigneeId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAssigneeId() {
    return (String) arguments.get("assigneeId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    app.creation.ui.CreationAssigneeBottomSheetArgs that = (app.creation.ui.CreationAssigneeBottomSheetArgs) object;
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    if (arguments.containsKey("assigneeId") != that.arguments.containsKey("assigneeId")) {
      return false;
    }
    if (getAssigneeId() != null ? !getAssigneeId().equals(that.getAssigneeId()) : that.getAssigneeId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, the result is 31 + h(groupId), then 31 times that plus h(assigneeId). For
    // groupId "a" and assigneeId "b" this gives 31 * 128 + 98 = 4066.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getAssigneeId() != null ? getAssigneeId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CreationAssigneeBottomSheetArgs{"
        + "groupId=" + getGroupId()
        + ", assigneeId=" + getAssigneeId()
        + "}";
  }
}
