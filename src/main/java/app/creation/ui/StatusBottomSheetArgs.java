/*
 * Builds the directions for one navigation action with three string arguments: a required group
 * id, a required status id and a target fragment fixed to FULL_CREATION. The constructor validates
 * them and stores them in a name-keyed map. getArguments copies each present key into a Bundle as
 * a string, and the getters, equals, hashCode and toString read the same map.
 */
package app.creation.ui;

import androidx.navigation.NavDirections;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * The action that connects this destination to another one.
 */
public final class StatusBottomSheetArgs implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * groupId is checked before anything is stored, and statusId after the first two entries. Either
   * exception stops construction, so no instance with a missing id is returned.
   */
  public StatusBottomSheetArgs(String groupId, String statusId) {
    if (groupId == null) {
      throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("groupId", groupId);
    // Has no constructor parameter, so every instance built here carries the same target value.
    this.arguments.put("targetFragment", "FULL_CREATION");
    if (statusId == null) {
      throw new IllegalArgumentException("Argument \"statusId\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("statusId", statusId);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // Each key is copied only when present. The constructor puts all three, so the Bundle holds
    // three strings.
    if (arguments.containsKey("groupId")) {
      String groupId = (String) arguments.get("groupId");
      __result.putString("groupId", groupId);
    }
    if (arguments.containsKey("targetFragment")) {
      String targetFragment = (String) arguments.get("targetFragment");
      __result.putString("targetFragment", targetFragment);
    }
    if (arguments.containsKey("statusId")) {
      String statusId = (String) arguments.get("statusId");
      __result.putString("statusId", statusId);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return 2131361904;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTargetFragment() {
    return (String) arguments.get("targetFragment");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getStatusId() {
    return (String) arguments.get("statusId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        // Requires an exact class match, so only instances of this class can compare equal.
        return false;
    }
    app.creation.ui.StatusBottomSheetArgs that = (app.creation.ui.StatusBottomSheetArgs) object;
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    if (arguments.containsKey("targetFragment") != that.arguments.containsKey("targetFragment")) {
      return false;
    }
    if (getTargetFragment() != null ? !getTargetFragment().equals(that.getTargetFragment()) : that.getTargetFragment() != null) {
      return false;
    }
    if (arguments.containsKey("statusId") != that.arguments.containsKey("statusId")) {
      return false;
    }
    if (getStatusId() != null ? !getStatusId().equals(that.getStatusId()) : that.getStatusId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For groupId "a" (97), the sum runs 31 + 97 = 128, then 31 * 128 + h(targetFragment), then 31
    // times that plus h(statusId), and finally 31 times that plus getActionId().
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getTargetFragment() != null ? getTargetFragment().hashCode() : 0);
    result = 31 * result + (getStatusId() != null ? getStatusId().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionFullCreationScreenToStatusBottomSheetFragment(actionId=" + getActionId() + "){"
        + "groupId=" + getGroupId()
        + ", targetFragment=" + getTargetFragment()
        + ", statusId=" + getStatusId()
        + "}";
  }
}
