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
        @JvmField
        val CREATOR: Parcelable.Creator<MoveCopyResponse> = Creator()
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Data's fields are written directly into this parcel, so anything Data writes must be
            // read back at this exact position.
            data.writeToParcel(dest, flags)
        }
        dest.writeString(tASKID)
    }

    class Creator : Parcelable.Creator<MoveCopyResponse> {

        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            // Data was written inline, with no class name, so it has to be read back through
            // Data.CREATOR rather than a generic parcelable read. The null marker comes first and
            // tASKID comes last, matching the write order.
            return MoveCopyResponse(
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        /**
         * The framework fills this array, so it starts as all nulls.
         */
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

        data class Attach(
            @field:JsonFieldName("attType")
            val attType: Int?,

            @field:JsonFieldName("ctId")
            val ctId: String?,

            @field:JsonFieldName("dn")
            val dn: String?,

            @field:JsonFieldName("docid")
            val docid: String?,

            @field:JsonFieldName("e")
            val e: String?,

            @field:JsonFieldName("et")
            val et: Int?,

            @field:JsonFieldName("expT")
            val expT: String?,

            @field:JsonFieldName("expV")
            val expV: String?,

            @field:JsonFieldName("fmt")
            val fmt: String?,

            @field:JsonFieldName("fn")
            val fn: String?,

            @field:JsonFieldName("fs")
            val fs: String?,

            @field:JsonFieldName("ft")
            val ft: Int?,

            @field:JsonFieldName("h")
            val h: Int?,

            @field:JsonFieldName("id")
            val id: String?,

            @field:JsonFieldName("Id")
            val iD: String?,

            @field:JsonFieldName("inline")
            val inline: Boolean?,

            @field:JsonFieldName("l")
            val l: List<Any>?,

            @field:JsonFieldName("name")
            val name: String?,

            @field:JsonFieldName("p")
            val p: String?,

            @field:JsonFieldName("part")
            val part: String?,

            @field:JsonFieldName("preview")
            val preview: Boolean?,

            @field:JsonFieldName("shT")
            val shT: Int?,

            @field:JsonFieldName("size")
            val size: String?,

            @field:JsonFieldName("st")
            val st: Int?,

            @field:JsonFieldName("thn")
            val thn: String?,

            @field:JsonFieldName("tn")
            val tn: Boolean?,

            @field:JsonFieldName("u")
            val u: String?,

            @field:JsonFieldName("w")
            val w: Int?
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Attach> = Creator()
            }

            override fun describeContents(): Int {
                return 0
            }

            // Nullable values are preceded by a marker: 0 for null, 1 when a value follows.
            override fun writeToParcel(dest: Parcel, flags: Int) {
                if (attType == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(attType)
                }
                dest.writeString(ctId)
                dest.writeString(dn)
                dest.writeString(docid)
                dest.writeString(e)
                if (et == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(et)
                }
                dest.writeString(expT)
                dest.writeString(expV)
                dest.writeString(fmt)
                dest.writeString(fn)
                dest.writeString(fs)
                if (ft == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(ft)
                }
                if (h == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(h)
                }
                dest.writeString(id)
                dest.writeString(iD)
                if (inline == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    // A Boolean is stored as an Int, 1 for true and 0 for false. The reader maps
                    // any nonzero value back to true.
                    dest.writeInt(if (inline) 1 else 0)
                }
                if (l == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    // writeList tags each element with its type, so every element of l must be a
                    // type Parcel can write. Any other element type throws while writing.
                    dest.writeList(l)
                }
                dest.writeString(name)
                dest.writeString(p)
                dest.writeString(part)
                if (preview == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(if (preview) 1 else 0)
                }
                if (shT == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(shT)
                }
                dest.writeString(size)
                if (st == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(st)
                }
                dest.writeString(thn)
                if (tn == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(if (tn) 1 else 0)
                }
                dest.writeString(u)
                if (w == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(w)
                }
            }

            class Creator : Parcelable.Creator<Attach> {

                override fun createFromParcel(par: Parcel): Attach {
                    // Kotlin evaluates these arguments left to right, so each read takes the next
                    // value in the order writeToParcel wrote it. Changing the parameter order or
                    // the write order on its own shifts every later field. For example, moving dn
                    // ahead of ctId would swap their values after a round trip.
                    return Attach(
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt() != 0,
                        if (par.readInt() == 0) {
                            null
                        } else {
                            val list = arrayListOf<Any>()
                            // The list starts empty and readList appends to it. An element type
                            // that this loader cannot resolve fails here, not at write time.
                            par.readList(list, Attach::class.java.classLoader)
                            list
                        },
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt() != 0,
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt() != 0,
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Attach?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (attach == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // Each Attach is written with its class name, because writeList treats Parcelable
                // elements that way. This is why the reader has to supply a loader that can find
                // Attach.
                dest.writeList(attach)
            }
            dest.writeString(id)
        }

        class Creator : Parcelable.Creator<Data> {

            override fun createFromParcel(par: Parcel): Data {
                // The marker and list are read before id because writeToParcel writes them first.
                // Reading id first would misplace both values.
                val list = if (par.readInt() == 0) {
                    null
                } else {
                    val list = arrayListOf<Attach>()
                    // This uses Attach's own class loader so the class names recorded by writeList
                    // can be resolved back to Attach.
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
