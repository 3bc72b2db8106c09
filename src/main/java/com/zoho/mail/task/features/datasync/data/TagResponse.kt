/*
 * Carries one tag's fields and makes them Parcelable, so Android can pass a tag between
 * components; writeToParcel and createFromParcel must handle the fields in the same order.
 */
package com.zoho.mail.task.features.datasync.data

import android.os.Parcel
import android.os.Parcelable

data class TagResponse(
    val tagIdAuto: Int = 0,
    val sequence: Int,
    val tagId: Long,
    val tagColor: String,
    val tagName: String,
): Parcelable {
    companion object CREATOR : Parcelable.Creator<TagResponse> {
        override fun createFromParcel(parcel: Parcel): TagResponse {
            // Reads two ints, a long and two strings in writeToParcel's order; changing either
            // side alone misaligns every later field.
            return TagResponse(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TagResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tagIdAuto)
        parcel.writeInt(sequence)
        parcel.writeLong(tagId)
        parcel.writeString(tagColor)
        parcel.writeString(tagName)
    }
}
