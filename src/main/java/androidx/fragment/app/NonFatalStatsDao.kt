/*
 * Each branch reads fields in a fixed order, so adding, removing or reordering a field in a
 * model's writeToParcel needs the same change here. Kinds 6 and 18 to 21 have their own branches,
 * and every other kind falls to the yearly model.
 */
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable
import app.tasks.list.TasksList
import task.creation.jobs.EndRecurringModel
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel

/** The task rows' and recurrence models' shared Parcelable.Creator; [kind] picks the model, read in its writeToParcel order. */
@Suppress("UNCHECKED_CAST")
class NonFatalStatsDao<T>(private val kind: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        // The task row is an int, four strings, a boolean stored as an int (1 is true), then six
        // more strings; a null string throws at the !!.
        6 -> TasksList(
            parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readInt() == 1, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )
        // A long followed by two non-null strings, passed by name.
        18 -> EndRecurringModel(recurrenceLimit = parcel.readLong(), recurrenceUnit = parcel.readString()!!, recurrenceCount = parcel.readString()!!)
        // Each nullable number or boolean has a flag int in front of it. A flag of 0 gives null
        // and reads nothing more, and any other flag is followed by the value. For example, flag 1
        // then 5L gives 5.
        19 -> TaskRecurringDailyModel(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readBoolean(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(), parcel.readString()
        )
        20 -> TaskRecurringMonthlyModel(
            parcel.readLong(), parcel.readLong(), parcel.readString()!!, parcel.readLong(),
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )
        // Two longs, a string, a long and two strings; each string must be non-null.
        21 -> TaskRecurringWeeklyModel(
            parcel.readLong(), parcel.readLong(), parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.readString()!!
        )
        else -> TaskRecurringYearlyModel(
            parcel.readLong(), parcel.readLong(), parcel.readString()!!, parcel.readString(),
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )
    } as T

    /**
     * Builds an empty array of the model class that kind picks, for reading Parcelable arrays;
     * unknown kinds give a yearly-model array.
     */
    override fun newArray(size: Int): Array<T?> = when (kind) {
        6 -> arrayOfNulls<TasksList>(size)
        18 -> arrayOfNulls<EndRecurringModel>(size)
        19 -> arrayOfNulls<TaskRecurringDailyModel>(size)
        20 -> arrayOfNulls<TaskRecurringMonthlyModel>(size)
        21 -> arrayOfNulls<TaskRecurringWeeklyModel>(size)
        else -> arrayOfNulls<TaskRecurringYearlyModel>(size)
    } as Array<T?>
}
