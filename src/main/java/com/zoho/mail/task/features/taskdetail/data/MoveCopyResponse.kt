package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName

import android.os.Parcel
import android.os.Parcelable

data class MoveCopyResponse(
    @JsonFieldName("data")
    val `data`: Data?,
    @JsonFieldName("TASKID")
    val tASKID: String?
) : Parcelable {
    data class Data(
        @JsonFieldName("act")
        val act: Act?,
        @JsonFieldName("associatedFrom")
        val associatedFrom: List<Any>?,
        @JsonFieldName("associatedTo")
        val associatedTo: List<Any>?,
        @JsonFieldName("attach")
        val attach: List<Attach?>?,
        @JsonFieldName("cmnt")
        val cmnt: Cmnt?,
        @JsonFieldName("cntnt")
        val cntnt: Cntnt?,
        @JsonFieldName("cusflds")
        val cusflds: Cusflds?,
        @JsonFieldName("gnrl")
        val gnrl: Gnrl?,
        @JsonFieldName("id")
        val id: String?,
        @JsonFieldName("link")
        val link: List<Any>?,
        @JsonFieldName("myact")
        val myact: Myact?,
        @JsonFieldName("pvtcmts")
        val pvtcmts: Pvtcmts?,
        @JsonFieldName("tags")
        val tags: List<Any>?,
        @JsonFieldName("tasks")
        val tasks: Tasks?,
        @JsonFieldName("ttz")
        val ttz: String?
    ) : Parcelable {
        data class Act(
            @JsonFieldName("comments")
            val comments: String?,
            @JsonFieldName("invitees")
            val invitees: String?,
            @JsonFieldName("likedby")
            val likedby: String?,
            @JsonFieldName("likes")
            val likes: String?
        ) : Parcelable {
            /**
             * The four strings are written in constructor order, and createFromParcel reads them
             * positionally; writeString and readString carry null through unchanged.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(comments)
                parcel.writeString(invitees)
                parcel.writeString(likedby)
                parcel.writeString(likes)
            }

            /**
             * 0 means no special objects such as file descriptors are written.
             */
            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Act> {
                override fun createFromParcel(parcel: Parcel): Act {
                    return Act(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Act?> {
                    return arrayOfNulls(size)
                }
            }
        }

        class Cusflds : Parcelable {
            // No properties: only a marker value is written.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Cusflds> {
                override fun createFromParcel(parcel: Parcel): Cusflds {
                    // The marker is read and discarded only to keep the parcel position aligned
                    // with what writeToParcel wrote.
                    parcel.readInt()
                    return Cusflds()
                }

                override fun newArray(size: Int): Array<Cusflds?> {
                    return arrayOfNulls(size)
                }
            }
        }

        class Pvtcmts : Parcelable {
            // No properties: only a marker value is written.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Pvtcmts> {
                override fun createFromParcel(parcel: Parcel): Pvtcmts {
                    // The marker is read and discarded only to keep the parcel position aligned
                    // with what writeToParcel wrote.
                    parcel.readInt()
                    return Pvtcmts()
                }

                override fun newArray(size: Int): Array<Pvtcmts?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Field order here is the wire format and must match createFromParcel exactly; nested
         * writers never write their own presence marker, so writeNullable supplies it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Nullable values are prefixed with 0 (null) or 1 (present).
            fun writeNullable(value: Parcelable?) {
                if (value == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    value.writeToParcel(parcel, flags)
                }
            }

            // Lists are written as a presence marker, their size and then each value.
            fun writeValues(list: List<Any>?) {
                if (list == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(list.size)
                    for (item in list) {
                        parcel.writeValue(item)
                    }
                }
            }

            writeNullable(act)
            writeValues(associatedFrom)
            writeValues(associatedTo)
            // Elements may be null, so each one gets its own marker after the size. For example,
            // [a, null] is written as 1, 2, 1, <a>, 0.
            val attach = this.attach
            if (attach == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(attach.size)
                for (item in attach) {
                    writeNullable(item)
                }
            }
            writeNullable(cmnt)
            writeNullable(cntnt)
            writeNullable(cusflds)
            writeNullable(gnrl)
            parcel.writeString(id)
            writeValues(link)
            writeNullable(myact)
            writeNullable(pvtcmts)
            writeValues(tags)
            writeNullable(tasks)
            parcel.writeString(ttz)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            /**
             * Reads must mirror writeToParcel field for field: each nullable object and list
             * consumes its 0/1 marker here before the nested CREATOR runs, so a reordered or
             * dropped read shifts every later field.
             */
            override fun createFromParcel(parcel: Parcel): Data {
                // Returns null only when the writer saw a null list; an empty list comes back as
                // an empty list, because a size of 0 is written after the 1 marker.
                fun readValues(): List<Any>? {
                    if (parcel.readInt() == 0) {
                        return null
                    }
                    val size = parcel.readInt()
                    val list = ArrayList<Any?>(size)
                    repeat(size) {
                        // The classloader of Data is passed so that readValue can resolve whatever
                        // class writeValue recorded for each item.
                        list.add(parcel.readValue(Data::class.java.classLoader))
                    }
                    // The writer takes List<Any>, so no null items are expected, which makes
                    // narrowing from Any? acceptable.
                    @Suppress("UNCHECKED_CAST")
                    return list as List<Any>
                }

                val act = if (parcel.readInt() == 0) null else Act.CREATOR.createFromParcel(parcel)
                val associatedFrom = readValues()
                val associatedTo = readValues()
                val attach: List<Attach?>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Attach?>(size)
                    repeat(size) {
                        list.add(if (parcel.readInt() == 0) null else Attach.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val cmnt = if (parcel.readInt() == 0) null else Cmnt.CREATOR.createFromParcel(parcel)
                val cntnt = if (parcel.readInt() == 0) null else Cntnt.CREATOR.createFromParcel(parcel)
                val cusflds = if (parcel.readInt() == 0) null else Cusflds.CREATOR.createFromParcel(parcel)
                val gnrl = if (parcel.readInt() == 0) null else Gnrl.CREATOR.createFromParcel(parcel)
                val id = parcel.readString()
                val link = readValues()
                val myact = if (parcel.readInt() == 0) null else Myact.CREATOR.createFromParcel(parcel)
                val pvtcmts = if (parcel.readInt() == 0) null else Pvtcmts.CREATOR.createFromParcel(parcel)
                val tags = readValues()
                val tasks = if (parcel.readInt() == 0) null else Tasks.CREATOR.createFromParcel(parcel)
                val ttz = parcel.readString()
                return Data(
                    act,
                    associatedFrom,
                    associatedTo,
                    attach,
                    cmnt,
                    cntnt,
                    cusflds,
                    gnrl,
                    id,
                    link,
                    myact,
                    pvtcmts,
                    tags,
                    tasks,
                    ttz
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The outer presence marker for data is written here because Data.writeToParcel writes none. A
     * null data therefore costs a single 0 before tASKID.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val data = this.data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(tASKID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoveCopyResponse> {
        /**
         * The argument order matters: the marker and data are read before tASKID, matching
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            return MoveCopyResponse(
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MoveCopyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
