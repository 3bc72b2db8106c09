/*
 * Holds an option's id, position and text, and flattens them into an Android Parcel so they can
 * pass between components. The companion object rebuilds an instance by reading the fields back in
 * the same order.
 */
package com.zoho.mail.task.features.creation.data

import android.os.Parcel
import android.os.Parcelable

data class OptionVal(
    val valueId: String? = null,
    val pos: Long? = null,
    val value: String? = null): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(valueId)
        // A presence flag precedes the optional position
        if (pos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(pos)
        }
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionVal> {
        override fun createFromParcel(parcel: Parcel): OptionVal {
            // Reads mirror writeToParcel exactly: the id first, then the flag int (0 gives a null
            // position, any other value reads the long), then the value; for example, pos = 5 is
            // written as 1 followed by 5.
            return OptionVal(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OptionVal?> {
            return arrayOfNulls(size)
        }

    }
}
