/*
 * Describes a navigation action to a single resource id. It carries four caller-supplied nullable
 * strings plus two arguments, rid and bucketKey, that the constructor sets itself. All six live in
 * the arguments map. getArguments copies them into a Bundle for a NavController, and the getters,
 * equals, hashCode and toString read the same map.
 */
package app.notification.feed;

import com.zoho.mail.task.R;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class NotificationFeedToTaskDirections implements NavDirections {
  @NonNull
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public NotificationFeedToTaskDirections(@Nullable String groupId, @Nullable String entityId, @Nullable String commentId,
      @Nullable String nBy) {
    // The four parameters are stored as given, nulls included.
    this.arguments.put("groupId", groupId);
    this.arguments.put("entityId", entityId);
    this.arguments.put("commentId", commentId);
    this.arguments.put("nBy", nBy);
    // rid and bucketKey are not parameters: every instance gets the same literal for both, and
    // there is no setter, so only a direct write to the map changes them.
    this.arguments.put("rid", "");
    this.arguments.put("bucketKey", "");
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    // Writes all six keys in map order when none has been removed. Each present key is copied even
    // if null, so the receiver sees a null string for it.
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
    if (arguments.containsKey("commentId")) {
      String commentId = (String) arguments.get("commentId");
      __result.putString("commentId", commentId);
    }
    if (arguments.containsKey("nBy")) {
      String nBy = (String) arguments.get("nBy");
      __result.putString("nBy", nBy);
    }
    if (arguments.containsKey("rid")) {
      String rid = (String) arguments.get("rid");
      __result.putString("rid", rid);
    }
    if (arguments.containsKey("bucketKey")) {
      String bucketKey = (String) arguments.get("bucketKey");
      __result.putString("bucketKey", bucketKey);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    // Identical for all instances, so it does not affect equals, but it forms the final hashCode
    // term.
    return R.id.action_notificationFeedFragment_to_taskDetailFragment;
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
  public String getCommentId() {
    return (String) arguments.get("commentId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getNBy() {
    return (String) arguments.get("nBy");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getRid() {
    return (String) arguments.get("rid");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getBucketKey() {
    return (String) arguments.get("bucketKey");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NotificationFeedToTaskDirections that = (NotificationFeedToTaskDirections) object;
    // Compares presence, then value, for each of the six keys in turn. Since rid and bucketKey
    // start equal, two unchanged instances differ only through the four constructor arguments.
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
    if (arguments.containsKey("commentId") != that.arguments.containsKey("commentId")) {
      return false;
    }
    if (getCommentId() != null ? !getCommentId().equals(that.getCommentId()) : that.getCommentId() != null) {
      return false;
    }
    if (arguments.containsKey("nBy") != that.arguments.containsKey("nBy")) {
      return false;
    }
    if (getNBy() != null ? !getNBy().equals(that.getNBy()) : that.getNBy() != null) {
      return false;
    }
    if (arguments.containsKey("rid") != that.arguments.containsKey("rid")) {
      return false;
    }
    if (getRid() != null ? !getRid().equals(that.getRid()) : that.getRid() != null) {
      return false;
    }
    if (arguments.containsKey("bucketKey") != that.arguments.containsKey("bucketKey")) {
      return false;
    }
    if (getBucketKey() != null ? !getBucketKey().equals(that.getBucketKey()) : that.getBucketKey() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Each line computes 31 * result + hash, null counting as 0. For example, starting from 1 with
    // a groupId hashing to 5 gives 36 before entityId is folded in. Int overflow wraps silently.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
    result = 31 * result + (getCommentId() != null ? getCommentId().hashCode() : 0);
    result = 31 * result + (getNBy() != null ? getNBy().hashCode() : 0);
    result = 31 * result + (getRid() != null ? getRid().hashCode() : 0);
    result = 31 * result + (getBucketKey() != null ? getBucketKey().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    // Lists all six values, including the two set by the constructor, through the getters.
    return "ActionNotificationFeedFragmentToTaskDetailFragment(actionId=" + getActionId() + "){"
        + "groupId=" + getGroupId()
        + ", entityId=" + getEntityId()
        + ", commentId=" + getCommentId()
        + ", nBy=" + getNBy()
        + ", rid=" + getRid()
        + ", bucketKey=" + getBucketKey()
        + "}";
  }
}
