/*
 * Holds a task response that Gson builds from JSON, binding each annotated property to the JSON
 * key named in its annotation, and lets that response travel through Android Parcels.
 * MoveCopyResponse wraps an optional Data and a task id string. Data nests optional sections and
 * lists, and Tasks holds the task's own fields. Each writeToParcel writes 0 for a null value, or 1
 * followed by the value's payload, and the matching CREATOR.createFromParcel reads the same flags
 * back in the same order. Because Parcel stores no field names, a class's writer and reader must
 * always be changed together.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel layout is a presence flag, then the Data payload when the flag is 1, then tASKID.
 */
data class MoveCopyResponse(
    @JsonFieldName("data")
    val `data`: Data?,

    @JsonFieldName("TASK_ID")
    val tASKID: String
) : Parcelable {
    /**
     * Properties without a JsonFieldName annotation, such as actions, are bound under Gson's
     * default naming by their field name. Every property except id is typed nullable, so sections
     * absent from the JSON come through as null.
     */
    data class Data(
        @JsonFieldName("act")
        val act: Act?,
        val actions: ArrayList<Any?>?,
        @JsonFieldName("attach")
        val attach: ArrayList<Attach?>?,
        @JsonFieldName("cmnt")
        val cmnt: Cmnt?,
        @JsonFieldName("cntnt")
        val cntnt: Cntnt?,
        @JsonFieldName("cusflds")
        val cusflds: Cusflds?,
        @JsonFieldName("gnrl")
        val gnrl: Gnrl?,
        @JsonFieldName("id")
        val id: String,
        @JsonFieldName("myact")
        val myact: Myact?,
        @JsonFieldName("pvtcmts")
        val pvtcmts: Pvtcmts?,
        @JsonFieldName("subtasks")
        val subtasks: ArrayList<Any?>?,
        @JsonFieldName("tasks")
        val tasks: Tasks?,
    ) : Parcelable {
        // Holds no properties; only a marker value is written to the parcel.
        class Cusflds : Parcelable {
            /**
             * The 1 written here carries no data, but createFromParcel reads it back. Dropping
             * only the write or only the read would shift every later value of the enclosing
             * parcel by one int.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            /**
             * Returning 0 declares that the flattened contents hold no file descriptors.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Android finds a Parcelable's creator through a static field named CREATOR, and a
             * Kotlin companion object named CREATOR is exposed as that field.
             */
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

        // Holds no properties; only a marker value is written to the parcel.
        class Pvtcmts : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Pvtcmts> {
                override fun createFromParcel(parcel: Parcel): Pvtcmts {
                    // The int read here is the marker from writeToParcel; it is discarded and a
                    // fresh empty Pvtcmts is returned.
                    parcel.readInt()
                    return Pvtcmts()
                }

                override fun newArray(size: Int): Array<Pvtcmts?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * zuid, title and tags have no annotation and are bound by their field names. zuid is the
         * only non-null property, and the parcel reader asserts it with !!.
         */
        data class Tasks(

            @JsonFieldName("email")
            val email: Email?,


            @JsonFieldName("overdueReminder")
            val overdueReminder: OverDueReminder?,

            @JsonFieldName("ownerId")
            val ownerId: String?,


            @JsonFieldName("priority")
            val priority: Int?,


            @JsonFieldName("recurring")
            val recurring: Recurring?,

            @JsonFieldName("reminder")
            val reminder: Reminder?,


            val zuid: String,

            val title: String?,

            val tags: ArrayList<String>?,

        ) : Parcelable {
            // Holds no properties; only a marker value is written to the parcel.
            class Email : Parcelable {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Email> {
                    /**
                     * Consumes the marker int written by Email.writeToParcel and returns a new
                     * empty Email, so every read yields a distinct instance.
                     */
                    override fun createFromParcel(parcel: Parcel): Email {
                        parcel.readInt()
                        return Email()
                    }

                    override fun newArray(size: Int): Array<Email?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Holds no properties; only a marker value is written to the parcel.
            class Recurring : Parcelable {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Recurring> {
                    override fun createFromParcel(parcel: Parcel): Recurring {
                        parcel.readInt()
                        return Recurring()
                    }

                    override fun newArray(size: Int): Array<Recurring?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Holds no properties; only a marker value is written to the parcel.
            class Reminder : Parcelable {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Reminder> {
                    override fun createFromParcel(parcel: Parcel): Reminder {
                        parcel.readInt()
                        return Reminder()
                    }

                    override fun newArray(size: Int): Array<Reminder?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Values go out in this order: email, overdueReminder, ownerId, priority, recurring,
             * reminder, zuid, title, tags. Example: with email null and priority 3, the parcel
             * gets 0 for email and, for priority, 1 followed by 3.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (email == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    email.writeToParcel(parcel, flags)
                }
                if (overdueReminder == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    overdueReminder.writeToParcel(parcel, flags)
                }
                // writeString accepts null itself and readString returns it, so ownerId needs no
                // separate presence flag.
                parcel.writeString(ownerId)
                // priority is a nullable Int, so a flag is required: a bare int could not tell
                // null apart from a real value such as 0.
                if (priority == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    parcel.writeInt(priority)
                }
                if (recurring == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    recurring.writeToParcel(parcel, flags)
                }
                if (reminder == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    reminder.writeToParcel(parcel, flags)
                }
                parcel.writeString(zuid)
                parcel.writeString(title)
                // writeStringList encodes a null list itself, and createStringArrayList returns
                // null for it, so tags also goes without a flag.
                parcel.writeStringList(tags)
            }

            /**
             * 0 means no file descriptors are among the written values.
             */
            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Tasks> {
                /**
                 * Each flagged argument reads its int first; a 0 yields null without consuming any
                 * payload, which is why the writer omits the payload for null values. The zuid
                 * read uses !!, so a null string at that position throws NullPointerException.
                 */
                override fun createFromParcel(parcel: Parcel): Tasks {
                    return Tasks(
                        parcel.readInt().let { if (it == 0) null else Email.CREATOR.createFromParcel(parcel) },
                        parcel.readInt().let { if (it == 0) null else OverDueReminder.CREATOR.createFromParcel(parcel) },
                        parcel.readString(),
                        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                        parcel.readInt().let { if (it == 0) null else Recurring.CREATOR.createFromParcel(parcel) },
                        parcel.readInt().let { if (it == 0) null else Reminder.CREATOR.createFromParcel(parcel) },
                        parcel.readString()!!,
                        parcel.readString(),
                                        if (parcel.readInt() == 0) add(null) else add(Subtask.CREATOR.createFromParcel(parcel))
                        parcel.createStringArrayList(),
                    )
                }

                override fun newArray(size: Int): Array<Tasks?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Objects are each preceded by a 0/1 presence flag, and lists by a flag and then their
         * size.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (act == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                act.writeToParcel(parcel, flags)
            }
            // A null list writes only 0, while an empty list writes 1 then 0, so the reader
            // restores null and empty as different values. writeValue handles only value types
            // Parcel supports and throws a RuntimeException for any other element type.
            if (actions == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(actions.size)
                for (element in actions) {
                    parcel.writeValue(element)
                }
            }
            if (assignees == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(assignees.size)
                for (element in assignees) {
                    parcel.writeValue(element)
                }
            }
            // Attach elements go through their own writeToParcel, each behind its own flag because
            // the list may hold nulls. Example: a list holding one attachment and then null writes
            // 1, 2, 1, the attachment's values, then 0.
            if (attach == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(attach.size)
                for (element in attach) {
                    val isNotNull = element != null
                    parcel.writeInt(if (isNotNull) 1 else 0)
                    if (isNotNull) element!!.writeToParcel(parcel, flags)
                }
            }
            if (cmnt == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                cmnt.writeToParcel(parcel, flags)
            }
            if (cntnt == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                cntnt.writeToParcel(parcel, flags)
            }
            if (cusflds == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                cusflds.writeToParcel(parcel, flags)
            }
            if (gnrl == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                gnrl.writeToParcel(parcel, flags)
            }
            // id is non-null and is written without a flag; the reader restores it with
            // readString()!!.
            parcel.writeString(id)
            if (labels == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(labels.size)
                for (element in labels) {
                    parcel.writeValue(element)
                }
            }
            if (myact == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                myact.writeToParcel(parcel, flags)
            }
            if (pvtcmts == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                pvtcmts.writeToParcel(parcel, flags)
            }
            if (subtasks == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(subtasks.size)
                for (element in subtasks) {
                    parcel.writeValue(element)
                }
            }
            // tasks is delegated to Tasks.writeToParcel, whose own value order must then match
            // Tasks.CREATOR.
            if (tasks == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                tasks.writeToParcel(parcel, flags)
            }
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            /**
             * Kotlin evaluates constructor arguments left to right, so each read here consumes the
             * next written value, and argument position alone ties each parcel value to its
             * property.
             */
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                    parcel.readInt().let { if (it == 0) null else Act.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { flag ->
                        if (flag == 0) {
                            null
                        } else {
                            // For a len of 0 the loop does not run and an empty list results. A
                            // negative len makes the ArrayList constructor throw
                            // IllegalArgumentException.
                            val len = parcel.readInt()
                            val items = ArrayList<Any?>(len)
                            for (i in 0 until len) {
                                // readValue uses the given class loader to resolve the classes of
                                // Parcelable or Serializable elements that writeValue recorded.
                                items.add(parcel.readValue(Data::class.java.classLoader))
                            }
                            items
                        }
                    },
                    parcel.readInt().let { flag ->
                        if (flag == 0) {
                            null
                        } else {
                            val len = parcel.readInt()
                            val items = ArrayList<Any?>(len)
                            for (i in 0 until len) {
                                items.add(parcel.readValue(Data::class.java.classLoader))
                            }
                            items
                        }
                    },
                    parcel.readInt().let {
                        if (it == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<Attach?>(size)
                            for (index in 0 until size) {
                                // The size was read first, so exactly that many elements are
                                // consumed: a 0 flag adds null, anything else lets Attach.CREATOR
                                // read the element.
                                if (parcel.readInt() == 0) list.add(null) else list.add(Attach.CREATOR.createFromParcel(parcel))
                            }
                            list
                        }
                    },
                    parcel.readInt().let { if (it == 0) null else Cmnt.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { if (it == 0) null else Cntnt.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { if (it == 0) null else Cusflds.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { if (it == 0) null else Gnrl.CREATOR.createFromParcel(parcel) },
                    parcel.readString()!!,
                    parcel.readInt().let { flag ->
                        if (flag == 0) {
                            null
                        } else {
                            val len = parcel.readInt()
                            val items = ArrayList<Any?>(len)
                            for (i in 0 until len) {
                                items.add(parcel.readValue(Data::class.java.classLoader))
                            }
                            items
                        }
                    },
                    parcel.readInt().let { if (it == 0) null else Myact.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { if (it == 0) null else Pvtcmts.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { flag ->
                        if (flag == 0) {
                            null
                        } else {
                            val len = parcel.readInt()
                            val items = ArrayList<Any?>(len)
                            for (i in 0 until len) {
                                items.add(parcel.readValue(Data::class.java.classLoader))
                            }
                            items
                        }
                    },
                    parcel.readInt().let { if (it == 0) null else Tasks.CREATOR.createFromParcel(parcel) },
                    parcel.readString()
                )
            }

            /**
             * Returns an array of the requested length with every slot null, for Parcel to fill
             * when reading arrays of Data.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The flag written before data lets createFromParcel skip the Data read entirely when data is
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) parcel.writeInt(0) else {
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
         * tASKID is read with !!, so a null string at that position throws NullPointerException
         * instead of yielding a response.
         */
        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            return MoveCopyResponse(
                parcel.readInt().let { if (it == 0) null else Data.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!
            )
        }

        /**
         * Every slot starts null; Parcel fills the array when it reads a typed array of responses.
         */
        override fun newArray(size: Int): Array<MoveCopyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
