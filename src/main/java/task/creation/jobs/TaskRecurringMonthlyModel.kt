/*
 * Carries monthly recurrence settings, including repeat day, mode and week day, and flattens them
 * into a Parcel for rebuilding through the companion CREATOR.
 */
package task.creation.jobs

import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.NonFatalStatsDao

data class TaskRecurringMonthlyModel(
    val taskId: Long, val repeatInterval: Long,
    val monthlyRepeatDay: String, val recurrenceLimit: Long,
    val recurrenceUnit: String,
    val monthlyRepeatMode: String, val monthlyRepeatWeekDay: String,
    val recurrenceCount: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Labels are short codes, not property names.
        return "TaskRecurringMonthlyModel(RPTI=$taskId, RPT=$repeatInterval, MRD=$monthlyRepeatDay, " +
                "RL=$recurrenceLimit, RU=$recurrenceUnit, MRDM=$monthlyRepeatMode, " +
                "MRWD=$monthlyRepeatWeekDay, RC=$recurrenceCount)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in constructor order with no null flags, since every property is
        // non-null; a reader must consume two longs, a string, a long, then four strings.
        parcel.writeLong(taskId)
        parcel.writeLong(repeatInterval)
        parcel.writeString(monthlyRepeatDay)
        parcel.writeLong(recurrenceLimit)
        parcel.writeString(recurrenceUnit)
        parcel.writeString(monthlyRepeatMode)
        parcel.writeString(monthlyRepeatWeekDay)
        parcel.writeString(recurrenceCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskRecurringMonthlyModel> = NonFatalStatsDao(20)
    }
}
