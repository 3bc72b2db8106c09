package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel layout is a presence flag (0 or 1), then the Data body only if the flag is 1, then tASKID
 * as a nullable string. createFromParcel must read in exactly this order.
 */
data class MoveCopyResponse(
    @JsonFieldName("data")
    val data: Data?,
    val tASKID: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Data writes its own fields straight after the flag, with no length prefix. A reader
            // has to consume exactly what Data wrote, or every later value is misread.
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(tASKID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoveCopyResponse> {
        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            // Kotlin evaluates arguments left to right, so the flag and Data are read before
            // tASKID, matching the write order.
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
        @JsonFieldName("cmnt")
        private val cmnt: Cmnt?,
        @JsonFieldName("cntnt")
        private val cntnt: Cntnt?,
    ) : Parcelable {
        /**
         * Each nested object gets a 0/1 presence int first. With both present and both marker-only
         * bodies, the stream is 1,1 for cmnt and 1,1 for cntnt.
         */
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
                // The argument order here fixes the read order, so cmnt must stay before cntnt to
                // match writeToParcel.
                return Data(
                    if (parcel.readInt() == 0) null else Cmnt.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Cntnt.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        data class Cmnt(
            @JsonFieldName("comments")
            val comments: Comments?,
            @JsonFieldName("order")
            val order: List<Any?>?,
            @JsonFieldName("total")
            val total: Int?,
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (comments == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    comments.writeToParcel(parcel, flags)
                }
                // The list is written as flag, size, then each element through writeValue.
                // Elements must be types writeValue accepts, or the write throws. For example, a
                // list ["a", 2] writes 1, 2, then two typed values.
                parcel.run {
                    order?.let {
                        writeInt(1)
                        writeInt(it.size)
                        it.forEach {
                            writeValue(it)
                        }
                    } ?: writeInt(0)
                }
                parcel.run {
                    total?.let {
                        writeInt(1)
                        writeInt(it)
                    } ?: writeInt(0)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Cmnt> {
                override fun createFromParcel(parcel: Parcel): Cmnt {
                    val comments = if (parcel.readInt() == 0) null else Comments.CREATOR.createFromParcel(parcel)
                    val order = parcel.run {
                        if (readInt() != 0) {
                            val size = readInt()
                            // The size comes from the parcel. A negative value from a corrupt
                            // stream makes the ArrayList constructor throw.
                            ArrayList<Any?>(size).apply {
                                // readValue needs a class loader so elements written as Parcelable
                                // or Serializable can be rebuilt.
                                repeat(size) { add(readValue(Cmnt::class.java.classLoader)) }
                            }
                        } else {
                            null
                        }
                    }
                    // The second readInt runs only when the flag is nonzero. So total 5 reads back
                    // from 1,5, and null reads back from a lone 0.
                    val total = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
                    return Cmnt(comments, order, total)
                }

                override fun newArray(size: Int): Array<Cmnt?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Comments has no state. Its body is one marker int, so a present Comments costs two
             * ints in total: the presence flag plus the marker.
             */
            class Comments : Parcelable {
                // The class has no fields; only a marker value is written.
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Comments> {
                    override fun createFromParcel(parcel: Parcel): Comments {
                        // The marker is read and discarded only to keep the parcel position
                        // aligned with writeToParcel.
                        parcel.readInt()
                        return Comments()
                    }

                    override fun newArray(size: Int): Array<Comments?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        data class Cntnt(
            @JsonFieldName("quotedcomments")
            val quotedcomments: Quotedcomments?,
            @JsonFieldName("quotesorder")
            val quotesorder: List<Any?>?,
            @JsonFieldName("summary")
            val summary: String?,
            @JsonFieldName("title")
            val title: String?,
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (quotedcomments == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    quotedcomments.writeToParcel(parcel, flags)
                }
                parcel.run {
                    quotesorder?.let {
                        writeInt(1)
                        writeInt(it.size)
                        it.forEach {
                            writeValue(it)
                        }
                    } ?: writeInt(0)
                }
                // The strings go last and in this order, summary then title, and createFromParcel
                // reads them the same way.
                parcel.writeString(summary)
                parcel.writeString(title)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Cntnt> {
                override fun createFromParcel(parcel: Parcel): Cntnt {
                    val quotedcomments =
                        if (parcel.readInt() == 0) null else Quotedcomments.CREATOR.createFromParcel(parcel)
                    val quotesorder = parcel.run {
                        if (readInt() != 0) {
                            val size = readInt()
                            ArrayList<Any?>(size).apply {
                                repeat(size) { add(readValue(Cntnt::class.java.classLoader)) }
                            }
                        } else {
                            null
                        }
                    }
                    val summary = parcel.readString()
                    val title = parcel.readString()
                    return Cntnt(quotedcomments, quotesorder, summary, title)
                }

                override fun newArray(size: Int): Array<Cntnt?> {
                    return arrayOfNulls(size)
                }
            }

            class Quotedcomments : Parcelable {
                // The class has no fields; only a marker value is written.
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Quotedcomments> {
                    override fun createFromParcel(parcel: Parcel): Quotedcomments {
                        parcel.readInt()
                        return Quotedcomments()
                    }

                    override fun newArray(size: Int): Array<Quotedcomments?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Like the other empty classes, Cusflds writes one marker int and reads it back only to
         * advance the parcel.
         */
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
