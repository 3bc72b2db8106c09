/*
 * Carries an activity's result code and optional returned Intent, and writes both into a Parcel so
 * they can be passed between components; toString shows the two standard codes by name.
 */
package activity.result

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.l0_2

/**
 * Holds the result code and any [Intent] data returned by an activity.
 */
class ActivityResult(
    val data: Intent?,
    val resultCode: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The code goes first, then a 1 or 0 marker telling a reader whether Intent bytes follow, so a
     * null data writes only the marker.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        if (data != null) {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    override fun toString(): String {
        return "ActivityResult{resultCode=${resultCodeToString(resultCode)}, data=${data}}"
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = l0_2(11) as Parcelable.Creator<ActivityResult>

        /**
         * Codes other than the two standard Activity constants print as plain numbers, e.g. 5
         * becomes "5".
         */
        private fun resultCodeToString(resultCode: Int): String {
            return when (resultCode) {
                Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                Activity.RESULT_OK -> "RESULT_OK"
                else -> resultCode.toString()
            }
        }
    }
}
