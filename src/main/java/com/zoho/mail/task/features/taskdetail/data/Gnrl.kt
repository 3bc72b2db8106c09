/*
 * Holds one task-detail payload that Gson builds from JSON, with nested Shgrp, Group and Reminder
 * types, and carries it between Android components as a Parcelable. JSON input goes through the
 * primary constructor. writeToParcel and the Parcel constructor are a matched pair: they must
 * write and read the fields in the same order, so adding, removing or reordering a property means
 * editing both. Shgrp and Group are written inline through their own writeToParcel and read back
 * through their CREATOR. Reminder relies on generated Parcelize code and travels inside a list
 * through writeValue.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName
import com.zoho.mail.task.features.taskdetail.data.Tasks.Subtask
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable because any key may be missing from the JSON, and Gson then leaves
 * that field null. The properties with no annotation, from empresult on, match JSON keys spelled
 * exactly like the property names.
 */
data class Gnrl(
        @JsonFieldName("owner") val owner: Boolean?,
        @JsonFieldName("updatedTime") val updatedTime: Long?,
        @JsonFieldName("lastModifiedTime") val lastModifiedTime: Long?,
        @JsonFieldName("accessLevel") val accessLevel: Int?,

        @JsonFieldName("lockInvites") var lockInvites: Boolean?,

        @JsonFieldName("type") val type: String?,
        @JsonFieldName("via") val via: String?,

        @JsonFieldName("allowComments") var allowComments: Boolean?,

        @JsonFieldName("archived") val archived: Boolean?,
        @JsonFieldName("cdate") val cdate: String?,
        @JsonFieldName("shgrp") val shgrp: Shgrp?,
        @JsonFieldName("by") val mby: String?,
        @JsonFieldName("draft") val draft: Boolean?,
        @JsonFieldName("name") val name: String?,
        @JsonFieldName("id") val id: String?,
        @JsonFieldName("time") val time: String?,
        @JsonFieldName("on") val on: String?,
        @JsonFieldName("group") val group: Group?,

        @JsonFieldName("cmplrt")
        val cmplrt: String?,
        @JsonFieldName("ddt")
        val ddt: String?,
        @JsonFieldName("ddttm")
        val ddttm: String?,
        @JsonFieldName("prty")
        val prty: Int?,
        @JsonFieldName("sbjt")
        val sbjt: String?,
        @JsonFieldName("stts")
        val stts: String?,
        @JsonFieldName("createdtime") val createdtime: String?,
        @JsonFieldName("modifiedtime") val modifiedtime: String?,
        @JsonFieldName("priority") val priority: String?,
        @JsonFieldName("status") val status: String?,
        @JsonFieldName("tasks")
        val tasks: List<Tasks>?,
        @JsonFieldName("subTasks")
        val subTasks: List<Subtask>?,
        val empresult: Int?,
        val enableFileUpload: Int?,
        val enableLink: Int?,
        val entityid: Long?,
        val entityidUpdate: Int?,
        val entityType: Int?,
        val keyHash: String?,
        val like: List<Any?>?,
        val milestonelist: List<Any?>?,
        val optUplnk: Int?,
        val reminder: List<Reminder>?,
        val result: Int?,
        val scrid: String?
) : Parcelable {
    // Nullable non-string values are preceded by a 0/1 presence flag in the parcel.
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else Shgrp.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Group.createFromParcel(parcel),
            // The fields after group carry no presence flag: readValue mirrors writeValue.
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Gnrl::class.java.classLoader) as List<Tasks>?,
            parcel.readValue(Gnrl::class.java.classLoader) as List<Subtask>?,
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readValue(Gnrl::class.java.classLoader) as Long?,
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readValue(Gnrl::class.java.classLoader) as List<Any?>?,
            parcel.readValue(Gnrl::class.java.classLoader) as List<Any?>?,
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readValue(Gnrl::class.java.classLoader) as List<Reminder>?,
            parcel.readValue(Gnrl::class.java.classLoader) as Int?,
            parcel.readString()
    )

    // Writes the fields in constructor order. A flagged null takes one int and a flagged value
    // takes two. So owner = true gives 1 then 1, owner = false gives 1 then 0, and owner = null
    // gives just 0. Longs follow the flag the same way: updatedTime = 42 gives int 1 then long 42.
    override fun writeToParcel(out: Parcel, flag: Int) {
        if (owner == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            out?.writeInt(if (owner) 1 else 0)
        }
        if (updatedTime == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            out?.writeLong(updatedTime)
        }
        if (lastModifiedTime == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            out?.writeLong(lastModifiedTime)
        }
        // Uses the same flag-then-value layout as the fields above; the apply block does not
        // change the bytes written.
        out?.apply {
            if (accessLevel == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(accessLevel)
            }
        }

        if (lockInvites == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            // lockInvites is a var, so Kotlin cannot smart-cast it after the null check, and the
            // explicit cast supplies the Boolean; the same holds for allowComments below.
            out?.writeInt(if (lockInvites as Boolean) 1 else 0)
        }

        // Strings need no flag because writeString records a null itself and readString returns it
        // as null.
        out?.writeString(type)
        out?.writeString(via)
        if (allowComments == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            out?.writeInt(if (allowComments as Boolean) 1 else 0)
        }

        if (archived == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            out?.writeInt(if (archived) 1 else 0)
        }
        out?.writeString(cdate)
        if (shgrp == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            // Shgrp writes its two strings straight into this parcel after the flag, so the reader
            // must call Shgrp.createFromParcel at exactly this point.
            shgrp.writeToParcel(out, flag)
        }
        out?.writeString(mby)
        if (draft == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            out?.writeInt(if (draft) 1 else 0)
        }
        out?.writeString(name)
        out?.writeString(id)
        out?.writeString(time)
        out?.writeString(on)
        if (group == null) {
            out?.writeInt(0)
        } else {
            out?.writeInt(1)
            // Group's fields are written inline here, flags included, and are consumed by
            // Group.createFromParcel in the same position.
            group.writeToParcel(out, flag)
        }
        // The fields of the other response shapes; writeValue tags each non-string value with
        // its type, so null, numbers and lists of parcelables all read back through readValue.
        out?.writeString(cmplrt)
        out?.writeString(ddt)
        out?.writeString(ddttm)
        out?.writeValue(prty)
        out?.writeString(sbjt)
        out?.writeString(stts)
        out?.writeString(createdtime)
        out?.writeString(modifiedtime)
        out?.writeString(priority)
        out?.writeString(status)
        // Lists are written element by element with type tags and come back as lists through the
        // Gnrl class loader. Tasks, Subtask and Reminder elements must therefore be of a type
        // writeValue supports, or the write throws.
        out?.writeValue(tasks)
        out?.writeValue(subTasks)
        out?.writeValue(empresult)
        out?.writeValue(enableFileUpload)
        out?.writeValue(enableLink)
        // entityid is read back with a Long? cast because writeValue tags a Long apart from an
        // Int. Each cast in the Parcel constructor must match the declared type of its property.
        out?.writeValue(entityid)
        out?.writeValue(entityidUpdate)
        out?.writeValue(entityType)
        out?.writeString(keyHash)
        // like and milestonelist accept elements of any type that writeValue supports; an
        // unsupported element makes the whole write throw.
        out?.writeValue(like)
        out?.writeValue(milestonelist)
        out?.writeValue(optUplnk)
        out?.writeValue(reminder)
        out?.writeValue(result)
        out?.writeString(scrid)
    }

    // Zero declares that the contents hold no file descriptors; the same flag value is passed on
    // to the nested writeToParcel calls.
    override fun describeContents(): Int {
        return 0
    }

    // Two nullable strings, written and read in name, id order with no presence flags, since
    // writeString already handles null.
    data class Shgrp(
            @JsonFieldName("name") val name: String?,
            @JsonFieldName("id") val id: String?


    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(out: Parcel, flag: Int) {
            out?.writeString(name)
            out?.writeString(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the JVM class the static CREATOR field that Android
         * looks up by reflection when unparcelling a Shgrp.
         */
        companion object CREATOR : Parcelable.Creator<Shgrp> {
            override fun createFromParcel(parcel: Parcel): Shgrp {
                return Shgrp(parcel)
            }

            /**
             * Returns an array of nulls of the requested size for the framework to fill.
             */
            override fun newArray(size: Int): Array<Shgrp?> {
                return arrayOfNulls(size)
            }
        }
    }

    // The Booleans use the flag-then-value layout and the strings go straight through. The order
    // is streamsEnabled, name, id, isGroup in both directions.
    data class Group(
            @JsonFieldName("streamsEnabled") val streamsEnabled: Boolean?,
            @JsonFieldName("name") val name: String?,
            @JsonFieldName("id") val id: String?,
            @JsonFieldName("isGroup") val isGroup: Boolean?

    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun writeToParcel(out: Parcel, flag: Int) {
            if (streamsEnabled == null) {
                out?.writeInt(0)
            } else {
                out?.writeInt(1)
                out?.writeInt(if (streamsEnabled) 1 else 0)
            }
            out?.writeString(name)
            out?.writeString(id)
            if (isGroup == null) {
                out?.writeInt(0)
            } else {
                out?.writeInt(1)
                out?.writeInt(if (isGroup) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Group> {
            override fun createFromParcel(parcel: Parcel): Group {
                return Group(parcel)
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Parcelize generates the parceling code and creator from the constructor properties, so
    // adding a property here needs no hand-written changes.
    @Parcelize
    data class Reminder(
        val email: Boolean?,
        val extraDayes: Int?,
        val popUp: Boolean?,
        val pushNotification: Boolean?,
        val reminderTime: Long?,
        val reminderType: Int?
    ) : Parcelable

    // Entry point for unparcelling a Gnrl: createFromParcel passes the parcel to the secondary
    // constructor, which reads from the parcel's current position.
    companion object CREATOR : Parcelable.Creator<Gnrl> {
        override fun createFromParcel(parcel: Parcel): Gnrl {
            return Gnrl(parcel)
        }

        override fun newArray(size: Int): Array<Gnrl?> {
            return arrayOfNulls(size)
        }
    }
}
