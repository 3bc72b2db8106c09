/*
 * Carries weekly recurrence settings and flattens them into a Parcel, to be rebuilt through the
 * companion CREATOR.
 */
package task.creation.jobs

import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.NonFatalStatsDao

data class TaskRecurringWeeklyModel(
    val taskId: Long, val repeatInterval: Long,
    val weeklyRepeatDay: String, val recurrenceLimit: Long,
    val recurrenceUnit: String, val recurrenceCount: String
) : Parcelable {
    /**
     * Returning 0 marks that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TaskRecurringWeeklyModel(RPTI=$taskId, RPT=$repeatInterval, WRD=$weeklyRepeatDay, " +
                "RL=$recurrenceLimit, RU=$recurrenceUnit, RC=$recurrenceCount)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written in constructor order with no null flags, since no property is nullable: two
        // longs, the week day string, a long, then two strings.
        parcel.writeLong(taskId)
        parcel.writeLong(repeatInterval)
        parcel.writeString(weeklyRepeatDay)
        parcel.writeLong(recurrenceLimit)
        parcel.writeString(recurrenceUnit)
        parcel.writeString(recurrenceCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskRecurringWeeklyModel> = NonFatalStatsDao(21)
    }
}
