/*
 * Carries one record of eight fields and flattens it into a Parcel and back. writeToParcel and
 * createFromParcel must list the fields in the same order, because a Parcel stores no field names.
 */
package com.zoho.mail.task.features.todolist.model

import android.os.Parcel
import android.os.Parcelable

data class Glist(val nn: String, val eid: String, val zid: Long, val isowner: Boolean, val ismoderator: Boolean, val fn: String,
                 val photo: String,val status:Long):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nn)
        parcel.writeString(eid)
        parcel.writeLong(zid)
        // The boolean flags are written as ints, so true is stored as 1 and false as 0.
        parcel.writeInt(if (isowner) 1 else 0)
        parcel.writeInt(if (ismoderator) 1 else 0)
        parcel.writeString(fn)
        parcel.writeString(photo)
        parcel.writeLong(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Glist> {
        override fun createFromParcel(parcel: Parcel): Glist {
            // Any nonzero int reads back as true; the order mirrors writeToParcel exactly: string,
            // string, long, int, int, string, string, long.
            return Glist(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Glist?> {
            return arrayOfNulls(size)
        }
    }
}
