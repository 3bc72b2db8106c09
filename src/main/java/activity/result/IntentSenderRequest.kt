/*
 * Bundles an IntentSender with an optional fill-in Intent and the flag mask and values to apply,
 * and writes all four into a Parcel.
 */
package activity.result

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.l0_2

/**
 * A wrapper for [IntentSender] and the [Intent] to fill in.
 */
class IntentSenderRequest(
    val intentSender: IntentSender,
    val fillInIntent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Field order here is the parcel order: sender, fill-in Intent (writeParcelable accepts null),
     * mask, then values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = l0_2(12) as Parcelable.Creator<IntentSenderRequest>
    }
}
