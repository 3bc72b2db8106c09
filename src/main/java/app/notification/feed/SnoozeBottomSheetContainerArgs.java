/*
 * Reads the same five required strings that NotificationFeedToSnoozeDirections writes into its
 * Bundle: groupId, entityId, nfId, ntype and rid. fromBundle validates them in that order and
 * stores them in the public arguments map. The typed getters and the equality, hashing and text
 * methods then work only from the map. fromBundle either returns a fully filled instance or throws
 * IllegalArgumentException.
 */
package app.notification.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class SnoozeBottomSheetContainerArgs implements NavArgs {
  /**
   * Single store for all five values. Being public, it can be changed after fromBundle returns,
   * which alters getters, equals and hashCode together.
   */
  @NonNull
  public final HashMap arguments = new HashMap();

  /**
   * Starts with no entries. fromBundle calls this first, then adds each validated value.
   */
  public SnoozeBottomSheetContainerArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SnoozeBottomSheetContainerArgs fromBundle(@NonNull Bundle bundle) {
    SnoozeBottomSheetContainerArgs __result = new SnoozeBottomSheetContainerArgs();
    // Installed before the first containsKey, since that call may trigger the Bundle to unpack its
    // parcelled data.
    bundle.setClassLoader(SnoozeBottomSheetContainerArgs.class.getClassLoader());
    // The containsKey branch rejects a key mapped to null, and the else branch rejects an absent
    // key, so both cases end in an exception, but with different messages.
    if (bundle.containsKey("groupId")) {
      String groupId;
      groupId = bundle.getString("groupId");
      // Bundle.getString returns null for a null mapping and for a value of another type, so
      // either case throws here.
      if (groupId == null) {
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("groupId", groupId);
    } else {
      throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("entityId")) {
      String entityId;
      entityId = bundle.getString("entityId");
      if (entityId == null) {
        throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("entityId", entityId);
    } else {
      throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("nfId")) {
      String nfId;
      nfId = bundle.getString("nfId");
      if (nfId == null) {
        throw new IllegalArgumentException("Argument \"nfId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("nfId", nfId);
    } else {
      throw new IllegalArgumentException("Required argument \"nfId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ntype")) {
      String ntype;
      ntype = bundle.getString("ntype");
      if (ntype == null) {
        throw new IllegalArgumentException("Argument \"ntype\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ntype", ntype);
    } else {
      throw new IllegalArgumentException("Required argument \"ntype\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("rid")) {
      String rid;
      rid = bundle.getString("rid");
      if (rid == null) {
        throw new IllegalArgumentException("Argument \"rid\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rid", rid);
    } else {
      throw new IllegalArgumentException("Required argument \"rid\" is missing and does not have an android:defaultValue");
    }
    // Every key passed both tests by this point, so the returned map holds five non-null strings.
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    // Returns the stored string without any check. It is null only when the map never received
    // this key.
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEntityId() {
    return (String) arguments.get("entityId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getNfId() {
    return (String) arguments.get("nfId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getNtype() {
    return (String) arguments.get("ntype");
  }

  @SuppressWarnings("unchecked")
  @NonNull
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
    SnoozeBottomSheetContainerArgs that = (SnoozeBottomSheetContainerArgs) object;
    // A key missing from one map but present in the other makes the instances unequal even when
    // both getters return null.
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
    // Each step computes 31 * result + hash, null as 0, with silent int wrap. Five null values
    // give 1, 31, 961, 29791, 923521, 28629151, while real strings spread the result across the
    // int range.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
    result = 31 * result + (getNfId() != null ? getNfId().hashCode() : 0);
    result = 31 * result + (getNtype() != null ? getNtype().hashCode() : 0);
    result = 31 * result + (getRid() != null ? getRid().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows all five values in the order fromBundle validates them.
    return "SnoozeBottomSheetContainerArgs{"
        + "groupId=" + getGroupId()
        + ", entityId=" + getEntityId()
        + ", nfId=" + getNfId()
        + ", ntype=" + getNtype()
        + ", rid=" + getRid()
        + "}";
  }
}
