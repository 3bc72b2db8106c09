/*
 * Holds the result of a move or copy request, which Gson fills from the JSON keys "data" and
 * "TASKID", and lets it travel between Android components as a Parcelable. Each class writes its
 * fields to the Parcel, and its nested Creator reads them back in exactly the same order. A
 * leading int flag before each nullable nested value tells the reader whether that value follows.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import android.os.Parcel
import android.os.Parcelable

class MoveCopyResponse(
    @field:JsonFieldName("data")
    val data: Data?,

    @field:JsonFieldName("TASKID")
    val tASKID: String?
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * framework looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MoveCopyResponse> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 0 means no Data bytes follow, so the reader returns null instead of parsing the
        // next field as Data.
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
        dest.writeString(tASKID)
    }

    class Creator : Parcelable.Creator<MoveCopyResponse> {

        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            // Kotlin evaluates the arguments left to right, so the flag and Data are read before
            // the TASKID string, as writeToParcel wrote them.
            return MoveCopyResponse(
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MoveCopyResponse?> {
            return arrayOfNulls(size)
        }
    }

    data class Data(
        @field:JsonFieldName("attach")
        val attach: List<Attach>?,

        @field:JsonFieldName("id")
        val id: String?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (attach == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeList(attach)
            }
            dest.writeString(id)
        }

        class Creator : Parcelable.Creator<Data> {

            override fun createFromParcel(par: Parcel): Data {
                // A 0 flag gives null rather than an empty list, which keeps a missing attach
                // distinct from an empty one.
                val list = if (par.readInt() == 0) {
                    null
                } else {
                    val list = arrayListOf<Attach>()
                    // The class loader of Attach is needed to rebuild the list's elements.
                    par.readList(list, Attach::class.java.classLoader)
                    list
                }
                return Data(list, par.readString())
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
