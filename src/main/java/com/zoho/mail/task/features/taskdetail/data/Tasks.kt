/*
 * Defines a task record that Gson fills from JSON by the serialized name on each property, and
 * that Android's Parcel can flatten and rebuild so a task can be passed between components.
 * writeToParcel emits the properties in primary-constructor order, and the Parcel constructor
 * reads them back in exactly that order. The two sequences form one contract: adding, removing or
 * reordering a property means editing both, or every later read shifts. Nullable primitives,
 * nested objects and lists are preceded by an int presence flag, plain strings rely on Parcel's
 * own null handling, and loose values go through writeValue/readValue. The nested types use
 * hand-written Parcelable code in the same style, except Subtask, whose code comes from the
 * parcelize plugin.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcel
import android.os.Parcelable
import android.annotation.SuppressLint
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse.Data.Act
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse.Data.Cmnt
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse.Data.Cntnt
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse.Data.Cusflds
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse.Data.Myact
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse.Data.Pvtcmts
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * All properties are primary-constructor parameters, so the data-class equals, hashCode and copy
 * cover every one of them, reminderDetail included. Gson matches JSON keys case-sensitively, so
 * DUEDATE, duedate and dueDate are three distinct keys. subtasks, description and dueDate carry no
 * annotation, and Gson matches them by their field names.
 */
data class Tasks(

    @JsonFieldName("serviceType")
    val serviceType: Int?,

    @JsonFieldName("statusStr")
    val statusStr: String?,

    @JsonFieldName("isArchived")
    var isArchived: Boolean?,

    @JsonFieldName("modifieddate")
    val modifieddate: String?,

    @JsonFieldName("tags")
    var tags: String?,

    @JsonFieldName("isTaskPublished")
    val isTaskPublished: Boolean?,

    @JsonFieldName("title")
    var title: String?,

    @JsonFieldName("isRichText")
    val isRichText: Boolean?,

    @JsonFieldName("CUSTOMTIME")
    val CUSTOMTIME: Long?,

    @JsonFieldName("updatedtime")
    val updatedtime: Long?,

    @JsonFieldName("plainTextSummary")
    val plainTextSummary: String?,

    @JsonFieldName("portalId")
    val portalId: Int?,

    @JsonFieldName("DueDateInMilliseconds")
    val dueDateInMilliseconds: String?,

    @JsonFieldName("id")
    val id: String?,

    @JsonFieldName("startdate")
    var startDate: String?,

    @JsonFieldName("DUEDATE")
    var DUEDATE: String?,

    @JsonFieldName("email")
    val email: Email?,

    @JsonFieldName("summary")
    var summary: String?,

    @JsonFieldName("subTaskPosition")
    val subTaskPosition: String = "",

    @JsonFieldName("reminder")
    var reminder: Reminder?,

    @JsonFieldName("dependency")
    val dependency: List<Any>?,

    @JsonFieldName("parentTask")
    val parentTask: ParentTask?,

    @JsonFieldName("subtaskIds")
    val subtaskIds: List<String>?,

    @JsonFieldName("attendees")
    val attendees: String?,

    @JsonFieldName("recurring")
    var recurring: Recurring?,

    @JsonFieldName("subtask")
    val subtask: ArrayList<TaskDetailDTO>?,

    @JsonFieldName("priority")
    var priority: String?,

    @JsonFieldName("ownerid")
    val ownerid: String?,

    @JsonFieldName("newformat")
    val newformat: Boolean?,

    @JsonFieldName("duedate")
    var duedate: String?,

    @JsonFieldName("dependents")
    val dependents: List<Any>?,

    @JsonFieldName("serviceUniqId")
    val serviceUniqId: Int?,

    @JsonFieldName("depUniqId")
    val depUniqId: String?,

    @JsonFieldName("assigneeIds")
    var assigneeIds: List<Long?>?,

    @JsonFieldName("categoryId")
    var categoryId: String?,

    @JsonFieldName("overDueReminder")
    var overDueReminder: OverDueReminder?,

    @JsonFieldName("status")
    var status: String?,

    @Transient
    @JsonFieldName("reminderDetail")
    var reminderDetail: Reminder? = null,

    @JsonFieldName("categDetails")
    val categDetails: CategDetails?,

    @JsonFieldName("StartDateInMilliseconds")
    val startDateInMilliseconds : String?,

    @JsonFieldName("gnrl")
    val gnrl: Gnrl?,

    @JsonFieldName("portalName")
    val portalName: String? = null,

    @JsonFieldName("activeMarks")
    val activeMarks: List<Any>? = null,

    @JsonFieldName("accountId")
    val accountId: ArrayList<Long?>?,

    @JsonFieldName("assigneez")
    val assigneez: String?,

    @JsonFieldName("assigneezID")
    val assigneezID: Long?,

    @JsonFieldName("assigneezImageType")
    val assigneezImageType: String?,

    @JsonFieldName("assigneezZuid")
    val assigneezZuid: String?,

    @JsonFieldName("assigneezZuser")
    val assigneezZuser: String?,

    @JsonFieldName("assigneez_names")
    val assigneez_names: ArrayList<Any?>?,

    @JsonFieldName("cmntVisible")
    val cmntVisible: ArrayList<Any?>?,

    @JsonFieldName("color")
    val color: String?,

    @JsonFieldName("completion")
    val completion: String?,

    @JsonFieldName("emailId")
    val emailId: String?,

    @JsonFieldName("isPrivate")
    val isPrivate: Boolean?,

    @JsonFieldName("isPublic")
    val isPublic: Boolean?,

    @JsonFieldName("isTask")
    val isTask: Boolean?,

    @JsonFieldName("org_id")
    val org_id: String?,

    @JsonFieldName("overDueConfigured")
    val overDueConfigured: Boolean?,

    @JsonFieldName("ownerImageType")
    val ownerImageType: String?,

    @JsonFieldName("projectId")
    val projectId: String?,

    @JsonFieldName("reminders_data")
    val reminders_data: ArrayList<Reminder>?,

    @JsonFieldName("submitAction")
    val submitAction: Int?,

    @JsonFieldName("taskStatus")
    val taskStatus: Int?,

    @JsonFieldName("timezone")
    val timezone: String?,

    @JsonFieldName("workspaceId")
    val workspaceId: String?,

    @JsonFieldName("zuid")
    val zuid: String?,

    val subtasks: ArrayList<Subtask?>?,

    val description: String?,

    val dueDate: String?,

    @JsonFieldName("create_time_millis")
    val create_time_millis: Long?


) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Email.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Reminder.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            // dependency is stored as the presence flag, then the element count, then one
            // readValue per element, mirroring the loop in writeToParcel. Values that carry a
            // class name are resolved with the class loader that loaded Tasks. The list is built
            // as ArrayList<Any?> and cast unchecked to List<Any>.
            val size = parcel.readInt()
            ArrayList<Any?>(size).apply {
                repeat(size) { add(parcel.readValue(Tasks::class.java.classLoader)) }
            } as List<Any>
        },
        if (parcel.readInt() == 0) null else ParentTask.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Recurring.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            // The TaskDetailDTO elements have no per-item flag, because writeToParcel writes each
            // one straight after the count. parcelableCreator looks up TaskDetailDTO's CREATOR to
            // read each one back, so the element count must match the number of DTOs actually
            // written.
            val size = parcel.readInt()
            ArrayList<TaskDetailDTO>(size).apply {
                repeat(size) { add(parcelableCreator<TaskDetailDTO>().createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // dependents uses the same layout as dependency: flag, count, then one tagged value
            // per element.
            val size = parcel.readInt()
            ArrayList<Any?>(size).apply {
                repeat(size) { add(parcel.readValue(Tasks::class.java.classLoader)) }
            } as List<Any>
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // assigneeIds is a list of nullable longs, so each element gets its own flag. For
            // example, [5, null] is read as 1 (present), 2 (size), then 1 followed by the long 5,
            // then 0, which yields null for the second slot.
            val size = parcel.readInt()
            ArrayList<Long?>(size).apply {
                repeat(size) { add(if (parcel.readInt() == 0) null else parcel.readLong()) }
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else OverDueReminder.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Reminder.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else CategDetails.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readValue(Tasks::class.java.classLoader) as Gnrl?,
        parcel.readString(),
        parcel.readValue(Tasks::class.java.classLoader) as List<Any>?,
        parcel.readInt().let {
            // accountId has the same layout as assigneeIds: flag, size, then a per-element flag
            // followed by a long only when that element is non-null. Here the outer flag is
            // checked through let instead of an inline if.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Long?>(size).apply {
                    for (index in 0 until size) {
                        if (parcel.readInt() == 0) add(null) else add(parcel.readLong())
                    }
                }
            }
        },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // assigneez_names is read as flag, count and tagged values. Element nulls survive the
            // round trip because writeValue records null as its own type tag.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Any?>(size).apply {
                    for (index in 0 until size) {
                        add(parcel.readValue(Tasks::class.java.classLoader))
                    }
                }
            }
        },
        parcel.readInt().let {
            // cmntVisible has the same flag, count and tagged-value layout as assigneez_names.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Any?>(size).apply {
                    for (index in 0 until size) {
                        add(parcel.readValue(Tasks::class.java.classLoader))
                    }
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // reminders_data elements are non-null Reminder values, so after the count each one is
            // read directly by Reminder.CREATOR with no per-item flag.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Reminder>(size).apply {
                    for (index in 0 until size) {
                        add(Reminder.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // subtasks allows null elements, so each slot starts with its own flag. A 0 adds null
            // without touching the parcel further; a 1 is followed by the parcelize-generated form
            // of one Subtask.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Subtask?>(size).apply {
                    for (index in 0 until size) {
                        if (parcel.readInt() == 0) add(null) else add(parcelableCreator<Subtask>().createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() }
    ) {
    }

    // The write order here is the primary-constructor order that Tasks(parcel) reads. The flags
    // argument is passed unchanged to each nested writeToParcel call.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This is the presence-flag pattern for nullable ints. null writes a single 0; a value
        // such as 7 writes 1 and then 7, which is exactly the two ints the constructor's "if
        // readInt() == 0 null else readInt()" consumes.
        val serviceType = this.serviceType
        if (serviceType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceType)
        }
        parcel.writeString(statusStr)
        // isArchived is a var, so Kotlin cannot smart-cast the property itself after a null check.
        // Copying it to a local first is what allows the non-null use below. The same local-copy
        // pattern is used for the val properties too.
        val isArchived = this.isArchived
        if (isArchived == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans travel as ints. For example, false writes 1 (present) and then 0, and the
            // constructor turns the second int back into false with readInt() != 0.
            parcel.writeInt(if (isArchived) 1 else 0)
        }
        parcel.writeString(modifieddate)
        parcel.writeString(tags)
        val isTaskPublished = this.isTaskPublished
        if (isTaskPublished == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isTaskPublished) 1 else 0)
        }
        parcel.writeString(title)
        val isRichText = this.isRichText
        if (isRichText == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRichText) 1 else 0)
        }
        // For nullable longs the flag is still an int, followed by writeLong only when a value
        // exists. The constructor reads them with readInt followed by readLong in the same
        // pairing.
        val CUSTOMTIME = this.CUSTOMTIME
        if (CUSTOMTIME == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(CUSTOMTIME)
        }
        val updatedtime = this.updatedtime
        if (updatedtime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updatedtime)
        }
        parcel.writeString(plainTextSummary)
        val portalId = this.portalId
        if (portalId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(portalId)
        }
        parcel.writeString(dueDateInMilliseconds)
        parcel.writeString(id)
        parcel.writeString(startDate)
        parcel.writeString(DUEDATE)
        val email = this.email
        if (email == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present Email costs two ints: this flag, then the single int that
            // Email.writeToParcel writes. The constructor reads the flag here and Email's
            // constructor reads the second int.
            email.writeToParcel(parcel, flags)
        }
        parcel.writeString(summary)
        // subTaskPosition is non-null and is written without a flag. The constructor applies !! to
        // readString, relying on this line never writing null.
        parcel.writeString(subTaskPosition)
        val reminder = this.reminder
        if (reminder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reminder.writeToParcel(parcel, flags)
        }
        // writeValue throws a RuntimeException for a value whose type Parcel cannot marshal. Every
        // dependency entry must therefore be a Parcel-supported type, or writing the whole Tasks
        // fails.
        val dependency = this.dependency
        if (dependency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dependency.size)
            for (item in dependency) {
                parcel.writeValue(item)
            }
        }
        val parentTask = this.parentTask
        if (parentTask == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parentTask.writeToParcel(parcel, flags)
        }
        // writeStringList encodes a null list as a length of -1, and createStringArrayList turns
        // that back into null, so subtaskIds needs no separate presence flag.
        parcel.writeStringList(subtaskIds)
        parcel.writeString(attendees)
        val recurring = this.recurring
        if (recurring == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            recurring.writeToParcel(parcel, flags)
        }
        val subtask = this.subtask
        if (subtask == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subtask.size)
            for (dto in subtask) {
                // Each TaskDetailDTO is written with its own writeToParcel and no per-item flag.
                // This is the counterpart of the parcelableCreator loop in the constructor.
                dto.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(priority)
        parcel.writeString(ownerid)
        val newformat = this.newformat
        if (newformat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (newformat) 1 else 0)
        }
        parcel.writeString(duedate)
        val dependents = this.dependents
        if (dependents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dependents.size)
            for (item in dependents) {
                parcel.writeValue(item)
            }
        }
        val serviceUniqId = this.serviceUniqId
        if (serviceUniqId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceUniqId)
        }
        parcel.writeString(depUniqId)
        val assigneeIds = this.assigneeIds
        if (assigneeIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many flag/long pairs
            // follow. A list [5, null] writes 1, 2, 1, 5L, 0.
            parcel.writeInt(assigneeIds.size)
            for (assigneeId in assigneeIds) {
                if (assigneeId == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(assigneeId)
                }
            }
        }
        parcel.writeString(categoryId)
        val overDueReminder = this.overDueReminder
        if (overDueReminder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            overDueReminder.writeToParcel(parcel, flags)
        }
        parcel.writeString(status)
        // reminderDetail is declared @Transient, and Gson by default excludes transient fields, so
        // it is left out of JSON even though it has a serialized name. It is still written to and
        // read from the parcel here.
        val reminderDetail = this.reminderDetail
        if (reminderDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reminderDetail.writeToParcel(parcel, flags)
        }
        val categDetails = this.categDetails
        if (categDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            categDetails.writeToParcel(parcel, flags)
        }
        parcel.writeString(startDateInMilliseconds)
        // gnrl is written as one tagged value rather than behind a presence flag. writeValue
        // records null with its own tag, and the constructor casts the readValue result to Gnrl?.
        parcel.writeValue(gnrl)
        parcel.writeString(portalName)
        // activeMarks is handed to writeValue as a whole list, unlike dependency, which is written
        // element by element. The constructor gets back whatever list readValue produces and casts
        // it to List<Any>?.
        parcel.writeValue(activeMarks)
        // No local copy is needed here because accountId is a val of this class, so the compiler
        // can smart-cast it directly after the null check.
        if (accountId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(accountId.size)
            for (element in accountId) {
                if (element == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    parcel.writeLong(element)
                }
            }
        }
        parcel.writeString(assigneez)
        if (assigneezID == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(assigneezID)
        }
        parcel.writeString(assigneezImageType)
        parcel.writeString(assigneezZuid)
        parcel.writeString(assigneezZuser)
        // assigneez_names and cmntVisible each write flag, size and one writeValue per element,
        // matching the readValue loops in the constructor.
        if (assigneez_names == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(assigneez_names.size)
            for (element in assigneez_names) {
                parcel.writeValue(element)
            }
        }
        if (cmntVisible == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(cmntVisible.size)
            for (element in cmntVisible) {
                parcel.writeValue(element)
            }
        }
        parcel.writeString(color)
        parcel.writeString(completion)
        parcel.writeString(emailId)
        // isPrivate, isPublic, isTask and overDueConfigured each take the flag-then-1/0 form. They
        // are interleaved with org_id, which sits between isTask and overDueConfigured in both
        // sequences.
        if (isPrivate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPrivate) 1 else 0)
        }
        if (isPublic == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPublic) 1 else 0)
        }
        if (isTask == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isTask) 1 else 0)
        }
        parcel.writeString(org_id)
        if (overDueConfigured == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (overDueConfigured) 1 else 0)
        }
        parcel.writeString(ownerImageType)
        parcel.writeString(projectId)
        // reminders_data elements are written back to back after the size with no per-item flag,
        // so the element type must stay non-null for the reader to line up.
        if (reminders_data == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(reminders_data.size)
            for (element in reminders_data) {
                element.writeToParcel(parcel, flags)
            }
        }
        // submitAction and taskStatus use the same nullable-int form as serviceType.
        if (submitAction == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(submitAction)
        }
        if (taskStatus == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(taskStatus)
        }
        parcel.writeString(timezone)
        parcel.writeString(workspaceId)
        parcel.writeString(zuid)
        // Each non-null Subtask is written by its parcelize-generated writeToParcel. A Subtask can
        // itself hold Tasks values in its tasks and task properties, so this method can run again
        // for those nested tasks.
        if (subtasks == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(subtasks.size)
            for (element in subtasks) {
                if (element == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    element.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(description)
        parcel.writeString(dueDate)
        // create_time_millis is the last value written and the last one the constructor reads. A
        // new property needs to be appended at the matching position on both sides.
        if (create_time_millis == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(create_time_millis)
        }
    }

    // Returning 0 reports that the flattened form contains no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tasks> {
            override fun createFromParcel(parcel: Parcel): Tasks = Tasks(parcel)

            // newArray only allocates an array of nulls of the requested size for the framework to
            // fill.
            override fun newArray(size: Int): Array<Tasks?> = arrayOfNulls(size)
        }
    }

    // RPTI, RPT, RL and DRWD are non-null, so they are written without presence flags. The
    // defaults of 0, 1 and 0 apply only when a Kotlin caller omits those arguments.
    data class Recurring(
        val RPTI: Long = 0L,
        val RPT: Long = 1L,
        val RL: Long = 0L,
        val DRWD: Boolean,
        val RU: String?,
        val RC: Long?,
        val WRD: String?,
        val MRD: String?,
        val MRWD: String?,
        val MRDM: String?,
        val YRM: String?,
        val YRD: String?,
        val YRDM: String?,
        val YRWD: String?
    ) : Parcelable {
        /**
         * The reads follow writeToParcel's order: three longs, DRWD as an int, RU, the flagged RC,
         * then eight strings.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(RPTI)
            parcel.writeLong(RPT)
            parcel.writeLong(RL)
            // DRWD is non-null, so a single int 1 or 0 is enough, with no presence flag in front.
            parcel.writeInt(if (DRWD) 1 else 0)
            parcel.writeString(RU)
            // RC is the only nullable long in Recurring, so it alone gets the flag-then-long
            // encoding.
            val RC = this.RC
            if (RC == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(RC)
            }
            parcel.writeString(WRD)
            parcel.writeString(MRD)
            parcel.writeString(MRWD)
            parcel.writeString(MRDM)
            parcel.writeString(YRM)
            parcel.writeString(YRD)
            parcel.writeString(YRDM)
            parcel.writeString(YRWD)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Recurring> {
                override fun createFromParcel(parcel: Parcel): Recurring = Recurring(parcel)

                override fun newArray(size: Int): Array<Recurring?> = arrayOfNulls(size)
            }
        }
    }

    // Reminder is used for Tasks.reminder, Tasks.reminderDetail and each element of
    // reminders_data. All its properties are mutable, so code holding a reference can change them
    // in place.
    data class Reminder(
        var reminderDueDate: Long?,
        var RDinMilliseconds: Long?,
        var reminderDate: String?,
        var isPopupReminder: Boolean?,
        var isEmailReminder: Boolean?

    ) : Parcelable {
        /**
         * The field order is reminderDueDate, RDinMilliseconds, reminderDate, isPopupReminder,
         * isEmailReminder, each nullable primitive behind its own flag, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        /**
         * reminderDueDate and RDinMilliseconds are both nullable longs written as a flag plus a
         * long. The two booleans are written as a flag plus 1/0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val reminderDueDate = this.reminderDueDate
            if (reminderDueDate == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(reminderDueDate)
            }
            val RDinMilliseconds = this.RDinMilliseconds
            if (RDinMilliseconds == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(RDinMilliseconds)
            }
            parcel.writeString(reminderDate)
            val isPopupReminder = this.isPopupReminder
            if (isPopupReminder == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isPopupReminder) 1 else 0)
            }
            val isEmailReminder = this.isEmailReminder
            if (isEmailReminder == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isEmailReminder) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Reminder> {
                override fun createFromParcel(parcel: Parcel): Reminder = Reminder(parcel)

                override fun newArray(size: Int): Array<Reminder?> = arrayOfNulls(size)
            }
        }
    }

    // Email has no properties. Its parcel form is one int 1, which the Parcel constructor reads
    // and ignores. Both sides must keep that single int, or every Tasks field read after email
    // shifts.
    class Email() : Parcelable {
        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Email> {
                override fun createFromParcel(parcel: Parcel): Email = Email(parcel)

                override fun newArray(size: Int): Array<Email?> = arrayOfNulls(size)
            }
        }
    }

    // OverDueReminder holds reminderDueDate as a nullable Int, unlike Reminder, which uses a Long.
    // Its parcel form therefore uses readInt/writeInt for that value.
    data class OverDueReminder(
        @JsonFieldName("isPopupReminder")
        val isPopupReminder: Boolean?,
        @JsonFieldName("reminderDate")
        val reminderDate: String?,
        @JsonFieldName("reminderDueDate")
        var reminderDueDate: Int?
    ) : Parcelable {
        /**
         * The third argument tests the flag with != 0 instead of == 0. It means the same thing: a
         * 1 is followed by the int value, and a 0 yields null.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val isPopupReminder = this.isPopupReminder
            if (isPopupReminder == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isPopupReminder) 1 else 0)
            }
            parcel.writeString(reminderDate)
            val reminderDueDate = this.reminderDueDate
            if (reminderDueDate == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(reminderDueDate)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OverDueReminder> {
                override fun createFromParcel(parcel: Parcel): OverDueReminder =
                    OverDueReminder(parcel)

                override fun newArray(size: Int): Array<OverDueReminder?> = arrayOfNulls(size)
            }
        }
    }

    // ParentTask holds only nullable strings. writeString and readString carry null themselves, so
    // the six values are written with no flags in the order owner, catId, attendees, groupId, id,
    // title.
    data class ParentTask(
        @JsonFieldName("owner")
        val owner: String?,
        @JsonFieldName("catId")
        val catId: String?,
        @JsonFieldName("attendees")
        val attendees: String?,
        @JsonFieldName("groupId")
        val groupId: String?,
        @JsonFieldName("id")
        val id: String?,

        @JsonFieldName("title")
        val title: String?

    ) : Parcelable {
        /**
         * These reads must stay in the same order as the six writeString calls below. Swapping any
         * two would silently exchange those properties, since all of them are strings.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(owner)
            parcel.writeString(catId)
            parcel.writeString(attendees)
            parcel.writeString(groupId)
            parcel.writeString(id)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ParentTask> {
                override fun createFromParcel(parcel: Parcel): ParentTask = ParentTask(parcel)

                override fun newArray(size: Int): Array<ParentTask?> = arrayOfNulls(size)
            }
        }
    }

    // ReminderDetail has the same shape as Email: no properties, and one int written and then read
    // back and ignored. The reminderDetail property of Tasks is typed as Reminder, not as this
    // class.
    class ReminderDetail() : Parcelable {
        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReminderDetail> {
                override fun createFromParcel(parcel: Parcel): ReminderDetail = ReminderDetail(parcel)

                override fun newArray(size: Int): Array<ReminderDetail?> = arrayOfNulls(size)
            }
        }
    }

    // Subtask's Parcelable code is generated by the parcelize plugin, and the lint check for a
    // missing CREATOR is suppressed for that reason. Properties marked @RawValue are written with
    // Parcel's writeValue, so their contents must be Parcel-supported types. The private subtasks
    // and task properties take their JSON names through @field:, which puts the annotation on the
    // backing field where Gson reads it.
    @Parcelize
    @SuppressLint("ParcelCreator")
    data class Subtask(
        @JsonFieldName("act") val act: Act?
        , @JsonFieldName("associatedFrom") val associatedFrom: List<@RawValue Any?>?
        , @JsonFieldName("associatedTo") val associatedTo: List<@RawValue Any?>?
        , @JsonFieldName("attach") val attach: List<@RawValue Any?>?
        , @JsonFieldName("cmnt") val cmnt: Cmnt?
        , @JsonFieldName("cntnt") val cntnt: Cntnt?
        , @JsonFieldName("cusflds") val cusflds: Cusflds?
        , @JsonFieldName("gnrl") val gnrl: Gnrl?
        , @JsonFieldName("id") val id: String?
        , @JsonFieldName("link") val link: List<@RawValue Any?>?
        , @JsonFieldName("myact") val myact: Myact?
        , @JsonFieldName("pvtcmts") val pvtcmts: Pvtcmts?
        , @JsonFieldName("tags") val tags: List<@RawValue Any?>?
        , @JsonFieldName("tasks") val tasks: Tasks?
        , @JsonFieldName("ttz") val ttz: String?,
        @field:JsonFieldName("subtasks")
        private val subtasks: List<@RawValue Any?>? = null,
        @field:JsonFieldName("task")
        private val task: Tasks? = null,
        val assoc: ArrayList<@RawValue Any?>?,
        val collab: ArrayList<@RawValue Any?>?,
        val embds: ArrayList<@RawValue Any?>?,
        val lnks: ArrayList<@RawValue Any?>?,
        val recurrings: ArrayList<@RawValue Any?>?,
        val name: String?
    ) : Parcelable
}
