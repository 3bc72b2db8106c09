/*
 * Builds the seven weekday items of the weekly recurrence in dayNames order, numbering them 1 to 7
 * and marking an item selected when its number is among the ids.
 */
package utils

import task.creation.jobs.AlertCancelListener

// The weekday toggles of the weekly recurrence, Sunday ("1") to Saturday ("7").
object RecurringUtils {

    private val dayNames = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    fun weekDays(): ArrayList<AlertCancelListener> = selectedWeekDays(emptyList())

    fun selectedWeekDays(ids: List<String>): ArrayList<AlertCancelListener> {
        val days = ArrayList<AlertCancelListener>()
        for (i in dayNames.indices) {
            // Ids match as exact strings: ["2", "7"] selects Mon and Sat, while "02" or an unknown
            // id selects nothing.
            days.add(AlertCancelListener(i + 1, dayNames[i], ids.contains((i + 1).toString())))
        }
        return days
    }
}
