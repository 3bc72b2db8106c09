/*
 * Packs three string arguments for one navigation action into a NavDirections object. The
 * constructor validates the values and fills the arguments map. getArguments copies the map into a
 * Bundle under the same keys, and getActionId names the destination action. The getters, equals,
 * hashCode and toString all read the same map, so instances built from equal strings compare equal
 * and hash alike.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zoho.mail.task.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class LikesBottomSheetAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * All three arguments are required. They are checked in the order groupId, entityId, likesCount,
   * and the first null value throws IllegalArgumentException, so a constructed instance never
   * holds a null.
   */
  public LikesBottomSheetAction(@NonNull String groupId, @NonNull String entityId,
      @NonNull String likesCount) {
    if (groupId == null) {
      throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
    }
    arguments.put("groupId", groupId);
    if (entityId == null) {
      throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
    }
    arguments.put("entityId", entityId);
    if (likesCount == null) {
      throw new IllegalArgumentException("Argument \"likesCount\" is marked as non-null but was passed a null value.");
    }
    // likesCount is stored and later passed on as a String, not as a number, so the receiving side
    // must read it with getString.
    arguments.put("likesCount", likesCount);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    // Each value is copied with putString under the key its getter reads. A Bundle built from a
    // freshly constructed instance holds all three entries.
    Bundle __result = new Bundle();
    if (arguments.containsKey("groupId")) {
      String groupId = (String) arguments.get("groupId");
      __result.putString("groupId", groupId);
    }
    if (arguments.containsKey("entityId")) {
      String entityId = (String) arguments.get("entityId");
      __result.putString("entityId", entityId);
    }
    if (arguments.containsKey("likesCount")) {
      String likesCount = (String) arguments.get("likesCount");
      __result.putString("likesCount", likesCount);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_taskDetailFragment_to_likesBottomSheetFragment;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEntityId() {
    return (String) arguments.get("entityId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLikesCount() {
    return (String) arguments.get("likesCount");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    LikesBottomSheetAction that = (LikesBottomSheetAction) object;
    // Each field is compared in two steps, first key presence and then value. An instance missing
    // a key never equals one that has it, even when the other value is null.
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    if (arguments.containsKey("entityId") != that.arguments.containsKey("entityId")) {
      return false;
    }
    if (getEntityId() != null ? !getEntityId().equals(that.getEntityId()) : that.getEntityId() != null) {
      return false;
    }
    if (arguments.containsKey("likesCount") != that.arguments.containsKey("likesCount")) {
      return false;
    }
    if (getLikesCount() != null ? !getLikesCount().equals(that.getLikesCount()) : that.getLikesCount() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Null values count as 0 and each step multiplies the running result by 31. For example, if
    // groupId hashes to h, the first step gives 31 + h.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
    result = 31 * result + (getLikesCount() != null ? getLikesCount().hashCode() : 0);
    // Adding the action id ties the hash to this action as well as to its three strings.
    result = 31 * result + R.id.action_taskDetailFragment_to_likesBottomSheetFragment;
    return result;
  }

  @Override
  public String toString() {
    return "ActionTaskDetailFragmentToLikesBottomSheetFragment(actionId="+ R.id.action_taskDetailFragment_to_likesBottomSheetFragment +"){"
        + "groupId=" + getGroupId()
        + ", entityId=" + getEntityId()
        + ", likesCount=" + getLikesCount()
        + "}";
  }
}
