/*
 * Carries yearly recurrence settings, month, day and week day among them, and flattens them into a
 * Parcel, to be rebuilt through the companion CREATOR; unlike the daily, weekly and monthly models
 * it holds no task id.
 */
package task.creation.jobs

import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.NonFatalStatsDao

data class TaskRecurringYearlyModel(
    val repeatInterval: Long, val recurrenceLimit: Long,
    val recurrenceUnit: String, val recurrenceCount: String?,
    val yearlyRepeatMonth: String,
    val yearlyRepeatDay: String, val yearlyRepeatDayMonth: String,
    val yearlyRepeatWeekDay: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TaskRecurringYearlyModel(RPT=$repeatInterval, RL=$recurrenceLimit, RU=$recurrenceUnit, " +
                "RC=$recurrenceCount, YRM=$yearlyRepeatMonth, YRD=$yearlyRepeatDay, " +
                "YRDM=$yearlyRepeatDayMonth, YRWD=$yearlyRepeatWeekDay)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written in constructor order: two longs, then six strings.
        parcel.writeLong(repeatInterval)
        parcel.writeLong(recurrenceLimit)
        parcel.writeString(recurrenceUnit)
        // recurrenceCount is the one nullable field, and writeString records a null itself, so no
        // flag precedes it.
        parcel.writeString(recurrenceCount)
        parcel.writeString(yearlyRepeatMonth)
        parcel.writeString(yearlyRepeatDay)
        parcel.writeString(yearlyRepeatDayMonth)
        parcel.writeString(yearlyRepeatWeekDay)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskRecurringYearlyModel> = NonFatalStatsDao(22)
    }
}
