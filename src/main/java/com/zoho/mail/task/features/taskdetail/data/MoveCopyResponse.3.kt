/*
 * Converts a move-or-copy response between JSON and an Android Parcel. Gson reads the "data" key
 * into Data, and tASKID has no annotation, so it keeps its field name. For parceling, each
 * nullable nested object is written as an int flag, 0 for null and 1 for present, followed by the
 * object's own fields. Every createFromParcel must read values in the same order its writeToParcel
 * wrote them.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import android.os.Parcel
import android.os.Parcelable

data class MoveCopyResponse(
    @JsonFieldName("data")
    val data: Data?,
    val tASKID: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Data's fields go before tASKID, so the reader has to consume the flag and Data before it
        // reads the string.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        // writeString accepts null, so a missing tASKID round-trips as null.
        parcel.writeString(tASKID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoveCopyResponse> {
        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            // Kotlin evaluates arguments from left to right, so the flag and Data are read before
            // readString, which matches the write order.
            return MoveCopyResponse(
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MoveCopyResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields are parceled with cmnt first and cntnt second, each behind its own 0/1 flag.
     */
    data class Data(
        @JsonFieldName("cmnt")
        private val cmnt: Cmnt?,
        @JsonFieldName("cntnt")
        private val cntnt: Cntnt?,
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (cmnt == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                cmnt.writeToParcel(parcel, flags)
            }
            if (cntnt == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                cntnt.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // The cmnt flag and body are read before the cntnt flag, mirroring writeToParcel.
                return Data(
                    if (parcel.readInt() == 0) null else Cmnt.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Cntnt.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        class Cusflds : Parcelable {
            // The class has no fields; only a marker value is written.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Cusflds> {
                override fun createFromParcel(parcel: Parcel): Cusflds {
                    // The marker is read and discarded to move the parcel position past the int
                    // that writeToParcel wrote, so later reads stay aligned.
                    parcel.readInt()
                    return Cusflds()
                }

                override fun newArray(size: Int): Array<Cusflds?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
