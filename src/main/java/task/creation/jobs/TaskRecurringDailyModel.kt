/*
 * Carries daily recurrence settings in which every field may be null, and flattens them into a
 * Parcel that CREATOR reads back in the same field order.
 */
package task.creation.jobs

import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.NonFatalStatsDao

data class TaskRecurringDailyModel(
    val taskId: Long?, val repeatsOnWeekdays: Boolean?,
    val repeatInterval: Long?, val recurrenceLimit: Long?,
    val recurrenceUnit: String?, val recurrenceCount: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TaskRecurringDailyModel(RPTI=$taskId, DRWD=$repeatsOnWeekdays, RPT=$repeatInterval, " +
                "RL=$recurrenceLimit, RU=$recurrenceUnit, RC=$recurrenceCount)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable number is preceded by an int flag: a taskId of 5 writes 1 then 5, while
        // null writes only 0, so the reader must check the flag before reading the value.
        if (taskId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(taskId)
        }

        if (repeatsOnWeekdays == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeBoolean(repeatsOnWeekdays)
        }
        if (repeatInterval == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(repeatInterval)
        }
        if (recurrenceLimit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(recurrenceLimit)
        }
        // The strings need no flag, since writeString records null itself.
        out.writeString(recurrenceUnit)
        out.writeString(recurrenceCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskRecurringDailyModel> = NonFatalStatsDao(19)
    }
}
