/*
 * Carries an email address and primary flag through Android Parcels.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class Email(
	val email: String,
	val isPrimary: Boolean
) : Parcelable {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(email)
		out.writeInt(if (isPrimary) 1 else 0)
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<Email> = object : Parcelable.Creator<Email> {
			// Reads fields in the order writeToParcel wrote them: a null string becomes empty, and
			// only the int 1 restores isPrimary as true.
			override fun createFromParcel(parcel: Parcel): Email = Email(
				parcel.readString() ?: "",
				parcel.readInt() == 1
			)
			override fun newArray(size: Int): Array<Email?> = arrayOfNulls(size)
		}
	}
}
