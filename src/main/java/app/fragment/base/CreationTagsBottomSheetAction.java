/*
 * Packages a single selectedTags value as navigation directions. The constructor stores it in a
 * map, getArguments copies it into a Bundle for the Navigation component, and equals, hashCode and
 * toString all read it back through getSelectedTags. The map is filled once at construction, so
 * the key is always present afterwards.
 */
package app.fragment.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.zoho.mail.task.features.creation.data.TagsBottomSheetData;

import util.ErrorNotifier;

import java.io.Serializable;
import java.util.HashMap;

public final class CreationTagsBottomSheetAction implements NavDirections {
    /**
     * Holds the argument under the key "selectedTags"; getArguments, getSelectedTags and equals
     * all look up this exact key, so renaming it means changing every one of them.
     */
    public final HashMap values;

    public CreationTagsBottomSheetAction(TagsBottomSheetData tagsBottomSheetData) {
        HashMap hashMap = new HashMap();
        this.values = hashMap;
        // A null value is stored too, so containsKey stays true and getArguments later writes a
        // null entry.
        hashMap.put("selectedTags", tagsBottomSheetData);
    }

    @Override
    public int getActionId() {
        return 2131361953;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("selectedTags")) {
            TagsBottomSheetData tagsBottomSheetData = (TagsBottomSheetData) this.values.get("selectedTags");
            // Chooses the Bundle method by the declared class. A non-null value of a class that
            // isn't Parcelable goes through putSerializable, while a Parcelable class or a null
            // value goes through putParcelable.
            if (!Parcelable.class.isAssignableFrom(TagsBottomSheetData.class) && tagsBottomSheetData != null) {
                if (Serializable.class.isAssignableFrom(TagsBottomSheetData.class)) {
                    bundle.putSerializable("selectedTags", (Serializable) Serializable.class.cast(tagsBottomSheetData));
                } else {
                    // Reached only when the value is non-null and its class is neither Parcelable
                    // nor Serializable, so the failure surfaces when the Bundle is built, not in
                    // the constructor.
                    throw new UnsupportedOperationException(TagsBottomSheetData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("selectedTags", (Parcelable) Parcelable.class.cast(tagsBottomSheetData));
            }
        }
        return bundle;
    }

    public TagsBottomSheetData getSelectedTags() {
        return (TagsBottomSheetData) this.values.get("selectedTags");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CreationTagsBottomSheetAction.class != obj.getClass()) {
            return false;
        }
        CreationTagsBottomSheetAction creationTagsBottomSheetAction = (CreationTagsBottomSheetAction) obj;
        if (this.values.containsKey("selectedTags") != creationTagsBottomSheetAction.values.containsKey("selectedTags")) {
            return false;
        }
        // Two instances are equal when both hold null or their values are equal by
        // TagsBottomSheetData.equals.
        return getSelectedTags() != null ? getSelectedTags().equals(creationTagsBottomSheetAction.getSelectedTags()) : creationTagsBottomSheetAction.getSelectedTags() == null;
    }

    public int hashCode() {
        // Feeds the tag hash (0 for null), 31 and the action id to ErrorNotifier.combineHash, so
        // instances that are equal here pass the same inputs.
        return ErrorNotifier.combineHash(31, getSelectedTags() != null ? getSelectedTags().hashCode() : 0, 31, 2131361953);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ActionSubTaskDetailFragmentToCreationTagsBottomSheet(actionId=");
        builder.append(2131361953);
        builder.append("){selectedTags=");
        builder.append(getSelectedTags());
        builder.append("}");
        return builder.toString();
    }
}
