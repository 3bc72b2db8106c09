/*
 * Category data sent between Android components through a Parcel, which is a flat sequence, so
 * writeToParcel and createFromParcel must use the same field order.
 */
package com.zoho.mail.task.features.datasync.data

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val ucount: Long,
    val catColor: String,
    val prevCatID: String?,
    val categoryName: String,
    val categoryId: String,
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(ucount)
        out.writeString(catColor)
        out.writeString(prevCatID)
        out.writeString(categoryName)
        out.writeString(categoryId)
    }

    class Creator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // Reads fields in write order; only prevCatID may be null, and the !! on the others
            // throws if the parcel holds null there.
            return Category(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = Creator()
    }
}
