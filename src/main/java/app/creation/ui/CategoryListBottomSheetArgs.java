/*
 * Carries the arguments for one navigation action. The constructor fills a name-keyed map with a
 * required group id, an optional category id and a showAll flag fixed at false. getArguments
 * copies those entries into a Bundle under the same keys. The typed getters read back from the
 * same map, and equals, hashCode and toString are built on them, so two directions holding the
 * same values compare equal.
 */
package app.creation.ui;

import androidx.navigation.NavDirections;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * The action that connects this destination to another one.
 */
public final class CategoryListBottomSheetArgs implements NavDirections {
  /**
   * Public and mutable. getArguments and the getters read whatever it holds at call time.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Only groupId is null-checked. A null categoryId is stored as null, and showAll has no
   * parameter at all.
   */
  public CategoryListBottomSheetArgs(String groupId, String categoryId) {
    if (groupId == null) {
      throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("groupId", groupId);
    this.arguments.put("showAll", false);
    this.arguments.put("categoryId", categoryId);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // Each key is copied only if present in the map. The constructor puts all three, so the Bundle
    // holds groupId, showAll=false and categoryId, which may be null.
    if (arguments.containsKey("groupId")) {
      String groupId = (String) arguments.get("groupId");
      __result.putString("groupId", groupId);
    }
    if (arguments.containsKey("showAll")) {
      boolean showAll = (boolean) arguments.get("showAll");
      __result.putBoolean("showAll", showAll);
    }
    if (arguments.containsKey("categoryId")) {
      String categoryId = (String) arguments.get("categoryId");
      __result.putString("categoryId", categoryId);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return 2131361987;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  public boolean isShowAll() {
    // Unboxes the stored Boolean that the constructor set to false. If the key were removed from
    // the public map, this would throw NullPointerException.
    return (boolean) arguments.get("showAll");
  }

  @SuppressWarnings("unchecked")
  public String getCategoryId() {
    return (String) arguments.get("categoryId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    app.creation.ui.CategoryListBottomSheetArgs that = (app.creation.ui.CategoryListBottomSheetArgs) object;
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    if (arguments.containsKey("showAll") != that.arguments.containsKey("showAll")) {
      return false;
    }
    if (isShowAll() != that.isShowAll()) {
      return false;
    }
    if (arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
      return false;
    }
    if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With groupId "a" (hash 97), showAll false and a null categoryId, the steps are 31 + 97 =
    // 128, then 3968, then 123008, and finally 31 * 123008 = 3813248 plus getActionId().
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (isShowAll() ? 1 : 0);
    result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionTaskListScreenToCategoryListBottomSheetFragment(actionId=" + getActionId() + "){"
        + "groupId=" + getGroupId()
        + ", showAll=" + isShowAll()
        + ", categoryId=" + getCategoryId()
        + "}";
  }
}
