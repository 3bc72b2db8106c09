/*
 * Packs a group id, a status id and a fixed target name for one navigation action into a
 * NavDirections object. The constructor fills the arguments map. getArguments copies every entry
 * into a Bundle with putString, and getActionId names the action. The getters, equals, hashCode
 * and toString all read the same map, so two instances built with equal ids compare equal and hash
 * alike.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zoho.mail.task.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class StatusBottomSheetAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * groupId and statusId may be null and are stored as is. putString accepts null, so a null id is
   * still sent as a key with a null value.
   */
  public StatusBottomSheetAction(String groupId, String statusId) {
    arguments.put("groupId", groupId);
    // targetFragment has no parameter and is always set to the fixed text "TASK_DETAIL_FRAGMENT",
    // so every instance carries it to the destination.
    arguments.put("targetFragment", "TASK_DETAIL_FRAGMENT");
    arguments.put("statusId", statusId);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    // Copies the three strings under the same keys the getters read. A null value still produces
    // an entry in the Bundle.
    Bundle __result = new Bundle();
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
    return R.id.action_taskDetailFragment_to_statusBottomSheetFragment;
  }

  @SuppressWarnings("unchecked")
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  public String getTargetFragment() {
    return (String) arguments.get("targetFragment");
  }

  @SuppressWarnings("unchecked")
  public String getStatusId() {
    return (String) arguments.get("statusId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    StatusBottomSheetAction that = (StatusBottomSheetAction) object;
    // Each field is compared first by key presence and then by value, so two instances whose ids
    // are both null compare equal.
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
    // Null ids add 0, and each step multiplies the running result by 31. For example, with groupId
    // null the first step leaves 31.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getTargetFragment() != null ? getTargetFragment().hashCode() : 0);
    result = 31 * result + (getStatusId() != null ? getStatusId().hashCode() : 0);
    // The action id is added last, so the hash depends on this action as well as on the three
    // strings.
    result = 31 * result + R.id.action_taskDetailFragment_to_statusBottomSheetFragment;
    return result;
  }

  @Override
  public String toString() {
    return "ActionTaskDetailFragmentToStatusBottomSheetFragment(actionId="+ R.id.action_taskDetailFragment_to_statusBottomSheetFragment +"){"
        + "groupId=" + getGroupId()
        + ", targetFragment=" + getTargetFragment()
        + ", statusId=" + getStatusId()
        + "}";
  }
}
