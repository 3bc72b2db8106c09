/*
 * Describes one task tag by numeric id, color, label, type, sequence and name. These six fields
 * are serialized to and from a Parcel in one fixed order, which both directions must share.
 */
package com.zoho.mail.task.features.creation.data

import android.os.Parcel
import android.os.Parcelable

data class ZTaskTags(
    var tag_id: Int = 0,
    var tag_color: String = "",
    var label_id: String = "",
    var tag_type: String = "",
    var tag_seq: String = "",
    var tag_name: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel: the int id, then the
        // color, label, type, sequence and name strings.
        parcel.writeInt(tag_id)
        parcel.writeString(tag_color)
        parcel.writeString(label_id)
        parcel.writeString(tag_type)
        parcel.writeString(tag_seq)
        parcel.writeString(tag_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ZTaskTags> {
        override fun createFromParcel(parcel: Parcel): ZTaskTags {
            // Each string is forced non-null with !!. Because every field is a non-null String
            // with an empty default, writeToParcel never writes null, so round-tripped tags keep
            // their text.
            return ZTaskTags(
                tag_id = parcel.readInt(),
                tag_color = parcel.readString()!!,
                label_id = parcel.readString()!!,
                tag_type = parcel.readString()!!,
                tag_seq = parcel.readString()!!,
                tag_name = parcel.readString()!!,

            )
        }

        override fun newArray(size: Int): Array<ZTaskTags?> {
            return arrayOfNulls(size)
        }
    }
}
