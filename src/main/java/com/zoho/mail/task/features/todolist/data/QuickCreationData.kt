/*
 * Holds the string fields for quickly creating a task, with every field but groupId defaulting to
 * empty, and can be written to and rebuilt from a Parcel.
 */
package com.zoho.mail.task.features.todolist.data

import android.os.Parcel
import android.os.Parcelable

data class QuickCreationData(
    val groupId:String,
    val title:String = "",
    var assignee:String = "",
    var dueDate:String = "",
    var priority:String = "",
    var status: String = "",
    var catId:String = "",
    var labelId:String = "",
    var startDate:String = "",
    var entityId:String = "",
    var summary: String = "",
    var categoryName:String = "",
    var groupName:String = "",
    val desc:String = ""
):Parcelable{

    override fun describeContents() = 0
    /**
     * All fourteen fields are written in constructor order. createFromParcel reads them back by
     * position, so adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeString(title)
        out.writeString(assignee)
        out.writeString(dueDate)
        out.writeString(priority)
        out.writeString(status)
        out.writeString(catId)
        out.writeString(labelId)
        out.writeString(startDate)
        out.writeString(entityId)
        out.writeString(summary)
        out.writeString(categoryName)
        out.writeString(groupName)
        out.writeString(desc)
    }

    companion object CREATOR : Parcelable.Creator<QuickCreationData> {
        override fun createFromParcel(parcel: Parcel): QuickCreationData {
            // Each readString result goes to the constructor parameter in the same position. Since
            // every field is a non-null String, a round trip restores each value, and a !! throws
            // if a null string is read.
            return QuickCreationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<QuickCreationData?> {
            return arrayOfNulls(size)
        }
    }
}
