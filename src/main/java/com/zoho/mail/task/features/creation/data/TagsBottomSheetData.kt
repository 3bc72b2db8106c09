/*
 * Wraps the list of chosen tags so the whole selection can cross a Parcel as one object, with each
 * TagResponse serializing itself.
 */
package com.zoho.mail.task.features.creation.data

import android.os.Parcel
import android.os.Parcelable
import com.zoho.mail.task.features.datasync.data.TagResponse

data class TagsBottomSheetData(val selectedTags: ArrayList<TagResponse>) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written first so createFromParcel knows how many TagResponse records to
        // read back. An empty list writes just 0 and comes back as an empty list.
        parcel.writeInt(selectedTags.size)
        selectedTags.forEach { it.writeToParcel(parcel , flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagsBottomSheetData> {
        override fun createFromParcel(parcel: Parcel): TagsBottomSheetData {
            return TagsBottomSheetData(
                ArrayList<TagResponse>().apply {
                    repeat(parcel.readInt()) {
                        add(TagResponse.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<TagsBottomSheetData?> {
            return arrayOfNulls(size)
        }
    }
}
