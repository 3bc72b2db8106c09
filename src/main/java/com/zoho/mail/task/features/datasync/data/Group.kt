/*
 * Models a group record and makes it Parcelable so it can travel through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the nested Creator rebuilds a Group by
 * reading them back in that same order.
 */
package com.zoho.mail.task.features.datasync.data

import android.os.Parcel
import android.os.Parcelable

data class Group(
    var groupId: Long = 0L,
    var id: Int,
    var owner: String,
    val ucount: Int,
    val ladt: String,
    val moderatorZuids: String,
    var name: String,
    var ownerZuid: String,
    val disabled: Boolean,
    val hidden: Boolean,
    val isfav: Boolean,
    val users: String,
    var groupCount: String?,
    var type: Int,
) : Parcelable {
    /**
     * No-arg constructor using empty or zero defaults, except that ownerZuid defaults to "0" and
     * groupCount to null.
     */
    constructor() : this(0L, 0, "", 0, "", "", "", "0", false, false, false, "", null, 0)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(groupId)
        out.writeInt(id)
        out.writeString(owner)
        out.writeInt(ucount)
        out.writeString(ladt)
        out.writeString(moderatorZuids)
        out.writeString(name)
        out.writeString(ownerZuid)
        // Each flag is written as 1 or 0, and createFromParcel turns any nonzero int back into
        // true.
        out.writeInt(if (disabled) 1 else 0)
        out.writeInt(if (hidden) 1 else 0)
        out.writeInt(if (isfav) 1 else 0)
        out.writeString(users)
        // groupCount is the only string read back without !!, so a null value survives the round
        // trip.
        out.writeString(groupCount)
        out.writeInt(type)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            // Reads must follow writeToParcel's order exactly. A mismatch shifts every later
            // field, and a null read where !! is applied throws.
            return Group(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = Creator()
    }
}
