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
    /**
     * Parcel layout is a presence flag with the inline Gnrl fields, then the id string.
     */
    data class Data(

        @JsonFieldName("gnrl")
        val gnrl: Gnrl?,

        @JsonFieldName("id")
        val id: String?
    ) : Parcelable {
        /**
         * Parcel layout follows the constructor order. A nullable Int, Long or Boolean takes an
         * int flag, then the value only when the flag is 1. Strings go without a flag. For
         * accessLevel = 3, allowComments = true and archived = null, the Parcel starts with the
         * ints 1, 3, 1, 1, 0, and the by string follows.
         */
        data class Gnrl(

            @JsonFieldName("accessLevel")
            val accessLevel: Int?,

            @JsonFieldName("allowComments")
            val allowComments: Boolean?,

            @JsonFieldName("archived")
            val archived: Boolean?,

            @JsonFieldName("by")
            val by: String?,

            @JsonFieldName("cdate")
            val cdate: String?,

            @JsonFieldName("draft")
            val draft: Boolean?,

            @JsonFieldName("group")
            val group: Group?,

            @JsonFieldName("id")
            val id: String?,

            @JsonFieldName("lastModifiedTime")
            val lastModifiedTime: Long?,

            @JsonFieldName("lockInvites")
            val lockInvites: Boolean?,

            @JsonFieldName("name")
            val name: String?,

            @JsonFieldName("on")
            val on: String?,

            @JsonFieldName("owner")
            val owner: Boolean?,

            @JsonFieldName("shgrp")
            val shgrp: Shgrp?,

            @JsonFieldName("time")
            val time: String?,

            @JsonFieldName("type")
            val type: String?,

            @JsonFieldName("updatedTime")
            val updatedTime: Long?,

            @JsonFieldName("via")
            val via: String?
        ) : Parcelable {
            /**
             * Describe the kinds of special objects contained in this Parcelable's
             * marshaled representation.
             *
             * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
             */
            override fun describeContents(): Int {
                // 0 means no field holds a file descriptor. Every value here is a primitive, a
                // string or a nested object built the same way.
                return 0
            }

            /**
             * Flatten this object in to a Parcel.
             *
             * @param dest  The Parcel in which the object should be written.
             * @param flags Additional flags about how the object should be written.
             *              May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Each nullable value is preceded by an int flag: 0 for null, 1 when the value follows.
                if (accessLevel == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    // accessLevel is a val, so after the null check it smart-casts to Int and can
                    // be passed to writeInt.
                    dest.writeInt(accessLevel)
                }
                if (allowComments == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    // A Boolean is stored as the int 1 or 0 after its presence flag, which keeps
                    // null, false and true distinct.
                    dest.writeInt(if (allowComments) 1 else 0)
                }
                if (archived == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(if (archived) 1 else 0)
                }
                // writeString records null itself, so strings need no separate presence flag and
                // readString returns null for them.
                dest.writeString(by)
                dest.writeString(cdate)
                if (draft == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(if (draft) 1 else 0)
                }
                if (group == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    // Group writes its fields inline with no type tag or length. The reader finds
                    // them only by calling Group.CREATOR at this same position.
                    group.writeToParcel(dest, flags)
                }
                dest.writeString(id)
                if (lastModifiedTime == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    // A Long takes eight bytes. The reader must use readLong here, because readInt
                    // would split the value and misalign every field after it.
                    dest.writeLong(lastModifiedTime)
                }
                if (lockInvites == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(if (lockInvites) 1 else 0)
                }
                dest.writeString(name)
                dest.writeString(on)
                if (owner == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(if (owner) 1 else 0)
                }
                if (shgrp == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    shgrp.writeToParcel(dest, flags)
                }
                dest.writeString(time)
                dest.writeString(type)
                if (updatedTime == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeLong(updatedTime)
                }
                dest.writeString(via)
            }

            /**
             * Naming the companion CREATOR exposes a static CREATOR field on Gnrl. Android looks
             * up that field to rebuild the object from a Parcel.
             */
            companion object CREATOR : Parcelable.Creator<Gnrl> {
                /**
                 * Create a new instance of the Parcelable class, instantiating it
                 * from the given Parcel whose data had previously been written by
                 * [Parcelable.writeToParcel].
                 *
                 * @param parcel The Parcel to read the object's data from.
                 * @return Returns a new instance of the Parcelable class.
                 */
                override fun createFromParcel(parcel: Parcel): Gnrl {
                    // Reads must follow the exact sequence of writeToParcel. A flag of 0 consumes
                    // nothing more, so the next read starts at the next field. Reordering one side
                    // alone shifts every later field and corrupts the result without raising an
                    // error.
                    val accessLevel =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt()
                    val allowComments =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt() != 0
                    val archived =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt() != 0
                    val by =
                        parcel.readString()
                    val cdate =
                        parcel.readString()
                    val draft =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt() != 0
                    // Group.CREATOR reads exactly the four fields that Group.writeToParcel wrote,
                    // which leaves the Parcel at the start of id.
                    val group =
                        if (parcel.readInt() == 0)
                            null
                        else
                            Group.CREATOR.createFromParcel(parcel)
                    val id =
                        parcel.readString()
                    val lastModifiedTime =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readLong()
                    val lockInvites =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt() != 0
                    val name =
                        parcel.readString()
                    val on =
                        parcel.readString()
                    val owner =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readInt() != 0
                    val shgrp =
                        if (parcel.readInt() == 0)
                            null
                        else
                            Shgrp.CREATOR.createFromParcel(parcel)
                    val time =
                        parcel.readString()
                    val type =
                        parcel.readString()
                    val updatedTime =
                        if (parcel.readInt() == 0)
                            null
                        else
                            parcel.readLong()
                    val via =
                        parcel.readString()

                    // Named arguments tie each value to its property, so reordering constructor
                    // parameters cannot swap same-typed values. The Parcel order is still fixed by
                    // the reads above.
                    return Gnrl(
                        accessLevel = accessLevel,
                        allowComments = allowComments,
                        archived = archived,
                        by = by,
                        cdate = cdate,
                        draft = draft,
                        group = group,
                        id = id,
                        lastModifiedTime = lastModifiedTime,
                        lockInvites = lockInvites,
                        name = name,
                        on = on,
                        owner = owner,
                        shgrp = shgrp,
                        time = time,
                        type = type,
                        updatedTime = updatedTime,
                        via = via
                    )
                }

                /**
                 * Create a new array of the Parcelable class.
                 *
                 * @param size Size of the array.
                 * @return Returns an array of the Parcelable class, with every entry
                 *         initialized to null.
                 */
                override fun newArray(size: Int): Array<Gnrl?> {
                    // Every entry starts as null, and the caller fills the array.
                    return arrayOfNulls(size)
                }

            }

            /**
             * Parcel layout is the id string, then a flag and int for isGroup, the name string,
             * then a flag and int for streamsEnabled.
             */
            data class Group(

                @JsonFieldName("id")
                val id: String?,

                @JsonFieldName("isGroup")
                val isGroup: Boolean?,

                @JsonFieldName("name")
                val name: String?,

                @JsonFieldName("streamsEnabled")
                val streamsEnabled: Boolean?
            ) : Parcelable {
                /**
                 * Describe the kinds of special objects contained in this Parcelable's
                 * marshaled representation.
                 *
                 * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
                 */
                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Flatten this object in to a Parcel.
                 *
                 * @param dest  The Parcel in which the object should be written.
                 * @param flags Additional flags about how the object should be written.
                 *              May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(id)
                    if (isGroup == null)
                        dest.writeInt(0)
                    else {
                        dest.writeInt(1)
                        dest.writeInt(if (isGroup) 1 else 0)
                    }
                    dest.writeString(name)
                    if (streamsEnabled == null)
                        dest.writeInt(0)
                    else {
                        dest.writeInt(1)
                        dest.writeInt(if (streamsEnabled) 1 else 0)
                    }
                }

                companion object CREATOR : Parcelable.Creator<Group> {
                    /**
                     * Create a new instance of the Parcelable class, instantiating it
                     * from the given Parcel whose data had previously been written by
                     * [Parcelable.writeToParcel].
                     *
                     * @param parcel The Parcel to read the object's data from.
                     * @return Returns a new instance of the Parcelable class.
                     */
                    override fun createFromParcel(parcel: Parcel): Group {
                        // This read order matches Group.writeToParcel field for field.
                        val id =
                            parcel.readString()
                        val isGroup =
                            if (parcel.readInt() == 0)
                                null
                            else
                                parcel.readInt() != 0
                        val name =
                            parcel.readString()
                        val streamsEnabled =
                            if (parcel.readInt() == 0)
                                null
                            else
                                parcel.readInt() != 0

                        return Group(
                            id = id,
                            isGroup = isGroup,
                            name = name,
                            streamsEnabled = streamsEnabled
                        )
                    }

                    /**
                     * Create a new array of the Parcelable class.
                     *
                     * @param size Size of the array.
                     * @return Returns an array of the Parcelable class, with every entry
                     *         initialized to null.
                     */
                    override fun newArray(size: Int): Array<Group?> {
                        return arrayOfNulls(size)
                    }

                }
            }

            /**
             * Both fields are strings, and writeString carries their nulls, so this layout needs
             * no presence flags.
             */
            data class Shgrp(

                @JsonFieldName("id")
                val id: String?,

                @JsonFieldName("name")
                val name: String?
            ) : Parcelable {
                /**
                 * Describe the kinds of special objects contained in this Parcelable's
                 * marshaled representation.
                 *
                 * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
                 */
                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Flatten this object in to a Parcel.
                 *
                 * @param dest  The Parcel in which the object should be written.
                 * @param flags Additional flags about how the object should be written.
                 *              May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(id)
                    dest.writeString(name)
                }

                companion object CREATOR : Parcelable.Creator<Shgrp> {
                    /**
                     * Create a new instance of the Parcelable class, instantiating it
                     * from the given Parcel whose data had previously been written by
                     * [Parcelable.writeToParcel].
                     *
                     * @param parcel The Parcel to read the object's data from.
                     * @return Returns a new instance of the Parcelable class.
                     */
                    override fun createFromParcel(parcel: Parcel): Shgrp {
                        val id =
                            parcel.readString()
                        val name =
                            parcel.readString()

                        return Shgrp(
                            id = id,
                            name = name
                        )
                    }

                    /**
                     * Create a new array of the Parcelable class.
                     *
                     * @param size Size of the array.
                     * @return Returns an array of the Parcelable class, with every entry
                     *         initialized to null.
                     */
                    override fun newArray(size: Int): Array<Shgrp?> {
                        return arrayOfNulls(size)
                    }

                }
            }
        }

        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The flag tells the reader whether to call Gnrl.CREATOR. With gnrl null, only the 0
            // is written before id.
            if (gnrl == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                // flags are passed down unchanged so nested objects write under the same
                // conditions as their parent.
                gnrl.writeToParcel(dest, flags)
            }
            dest.writeString(id)
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * [Parcelable.writeToParcel].
             *
             * @param parcel The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(parcel: Parcel): Data {
                // A flag of 1 means the Gnrl fields follow immediately and Gnrl.CREATOR consumes
                // all of them before id is read.
                val gnrl =
                    if (parcel.readInt() == 0)
                        null
                    else
                        Gnrl.CREATOR.createFromParcel(parcel)
                val id =
                    parcel.readString()

                return Data(
                    gnrl = gnrl,
                    id = id
                )
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             *         initialized to null.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag tells the reader whether to call Data.CREATOR. With data null, only the 0 is
        // written before TASKID.
        if (data == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
        // TASKID is written last, so the reader must consume the whole Data block first.
        dest.writeString(tASKID)
    }

    companion object CREATOR : Parcelable.Creator<MoveCopyResponse> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * [Parcelable.writeToParcel].
         *
         * @param parcel The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            // A flag of 1 means the inline Data fields follow, and TASKID comes only after all of
            // them, including the nested Gnrl.
            val data =
                if (parcel.readInt() == 0)
                    null
                else
                    Data.CREATOR.createFromParcel(parcel)
            val tASKID =
                parcel.readString()

            return MoveCopyResponse(
                data = data,
                tASKID = tASKID
            )
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         *         initialized to null.
         */
        override fun newArray(size: Int): Array<MoveCopyResponse?> {
            return arrayOfNulls(size)
        }

    }

}
