/*
 * Rebuilds five required string arguments, groupId, entityId, nfId, ntype and rid, from a Bundle.
 * fromBundle checks each key in a fixed order, stops with an exception at the first one that is
 * missing or null, and otherwise fills the arguments map of a new instance. The getters, equals,
 * hashCode and toString then read that map. An instance from the public constructor starts with an
 * empty map.
 */
package app.notification.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class SnoozeBottomSheetArgs implements NavArgs {
  /**
   * Filled only by fromBundle or by code writing to this public map directly. The getters read
   * nothing else.
   */
  @NonNull
  public final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty, so every getter returns null until something fills it.
   */
  public SnoozeBottomSheetArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SnoozeBottomSheetArgs fromBundle(@NonNull Bundle bundle) {
    SnoozeBottomSheetArgs __result = new SnoozeBottomSheetArgs();
    // Sets the loader the Bundle uses if it still has to unpack parcelled contents, before any key
    // is read.
    bundle.setClassLoader(SnoozeBottomSheetArgs.class.getClassLoader());
    // Keys are checked one after another. A Bundle missing groupId and holding a null rid fails on
    // groupId, and nothing is returned.
    if (bundle.containsKey("groupId")) {
      String groupId;
      groupId = bundle.getString("groupId");
      // getString also returns null when the key holds a value that is not a String, so such a
      // value fails here too, with the null-value message.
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
    // Reached only when all five keys were present and non-null, so every getter of this result
    // returns a string.
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    // Casts the map entry. The value is non-null for fromBundle results; on an empty map, get
    // yields null despite the annotation.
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
    SnoozeBottomSheetArgs that = (SnoozeBottomSheetArgs) object;
    // Presence and value are compared per key in fromBundle order. Two fromBundle results are
    // equal exactly when all five strings match.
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
    // Uses the 31 * result + hash pattern over the five arguments, with no action id term. An
    // instance with an empty map hashes to 31^5 = 28629151.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
    result = 31 * result + (getNfId() != null ? getNfId().hashCode() : 0);
    result = 31 * result + (getNtype() != null ? getNtype().hashCode() : 0);
    result = 31 * result + (getRid() != null ? getRid().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints through the getters, so an instance from the public constructor shows null for all
    // five.
    return "SnoozeBottomSheetArgs{"
        + "groupId=" + getGroupId()
        + ", entityId=" + getEntityId()
        + ", nfId=" + getNfId()
        + ", ntype=" + getNtype()
        + ", rid=" + getRid()
        + "}";
  }
}
