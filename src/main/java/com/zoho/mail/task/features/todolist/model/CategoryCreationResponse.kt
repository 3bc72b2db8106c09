/*
 * Holds a created category's name and id and lets them pass between Android components as a
 * Parcel, writing and reading both strings in the same fixed order.
 */
package com.zoho.mail.task.features.todolist.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryCreationResponse(val categoryName: String, val categoryId: String):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName)
        parcel.writeString(categoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryCreationResponse> {
        override fun createFromParcel(parcel: Parcel): CategoryCreationResponse {
            // Reads back in write order, name first and then id; a null string read here throws
            // instead of building the object.
            return CategoryCreationResponse(
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CategoryCreationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
