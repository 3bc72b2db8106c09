/*
 * Packs the arguments for one navigation action into a NavDirections object. The constructor fills
 * the arguments map, getArguments copies that map into a Bundle, and getActionId names the action,
 * so navigating with an instance opens the destination with these values. The same map backs every
 * getter and also equals, hashCode and toString. Two instances built with the same values
 * therefore compare equal and hash alike.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zoho.mail.task.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class CategoryListBottomSheetAction implements NavDirections {
  /**
   * Map keyed by argument name, and the constructor puts all three keys. It is public and mutable,
   * so a key removed from outside is skipped by getArguments, and getShowAll then fails when it
   * unboxes a null.
   */
  public final HashMap arguments = new HashMap();

  public CategoryListBottomSheetAction(String groupId, @NonNull String categoryId) {
    arguments.put("groupId", groupId);
    // showAll has no constructor parameter, so every instance starts with it set to false.
    arguments.put("showAll", false);
    // groupId may be null and is stored as is. A null categoryId is rejected with
    // IllegalArgumentException, so a constructed instance always holds a categoryId.
    if (categoryId == null) {
      throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
    }
    arguments.put("categoryId", categoryId);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("groupId")) {
      String groupId = (String) arguments.get("groupId");
      __result.putString("groupId", groupId);
    }
    if (arguments.containsKey("showAll")) {
      // The cast unboxes the Boolean that the constructor stored.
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
    return R.id.action_taskDetailFragment_to_categoryListBottomSheetFragment;
  }

  @SuppressWarnings("unchecked")
  public String getGroupId() {
    return (String) arguments.get("groupId");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowAll() {
    return (boolean) arguments.get("showAll");
  }

  @SuppressWarnings("unchecked")
  @NonNull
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
    CategoryListBottomSheetAction that = (CategoryListBottomSheetAction) object;
    if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
      return false;
    }
    if (getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null) {
      return false;
    }
    if (arguments.containsKey("showAll") != that.arguments.containsKey("showAll")) {
      return false;
    }
    if (getShowAll() != that.getShowAll()) {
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
    // Each step multiplies the running result by 31 and adds the field's hash, with null counted
    // as 0. For example, with groupId null and showAll false, the first two steps give 31 and then
    // 961 before categoryId is added.
    result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
    result = 31 * result + (getShowAll() ? 1 : 0);
    result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
    // The action id is added last, so the hash depends on this action's id as well as its
    // arguments.
    result = 31 * result + R.id.action_taskDetailFragment_to_categoryListBottomSheetFragment;
    return result;
  }

  @Override
  public String toString() {
    return "ActionTaskDetailFragmentToCategoryListBottomSheetFragment(actionId="+ R.id.action_taskDetailFragment_to_categoryListBottomSheetFragment +"){"
        + "groupId=" + getGroupId()
        + ", showAll=" + getShowAll()
        + ", categoryId=" + getCategoryId()
        + "}";
  }
}
