/*
 * Carries the unit, limit and count that end a recurrence and flattens them into a Parcel, to be
 * rebuilt through the companion CREATOR.
 */
package task.creation.jobs

import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.NonFatalStatsDao

data class EndRecurringModel(
    val recurrenceUnit: String, val recurrenceLimit: Long,
    val recurrenceCount: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Hash and text order is limit, unit, count, unlike the constructor order
    override fun hashCode(): Int {
        // A limit of 2 gives (2*31 + u)*31 = 1922 + 31u before the count hash is added; the
        // generated equals compares the same three fields.
        val result = (recurrenceLimit.hashCode() * 31 + recurrenceUnit.hashCode()) * 31
        return recurrenceCount.hashCode() + result
    }

    override fun toString(): String {
        return "EndRecurringModel(RL=$recurrenceLimit, RU=$recurrenceUnit, RC=$recurrenceCount)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(recurrenceLimit)
        parcel.writeString(recurrenceUnit)
        parcel.writeString(recurrenceCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EndRecurringModel> = NonFatalStatsDao(18)
    }
}
