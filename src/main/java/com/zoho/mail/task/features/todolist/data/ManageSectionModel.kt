/*
 * Carries a section's name, value and selection flag and can be written to and rebuilt from a
 * Parcel, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.zoho.mail.task.features.todolist.data

import android.os.Parcel
import android.os.Parcelable

data class ManageSectionModel(val sectionName:String,val secttionValue:String,var isSelected: Boolean): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionName)
        parcel.writeString(secttionValue)
        // The Boolean is written as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ManageSectionModel> {
        override fun createFromParcel(parcel: Parcel): ManageSectionModel {
            return ManageSectionModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ManageSectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
