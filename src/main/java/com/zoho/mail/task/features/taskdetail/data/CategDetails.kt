/*
 * Carries a category's id, color, previous id and name, with Gson mapping each JSON key to its
 * field and Android passing the object between components through a Parcel.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import android.os.Parcel
import android.os.Parcelable

data class CategDetails(
    @field:JsonFieldName("catId")
    val catId: String?,
    @field:JsonFieldName("catColor")
    val catColor: String?,
    @field:JsonFieldName("prevCatId")
    val prevCatId: Long?,
    @field:JsonFieldName("category")
    val category: String?
) : Parcelable {
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(catId)
        dest.writeString(catColor)
        // Parcel has no nullable long, so a 0/1 flag comes first; a null prevCatId writes only the
        // 0.
        if (prevCatId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(prevCatId)
        }
        dest.writeString(category)
    }

    class Creator : Parcelable.Creator<CategDetails> {
        /**
         * Fields are read in the order writeToParcel wrote them, so changing one side alone
         * misaligns every later field.
         */
        override fun createFromParcel(parcel: Parcel): CategDetails {
            return CategDetails(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CategDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategDetails> = Creator()
    }
}
