/*
 * Builds the directions for one navigation action carrying a single tag selection, which may be
 * null. The constructor stores it in a name-keyed map. getArguments puts it into a Bundle as
 * Parcelable or Serializable depending on its declared class. getSelectedTags, equals, hashCode
 * and toString read the same map.
 */
package app.creation.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.zoho.mail.task.features.creation.data.TagsBottomSheetData;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The action that connects this destination to another one.
 */
public final class TagsBottomSheetArgs implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * No null check is made. A null selection is stored and later placed in the Bundle as a null
   * Parcelable entry.
   */
  public TagsBottomSheetArgs(TagsBottomSheetData selectedTags) {
    this.arguments.put("selectedTags", selectedTags);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedTags")) {
      TagsBottomSheetData selectedTags = (TagsBottomSheetData) arguments.get("selectedTags");
      // The choice depends on the declared class, so it is fixed for every call. A class
      // implementing neither interface throws from getArguments only when the stored value is
      // non-null.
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
    // Fixed action id for this direction. hashCode and toString both include it.
    return 2131361938;
  }

  @SuppressWarnings("unchecked")
  @Nullable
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
    app.creation.ui.TagsBottomSheetArgs that = (app.creation.ui.TagsBottomSheetArgs) object;
    // A missing key and a key mapped to null count as different here, even though getSelectedTags
    // returns null for both.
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
    // A null selectedTags contributes 0, giving 31 * 31 + getActionId(), that is 961 + getActionId().
    result = 31 * result + (getSelectedTags() != null ? getSelectedTags().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionQuickCreationBottomSheetFragmentToFullCreationScreenToCreationTagsBottomSheet(actionId=" + getActionId() + "){"
        + "selectedTags=" + getSelectedTags()
        + "}";
  }
}
