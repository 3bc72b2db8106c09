/*
 * Holds a group id, an entity id and a mutable task-deleted flag, written to and read back from an
 * Android Parcel in that field order.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcel
import android.os.Parcelable

data class DetailMoreBackStackModel(
    val groupId: String,
    val entityId: String,
    var isTaskDeleted: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupId)
        dest.writeString(entityId)
        // The flag is stored as an int, 1 for true; reading treats any nonzero value as true.
        dest.writeInt(if (isTaskDeleted) 1 else 0)
    }

    class Creator : Parcelable.Creator<DetailMoreBackStackModel> {
        override fun createFromParcel(parcel: Parcel): DetailMoreBackStackModel {
            // Both strings are asserted non-null, so a parcel holding null ids throws here.
            return DetailMoreBackStackModel(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DetailMoreBackStackModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailMoreBackStackModel> = Creator()
    }
}
