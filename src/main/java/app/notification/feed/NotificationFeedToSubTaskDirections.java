/*
 * Describes a navigation action to a single resource id, carrying four nullable strings: groupId,
 * entityId, bucketKey and fromState. The constructor fills the arguments map, which is the only
 * state. getArguments, the getters, equals, hashCode and toString each read from that map, so they
 * all agree with whatever it currently holds.
 */
package app.notification.feed;

import com.zoho.mail.task.R;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class NotificationFeedToSubTaskDirections implements NavDirections {
  @NonNull
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public NotificationFeedToSubTaskDirections(@Nullable String groupId, @Nullable String entityId,
      @Nullable String bucketKey, @Nullable String fromState) {
    // All four keys go in even with null values, which is why the containsKey tests in
    // getArguments always pass for untouched instances.
    this.arguments.put("groupId", groupId);
    this.arguments.put("entityId", entityId);
    this.arguments.put("bucketKey", bucketKey);
    this.arguments.put("fromState", fromState);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    // Copies the present keys into a fresh Bundle on every call. A null value is written as a null
    // string, not left out.
    @SuppressWarnings("UnnecessaryLocalVariable")
    Bundle __result = new Bundle();
    if (arguments.containsKey("groupId")) {
      String groupId = (String) arguments.get("groupId");
      __result.putString("groupId", groupId);
    }
    if (arguments.containsKey("entityId")) {
      String entityId = (String) arguments.get("entityId");
      __result.putString("entityId", entityId);
    }
    if (arguments.containsKey("bucketKey")) {
      String bucketKey = (String) arguments.get("bucketKey");
      __result.putString("bucketKey", bucketKey);
    }
    if (arguments.containsKey("fromState")) {
      String fromState = (String) arguments.get("fromState");
      __result.putString("fromState", fromState);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    // Fixed for every instance, so equals leaves it out, but hashCode includes it.
    return R.id.action_notificationFeedFragment_to_subTaskDetailFragment;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getEntityId() {
    return (String) arguments.get("entityId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getBucketKey() {
    return (String) arguments.get("bucketKey");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getFromState() {
    return (String) arguments.get("fromState");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NotificationFeedToSubTaskDirections that = (NotificationFeedToSubTaskDirections) object;
    // Checks key presence first, then value with null-safe equality, field by field in constructor
    // order; the first mismatch returns false.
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
    if (arguments.containsKey("bucketKey") != that.arguments.containsKey("bucketKey")) {
      return false;
    }
    if (getBucketKey() != null ? !getBucketKey().equals(that.getBucketKey()) : that.getBucketKey() != null) {
      return false;
    }
    if (arguments.containsKey("fromState") != that.arguments.containsKey("fromState")) {
      return false;
    }
    if (getFromState() != null ? !getFromState().equals(that.getFromState()) : that.getFromState() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds four fields as 31 * result + hash, null as 0. If all four are null, result becomes
    // 923521 after the loop, and the last line gives 28629151 plus the action id, wrapping on
    // overflow.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
    result = 31 * result + (getBucketKey() != null ? getBucketKey().hashCode() : 0);
    result = 31 * result + (getFromState() != null ? getFromState().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so absent and null arguments both print as null.
    return "ActionNotificationFeedFragmentToSubTaskDetailFragment(actionId=" + getActionId() + "){"
        + "groupId=" + getGroupId()
        + ", entityId=" + getEntityId()
        + ", bucketKey=" + getBucketKey()
        + ", fromState=" + getFromState()
        + "}";
  }
}
