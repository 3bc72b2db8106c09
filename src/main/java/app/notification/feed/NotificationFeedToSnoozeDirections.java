/*
 * Describes one navigation action, identified by a single resource id, together with five nullable
 * string arguments; a NavController reads getActionId and getArguments to carry it out. The
 * constructor writes every key into the arguments map. getArguments copies that map into a Bundle
 * under the same names, and the typed getters, equals, hashCode and toString all read back through
 * the map.
 */
package app.notification.feed;

import com.zoho.mail.task.R;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class NotificationFeedToSnoozeDirections implements NavDirections {
  @NonNull
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public NotificationFeedToSnoozeDirections(@Nullable String groupId, @Nullable String entityId,
      @Nullable String nfId, @Nullable String ntype, @Nullable String rid) {
    // Every key is stored even when its value is null, so each containsKey test in getArguments
    // and equals passes for an instance left untouched since construction.
    this.arguments.put("groupId", groupId);
    this.arguments.put("entityId", entityId);
    this.arguments.put("nfId", nfId);
    this.arguments.put("ntype", ntype);
    this.arguments.put("rid", rid);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    // Only keys present in the map are written, and a key mapped to null is written as a null
    // string. SnoozeBottomSheetContainerArgs.fromBundle reads these same five keys and throws on
    // any null value.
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
    if (arguments.containsKey("nfId")) {
      String nfId = (String) arguments.get("nfId");
      __result.putString("nfId", nfId);
    }
    if (arguments.containsKey("ntype")) {
      String ntype = (String) arguments.get("ntype");
      __result.putString("ntype", ntype);
    }
    if (arguments.containsKey("rid")) {
      String rid = (String) arguments.get("rid");
      __result.putString("rid", rid);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    // The same id for every instance, so equals does not compare it, while hashCode adds it as the
    // last term.
    return R.id.action_notificationFeedFragment_to_SnoozeBottomSheetContainer;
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
  public String getNfId() {
    return (String) arguments.get("nfId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getNtype() {
    return (String) arguments.get("ntype");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getRid() {
    return (String) arguments.get("rid");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NotificationFeedToSnoozeDirections that = (NotificationFeedToSnoozeDirections) object;
    // Presence is compared before value. A missing key and a key mapped to null both read as null
    // through the getter, and only this check tells them apart.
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
    if (arguments.containsKey("nfId") != that.arguments.containsKey("nfId")) {
      return false;
    }
    if (getNfId() != null ? !getNfId().equals(that.getNfId()) : that.getNfId() != null) {
      return false;
    }
    if (arguments.containsKey("ntype") != that.arguments.containsKey("ntype")) {
      return false;
    }
    if (getNtype() != null ? !getNtype().equals(that.getNtype()) : that.getNtype() != null) {
      return false;
    }
    if (arguments.containsKey("rid") != that.arguments.containsKey("rid")) {
      return false;
    }
    if (getRid() != null ? !getRid().equals(that.getRid()) : that.getRid() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Each field folds in as 31 * result + hash, with null counting as 0 and int overflow wrapping
    // silently. With all five arguments null, result grows 1, 31, 961, 29791, 923521, 28629151,
    // and the last line gives 887503681 plus the action id.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
    result = 31 * result + (getNfId() != null ? getNfId().hashCode() : 0);
    result = 31 * result + (getNtype() != null ? getNtype().hashCode() : 0);
    result = 31 * result + (getRid() != null ? getRid().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    // Values come through the getters, so a null argument prints as the word null.
    return "ActionNotificationFeedFragmentToSnoozeBottomSheetContainer(actionId=" + getActionId() + "){"
        + "groupId=" + getGroupId()
        + ", entityId=" + getEntityId()
        + ", nfId=" + getNfId()
        + ", ntype=" + getNtype()
        + ", rid=" + getRid()
        + "}";
  }
}
