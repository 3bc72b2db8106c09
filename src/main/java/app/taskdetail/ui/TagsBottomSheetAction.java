/*
 * Packs one tag-selection object for a navigation action into a NavDirections object. The
 * constructor stores it in the arguments map. getArguments writes it to a Bundle as a Parcelable
 * or a Serializable depending on its declared type, and getActionId returns a fixed numeric action
 * id. The getter, equals, hashCode and toString read the same map.
 */
package app.taskdetail.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zoho.mail.task.features.creation.data.TagsBottomSheetData;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class TagsBottomSheetAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * selectedTags may be null and is stored as is.
   */
  public TagsBottomSheetAction(TagsBottomSheetData selectedTags) {
    arguments.put("selectedTags", selectedTags);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedTags")) {
      TagsBottomSheetData selectedTags = (TagsBottomSheetData) arguments.get("selectedTags");
      // The check runs on TagsBottomSheetData's declared class. A Parcelable type or a null value
      // goes through putParcelable, a Serializable type through putSerializable, and any other
      // type throws UnsupportedOperationException once getArguments runs.
      if (Parcelable.class.isAssignableFrom(TagsBottomSheetData.class) || selectedTags == null) {
        __result.putParcelable("selectedTags", Parcelable.class.cast(selectedTags));
      } else if (Serializable.class.isAssignableFrom(TagsBottomSheetData.class)) {
        __result.putSerializable("selectedTags", Serializable.class.cast(selectedTags));
      } else {
        throw new UnsupportedOperationException(TagsBottomSheetData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    // The action id is a numeric literal, and the same number appears in hashCode and toString.
    // All three must change together.
    return 2131361964;
  }

  @SuppressWarnings("unchecked")
  public TagsBottomSheetData getSelectedTags() {
    return (TagsBottomSheetData) arguments.get("selectedTags");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    TagsBottomSheetAction that = (TagsBottomSheetAction) object;
    if (arguments.containsKey("selectedTags") != that.arguments.containsKey("selectedTags")) {
      return false;
    }
    if (getSelectedTags() != null ? !getSelectedTags().equals(that.getSelectedTags()) : that.getSelectedTags() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null selection adds 0. The result is then multiplied by 31 and the action id is added.
    result = 31 * result + (getSelectedTags() != null ? getSelectedTags().hashCode() : 0);
    result = 31 * result + 2131361964;
    return result;
  }

  @Override
  public String toString() {
    return "ActionTaskDetailFragmentCreationTagsBottomSheet(actionId=2131361964){"
        + "selectedTags=" + getSelectedTags()
        + "}";
  }
}
