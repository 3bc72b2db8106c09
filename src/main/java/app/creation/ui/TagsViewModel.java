/*
 * Rebuilds the tags sheet's arguments from a Bundle through fromBundle, the only way to create
 * one; getTagsData then hands back the value read there, which may be null.
 */
package app.creation.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.zoho.mail.task.features.creation.data.TagsBottomSheetData;

/** Navigation arguments of the tags sheet: the tags already chosen, as TagsBottomSheetArgs puts them. */
public final class TagsViewModel implements NavArgs {

    @Nullable
    private final TagsBottomSheetData tagsData;

    private TagsViewModel(@Nullable TagsBottomSheetData tagsData) {
        this.tagsData = tagsData;
    }

    public static TagsViewModel fromBundle(Bundle bundle) {
        // Set first so that the parcel can find TagsBottomSheetData's class; a bundle without the
        // "selectedTags" key yields null tagsData.
        bundle.setClassLoader(TagsViewModel.class.getClassLoader());
        return new TagsViewModel((TagsBottomSheetData) bundle.getParcelable("selectedTags"));
    }

    @Nullable
    public TagsBottomSheetData getTagsData() {
        return tagsData;
    }
}
