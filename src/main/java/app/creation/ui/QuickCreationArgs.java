/*
 * Reads navigation arguments from a Bundle. fromBundle demands non-null bucketKey and groupId
 * strings, throws IllegalArgumentException when either is absent or null, and keeps them in a
 * name-keyed map. The getters read that map, and equals, hashCode and toString derive from the
 * getters, so two instances with the same two strings are equal and hash alike.
 */
package app.creation.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Static methods used to access the arguments from each android.os.Bundle instance.
 */
public final class QuickCreationArgs implements androidx.navigation.NavArgs {
  /**
   * Filled only by fromBundle. The no-argument constructor leaves it empty, and both getters then
   * return null.
   */
  public final HashMap arguments = new HashMap();

  public QuickCreationArgs() {
  }

  @SuppressWarnings({"unchecked","deprecation"})
  @NonNull
  public static app.creation.ui.QuickCreationArgs fromBundle(@NonNull Bundle bundle) {
    app.creation.ui.QuickCreationArgs __result = new app.creation.ui.QuickCreationArgs();
    // Done before the first read because the Bundle unparcels its contents lazily, using this
    // loader for any app-defined classes it holds.
    bundle.setClassLoader(QuickCreationArgs.class.getClassLoader());
    // bucketKey is validated before groupId, so a bundle lacking both reports bucketKey.
    if (bundle.containsKey("bucketKey")) {
      String bucketKey;
      bucketKey = bundle.getString("bucketKey");
      if (bucketKey == null) {
        throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bucketKey", bucketKey);
    } else {
      throw new IllegalArgumentException("Required argument \"bucketKey\" is missing and does not have an android:defaultValue");
    }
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getBucketKey() {
    return (String) arguments.get("bucketKey");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    app.creation.ui.QuickCreationArgs that = (app.creation.ui.QuickCreationArgs) object;
    // Key presence is compared before each value, so an instance holding a key with a null value
    // differs from one that lacks the key.
    if (arguments.containsKey("bucketKey") != that.arguments.containsKey("bucketKey")) {
      return false;
    }
    if (getBucketKey() != null ? !getBucketKey().equals(that.getBucketKey()) : that.getBucketKey() != null) {
      return false;
    }
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For bucketKey "a" (97) and groupId "b" (98), the result is 31 * (31 + 97) + 98 = 4066.
    result = 31 * result + (getBucketKey() != null ? getBucketKey().hashCode() : 0);
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WQuickCreationBottomSheetFragmentArgs{"
        + "bucketKey=" + getBucketKey()
        + ", groupId=" + getGroupId()
        + "}";
  }
}
