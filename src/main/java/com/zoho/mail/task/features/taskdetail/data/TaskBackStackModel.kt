/*
 * Carries a task's fields across Android component or process boundaries as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same
 * order, so both sides must change together. Each map goes out as its size followed by key/value
 * pairs, with tag values delegated to TagResponse's own parcel methods.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcel
import android.os.Parcelable
import com.zoho.mail.task.features.datasync.data.TagResponse

data class TaskBackStackModel(
    val groupId: String,
    var entityId: String,
    var bucketKey: String,
    var taskTitle: String = "",
    var taskDesc: String = "",
    var taskStatus: String = "",
    val details: Map<String, String> = emptyMap(),
    val tag: Map<String, TagResponse> = emptyMap(),
    var taction: String = "",
    var dueDate: String = "",
    var startDate: String = "",
    var labelId: String = "",
    var priority: String = "",
    var assigneeId: String = "",
    var subtaskCount: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskBackStackModel> = object : Parcelable.Creator<TaskBackStackModel> {
            // Map entries are taken from the parcel as they are, nulls included
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = TaskBackStackModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                LinkedHashMap<String?, String?>().apply {
                    // Reads the count written before the pairs, then that many key/value pairs; a
                    // count of 0 yields an empty map, and LinkedHashMap keeps the written order.
                    repeat(parcel.readInt()) { put(parcel.readString(), parcel.readString()) }
                } as Map<String, String>,
                LinkedHashMap<String?, TagResponse>().apply {
                    // Each value is read by TagResponse.CREATOR, so it must consume exactly what
                    // TagResponse.writeToParcel wrote, or every later field is read from the wrong
                    // position.
                    repeat(parcel.readInt()) { put(parcel.readString(), TagResponse.CREATOR.createFromParcel(parcel)) }
                } as Map<String, TagResponse>,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<TaskBackStackModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeString(entityId)
        out.writeString(bucketKey)
        out.writeString(taskTitle)
        out.writeString(taskDesc)
        out.writeString(taskStatus)
        // The size prefix drives the repeat in createFromParcel; two entries write 2, then four
        // strings.
        out.writeInt(details.size)
        details.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }
        out.writeInt(tag.size)
        tag.forEach {
            out.writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
        out.writeString(taction)
        out.writeString(dueDate)
        out.writeString(startDate)
        out.writeString(labelId)
        out.writeString(priority)
        out.writeString(assigneeId)
        // Written last to match the final readInt in createFromParcel.
        out.writeInt(subtaskCount)
    }
}
