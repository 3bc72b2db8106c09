/*
 * Carries a reminder's two strings and four on/off settings and packs them into a Parcel; the
 * companion object rebuilds an equal instance from it.
 */
package com.zoho.mail.task.features.creation.data

import android.os.Parcel
import android.os.Parcelable

data class ReminderModel(
    var reminderString:String = "",
    var reminderText :String = "" ,
    var overDueReminder:Boolean = false,
    var isPopupReminder :Boolean = true ,
    var isEmailReminder :Boolean = false ,
    var isRecurring :Boolean = false

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reminderString)
        parcel.writeString(reminderText)
        // Booleans are written as ints, 1 for true and 0 for false. createFromParcel treats any
        // nonzero int as true, so these four writes must stay in this order.
        parcel.writeInt(if(overDueReminder)1 else 0)
        parcel.writeInt(if(isPopupReminder)1 else 0)
        parcel.writeInt(if(isEmailReminder)1 else 0)
        parcel.writeInt(if(isRecurring)1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReminderModel> {
        override fun createFromParcel(parcel: Parcel): ReminderModel {
            // Both strings are asserted non-null with !!. This holds for parcels produced by
            // writeToParcel, because both fields are non-null Strings. A parcel whose strings are
            // null throws here instead of building a model.
            return ReminderModel(
                reminderString = parcel.readString()!!,
                reminderText = parcel.readString()!!,
                overDueReminder = parcel.readInt()!=0,
                isPopupReminder = parcel.readInt()!=0,
                isEmailReminder = parcel.readInt()!=0,
                isRecurring = parcel.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<ReminderModel?> {
            return arrayOfNulls(size)
        }
    }
}
