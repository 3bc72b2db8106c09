/*
 * Holds a nested, all-nullable response tree and lets the whole tree be written to and rebuilt
 * from an Android Parcel. The root holds an optional Data and a task id string. Data wraps a list
 * of Tasks, each Tasks wraps a name and a list of Subtask, and each Subtask wraps a detailed
 * record with an optional Group and Shgrp. Every level writes its fields in a fixed order and its
 * CREATOR reads them back in that same order, so a writer and its reader must always be changed
 * together. Nullable non-string values are preceded by an int flag, 0 for null and 1 for present,
 * and booleans travel as ints.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Root of the tree. Its parcel form is a presence flag, then Data's fields inline when the flag is
 * 1, then the task id string. TASKID maps to the JSON key taskId.
 */
data class MoveCopyResponse(
    @JsonFieldName("data")
    val data: Data?,
    @JsonFieldName("taskId")
    val TASKID: String?,
) : Parcelable {

    /**
     * Nothing written holds a file descriptor or other special object, so the bitmask is 0. The
     * same holds for every nested type below.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag lets createFromParcel tell a null Data from a present one. Data's fields follow
        // the flag directly, with no length or size prefix, so the reader must consume exactly
        // what Data.writeToParcel wrote before it reaches the task id.
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Passes the same flags down so nested writers see the same write context as the root.
            data.writeToParcel(dest, flags)
        }
        // Written after Data, so it can only be read once Data has been fully decoded. writeString
        // records null itself and needs no flag.
        dest.writeString(TASKID)
    }

    /**
     * Inside Data, the bare name Gnrl resolves to Data.Gnrl, which holds the task list. The Tasks
     * and Subtask variants with the same name are not meant here, because Kotlin picks the nested
     * class of the enclosing type. Parcel layout: id string, then a flag, then the Data.Gnrl list.
     */
    data class Data(
        @JsonFieldName("id")
        val id: String?,
        @JsonFieldName("gnrl")
        val gnrl: Gnrl?
    ) : Parcelable {



        /**
         * One entry of Data.Gnrl.tasks. Inside it, Gnrl means Tasks.Gnrl, which carries a name and
         * the subtask list. Parcel layout: id string, then a presence flag, then the Tasks.Gnrl
         * fields when the flag is 1.
         */
        data class Tasks(
            @JsonFieldName("id")
            val id: String?,
            @JsonFieldName("gnrl")
            val gnrl: Gnrl?
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                // Same flag-then-body pattern as the root. Tasks.CREATOR checks this flag before
                // it calls Tasks.Gnrl.createFromParcel.
                if (gnrl == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    gnrl.writeToParcel(dest, flags)
                }
            }

            /**
             * subTasks has no serialized-name annotation, so under Gson's default naming its JSON
             * key is the property name itself.
             */
            data class Gnrl(
                @JsonFieldName("name")
                val name: String?,
                val subTasks: List<Subtask>?
            ) : Parcelable {

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(name)
                    // writeTypedList writes the element count, or -1 for a null list. It then
                    // writes each element as a presence int followed by that Subtask's fields. A
                    // null list and an empty list therefore stay distinct after a round trip.
                    dest.writeTypedList(subTasks)
                }

                companion object CREATOR : Parcelable.Creator<Gnrl> {
                    override fun createFromParcel(parcel: Parcel): Gnrl {
                        val name = parcel.readString()
                        // Mirrors writeTypedList: it returns null for a count of -1, and otherwise
                        // builds an ArrayList by passing each element to Subtask.CREATOR.
                        val subTasks = parcel.createTypedArrayList(Subtask.CREATOR)
                        return Gnrl(name, subTasks)
                    }

                    override fun newArray(size: Int): Array<Gnrl?> {
                        // Called when arrays of this type are read from a parcel. The slots start
                        // as null and are filled afterwards.
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * One entry of Tasks.Gnrl.subTasks, nesting its own detailed Gnrl. Parcel layout: id
             * string, then a presence flag, then every Subtask.Gnrl field when the flag is 1.
             */
            data class Subtask(
                @JsonFieldName("id")
                val id: String?,
                @JsonFieldName("gnrl")
                val gnrl: Gnrl?
            ) : Parcelable {

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(id)
                    // A null gnrl costs one int. A present one costs the flag plus all eighteen of
                    // Subtask.Gnrl's field slots.
                    if (gnrl == null) {
                        dest.writeInt(0)
                    } else {
                        dest.writeInt(1)
                        gnrl.writeToParcel(dest, flags)
                    }
                }

                /**
                 * Detailed subtask record with eighteen nullable fields. Its parcel layout follows
                 * the declaration order of those fields. Strings are written directly, and every
                 * Int, Long, Boolean, Group and Shgrp sits behind a 0/1 presence flag.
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
                    val `owner`: Boolean?,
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

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Flatten this object in to a Parcel.
                     *
                     * @param dest The Parcel in which the object should be written.
                     * @param flags Additional flags about how the object should be written.
                     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
                     */
                    override fun writeToParcel(dest: Parcel, flags: Int) {
                        // Example: accessLevel = 3 writes the ints 1 then 3, while accessLevel =
                        // null writes a single 0. The reader uses that first int to know whether a
                        // second one follows.
                        if (accessLevel == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeInt(accessLevel)
                        }

                        // Booleans are encoded as a flag plus 1 for true or 0 for false.
                        // allowComments = false writes 1, 0, and null writes just 0. The same
                        // scheme repeats for archived, draft, lockInvites and owner.
                        if (allowComments == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeInt(if (allowComments) 1 else 0)
                        }

                        if (archived == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeInt(if (archived) 1 else 0)
                        }

                        // Strings need no flag because writeString and readString carry null
                        // themselves.
                        dest.writeString(by)
                        dest.writeString(cdate)

                        if (draft == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeInt(if (draft) 1 else 0)
                        }

                        // Group's fields are written inline right after the flag rather than as a
                        // self-describing object, so the reader calls Group.createFromParcel
                        // directly.
                        if (group == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            group.writeToParcel(dest, flags)
                        }

                        dest.writeString(id)

                        // The value after this flag is a long. The reader must use readLong at the
                        // matching point, or every field after it is read from the wrong position.
                        if (lastModifiedTime == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeLong(lastModifiedTime)
                        }

                        if (lockInvites == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeInt(if (lockInvites) 1 else 0)
                        }

                        dest.writeString(name)
                        dest.writeString(on)

                        if (owner == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeInt(if (owner) 1 else 0)
                        }

                        // Same inline pattern as group: flag, then Shgrp's two strings.
                        if (shgrp == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            shgrp.writeToParcel(dest, flags)
                        }

                        dest.writeString(time)
                        dest.writeString(type)

                        if (updatedTime == null) {
                            dest.writeInt(0)
                        } else {
                            dest.writeInt(1)
                            dest.writeLong(updatedTime)
                        }

                        // via is the last field written. The parcel is then positioned at whatever
                        // the enclosing writer adds next, such as the next element of a typed
                        // subtask list.
                        dest.writeString(via)
                    }

                    companion object CREATOR : Parcelable.Creator<Gnrl> {
                        /**
                         * Reads in exactly the order writeToParcel wrote. Each conditional reads
                         * the flag first and consumes the value int or long only when the flag was
                         * nonzero, which keeps every later read aligned.
                         */
                        override fun createFromParcel(parcel: Parcel): Gnrl {

                            val accessLevel = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readInt()
                            }

                            val allowComments = if (parcel.readInt() == 0) {
                                null
                            } else {
                                // Any nonzero int decodes as true, matching the 1/0 encoding on
                                // the write side.
                                parcel.readInt() != 0
                            }

                            val archived = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readInt() != 0
                            }

                            val by = parcel.readString()
                            val cdate = parcel.readString()

                            val draft = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readInt() != 0
                            }

                            val group = if (parcel.readInt() == 0) {
                                null
                            } else {
                                // Group here resolves to Subtask.Gnrl.Group, whose companion
                                // CREATOR reads the four fields that Group.writeToParcel produced.
                                Group.createFromParcel(parcel)
                            }

                            val id = parcel.readString()

                            val lastModifiedTime = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readLong()
                            }

                            val lockInvites = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readInt() != 0
                            }

                            val name = parcel.readString()
                            val on = parcel.readString()

                            val owner = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readInt() != 0
                            }

                            val shgrp = if (parcel.readInt() == 0) {
                                null
                            } else {
                                // Shgrp.createFromParcel consumes exactly two string slots,
                                // matching Shgrp.writeToParcel.
                                Shgrp.createFromParcel(parcel)
                            }

                            val time = parcel.readString()
                            val type = parcel.readString()

                            val updatedTime = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readLong()
                            }

                            val via = parcel.readString()

                            // The arguments are positional, so they must follow the constructor's
                            // parameter order, which is also the order of the reads above.
                            return Gnrl(
                                accessLevel,
                                allowComments,
                                archived,
                                by,
                                cdate,
                                draft,
                                group,
                                id,
                                lastModifiedTime,
                                lockInvites,
                                name,
                                on,
                                owner,
                                shgrp,
                                time,
                                type,
                                updatedTime,
                                via
                            )
                        }

                        override fun newArray(size: Int): Array<Gnrl?> {
                            return arrayOfNulls(size)
                        }
                    }

                    // Two plain strings written without flags, since strings carry their own null
                    // marker. A Shgrp always occupies exactly two string slots, even when both
                    // values are null.
                    data class Shgrp(
                        @JsonFieldName("id")
                        val id: String?,
                        @JsonFieldName("name")
                        val name: String?
                    ) : Parcelable {
                        /**
                         * Describe the kinds of special objects contained in this Parcelable
                         * instance's marshaled representation. For example, if the object will
                         * include a file descriptor in the output of [.writeToParcel],
                         * the return value of this method must include the
                         * [.CONTENTS_FILE_DESCRIPTOR] bit.
                         *
                         * @return a bitmask indicating the set of special object types marshaled
                         * by the Parcelable.
                         */
                        override fun describeContents(): Int {
                            return 0
                        }

                        /**
                         * Flatten this object in to a Parcel.
                         *
                         * @param dest Parcel in which the object should be written.
                         * @param flags Additional flags about how the object should be written.
                         * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
                         */
                        override fun writeToParcel(dest: Parcel, flags: Int) {
                            dest.writeString(id)
                            dest.writeString(name)
                        }

                        companion object CREATOR : Parcelable.Creator<Shgrp> {
                            override fun createFromParcel(parcel: Parcel): Shgrp {
                                // Reads id before name to mirror writeToParcel. Swapping these
                                // would silently exchange the two values rather than fail.
                                val id = parcel.readString()
                                val name = parcel.readString()
                                return Shgrp(id, name)
                            }

                            override fun newArray(size: Int): Array<Shgrp?> {
                                return arrayOfNulls(size)
                            }
                        }
                    }

                    // Parcel layout: id string, then a flag and an int for isGroup, then the name
                    // string, then a flag and an int for streamsEnabled. Example: with id and name
                    // null, isGroup = true and streamsEnabled = null, it writes a null string, 1,
                    // 1, a null string, and 0.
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
                         * Describe the kinds of special objects contained in this Parcelable
                         * instance's marshaled representation. For example, if the object will
                         * include a file descriptor in the output of [.writeToParcel],
                         * the return value of this method must include the
                         * [.CONTENTS_FILE_DESCRIPTOR] bit.
                         *
                         * @return a bitmask indicating the set of special object types marshaled
                         * by the Parcelable.
                         */
                        override fun describeContents(): Int {
                            return 0
                        }

                        /**
                         * Flatten this object in to a Parcel.
                         *
                         * @param out Parcel in which the object should be written.
                         * @param flags Additional flags about how the object should be written.
                         * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
                         */
                        override fun writeToParcel(out: Parcel, flags: Int) {
                            out.writeString(id)
                            if (isGroup == null) {
                                out.writeInt(0)
                            } else {
                                out.writeInt(1)
                                out.writeInt(if (isGroup) 1 else 0)
                            }
                            out.writeString(name)
                            if (streamsEnabled == null) {
                                out.writeInt(0)
                            } else {
                                out.writeInt(1)
                                out.writeInt(if (streamsEnabled) 1 else 0)
                            }
                        }

                        companion object CREATOR : Parcelable.Creator<Group> {
                            override fun createFromParcel(parcel: Parcel): Group {
                                val id = parcel.readString()
                                // A flag of 0 means isGroup was null and no value int follows.
                                val isGroup = if (parcel.readInt() == 0) {
                                    null
                                } else {
                                    parcel.readInt() != 0
                                }
                                val name = parcel.readString()
                                // The branches are written in the reverse order to isGroup's but
                                // decode the same way: a nonzero flag means a value int follows,
                                // and 0 yields null.
                                val streamsEnabled = if (parcel.readInt() != 0) {
                                    parcel.readInt() != 0
                                } else {
                                    null
                                }
                                return Group(id, isGroup, name, streamsEnabled)
                            }

                            override fun newArray(size: Int): Array<Group?> {
                                return arrayOfNulls(size)
                            }
                        }
                    }
                }

                /**
                 * Gnrl here is Subtask.Gnrl. The reader mirrors Subtask.writeToParcel: id, then
                 * the flag, then the detailed record only when the flag is nonzero.
                 */
                companion object CREATOR : Parcelable.Creator<Subtask> {
                    override fun createFromParcel(parcel: Parcel): Subtask {
                        val id = parcel.readString()
                        val gnrl = if (parcel.readInt() == 0) {
                            null
                        } else {
                            Gnrl.createFromParcel(parcel)
                        }
                        return Subtask(id, gnrl)
                    }

                    override fun newArray(size: Int): Array<Subtask?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Gnrl resolves to Tasks.Gnrl here, which is what Tasks.writeToParcel wrote after its
             * flag.
             */
            companion object CREATOR : Parcelable.Creator<Tasks> {
                override fun createFromParcel(parcel: Parcel): Tasks {
                    val id = parcel.readString()
                    val gnrl = if(parcel.readInt() == 0){
                        null
                    }else{
                        Gnrl.createFromParcel(parcel)
                    }

                    return Tasks(id, gnrl)
                }

                override fun newArray(size: Int): Array<Tasks?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * id goes first, then the flag and the Data.Gnrl task list. Data.CREATOR reads them in
         * that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            if (gnrl == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                gnrl.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            /**
             * Inside Data's companion, Gnrl is Data.Gnrl, so the body after the flag is a single
             * typed list of Tasks.
             */
            override fun createFromParcel(parcel: Parcel): MoveCopyResponse.Data {
                val id = parcel.readString()
                val gnrl = if(parcel.readInt() == 0){
                    null
                }else{
                    Gnrl.createFromParcel(parcel)
                }
                return MoveCopyResponse.Data(id, gnrl)
            }

            override fun newArray(size: Int): Array<MoveCopyResponse.Data?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Wraps only the task list. Its whole parcel form is one typed list, so a null tasks list
         * decodes back as null and an empty one as an empty list.
         */
        data class Gnrl(
            val tasks: List<MoveCopyResponse.Data.Tasks>?
        ) : Parcelable {
            /**
             * Describe the kinds of special objects contained in this Parcelable
             * instance's marshaled representation. For example, if the object will
             * include a file descriptor in the output of [.writeToParcel],
             * the return value of this method must include the
             * [.CONTENTS_FILE_DESCRIPTOR] bit.
             *
             * @return a bitmask indicating the set of special object types marshaled
             * by the Parcelable.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Flatten this object in to a Parcel.
             *
             * @param dest Parcel in which the object should be written.
             * @param flags Additional flags about how the object should be written.
             * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Each Tasks element goes out as a presence int plus its own id, flag and
                // Tasks.Gnrl body, nesting the subtask lists inside.
                dest.writeTypedList(tasks)
            }

            companion object CREATOR : Parcelable.Creator<Gnrl> {
                override fun createFromParcel(parcel: Parcel): Gnrl {
                    // Uses the Tasks creator so each list element is rebuilt through
                    // Tasks.createFromParcel, which in turn rebuilds its subtasks.
                    val creator = MoveCopyResponse.Data.Tasks.CREATOR
                    val task = parcel.createTypedArrayList(creator)
                    return Gnrl(task)
                }

                override fun newArray(size: Int): Array<Gnrl?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Reverses the root writer: the flag, then the Data body if the flag is nonzero, then the task
     * id string. The parcel must be positioned where writeToParcel started writing.
     */
    companion object CREATOR : Parcelable.Creator<MoveCopyResponse> {
        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            val data = if (parcel.readInt() == 0) {
                null
            } else {
                Data.createFromParcel(parcel)
            }
            val taskId = parcel.readString()
            return MoveCopyResponse(data, taskId)
        }

        override fun newArray(size: Int): Array<MoveCopyResponse?> {
            // Returns an array of the requested size with every slot null, ready to be filled by
            // the caller.
            return arrayOfNulls(size)
        }
    }
}
