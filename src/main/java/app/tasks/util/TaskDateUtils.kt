/*
 * Converts task due dates between "MM/dd/yyyy" API strings, epoch milliseconds and "dd MMM yyyy"
 * display strings, and picks the key a task is grouped under. For due-date grouping, getGroupValue
 * runs the date through parseDateMillis and compares it with the end of today, this week and this
 * month, all read from the device clock in the default time zone. toDisplayDate and toApiDate are
 * inverses.
 */
@file:JvmName("TaskDateUtils")

package app.tasks.util

import com.zoho.mail.task.features.creation.data.FullCreationData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Maps a grouping name to the task's key for that group; an empty name is handled like "Due date",
 * and any unknown name yields an empty string.
 */
fun getGroupValue(choosenGroupBy: String, task: FullCreationData): String {
    return when (choosenGroupBy) {
        "Status" -> {task.status.toString()}
        "Priority" -> {task.priority.toString()}
        "Assignee" -> {task.assignee.toString()}
        "Group" -> {task.groupId.toString()}
        "Category" -> {task.catId.toString()}
        "Due date", "" -> {
            val dueDate = parseDateMillis(task.dueDate).toString();
            var value: String = ""
            // parseDateMillis gives 0 for a blank, malformed or out-of-range date, and a Long's
            // text is never empty or "null", so "0" is what sends a task to noduedate.
            if (dueDate?.isEmpty()!! || dueDate =="null" || dueDate =="0" ) {
                value = "noduedate"
            } else {

                val givenDateInLong = dueDate.toLong()
                val calmonth = Calendar.getInstance()
                // Last day of the current month at 23:59:59 is the upper bound of thismonth.
                calmonth[Calendar.DAY_OF_MONTH] = calmonth.getActualMaximum(Calendar.DAY_OF_MONTH)
                calmonth.setTimeZone(TimeZone.getDefault())
                calmonth[Calendar.HOUR_OF_DAY] = 23
                calmonth[Calendar.MINUTE] = 59
                calmonth[Calendar.SECOND] = 59
                val lastDateOfMonthInLong = calmonth.time.time

                val calweek = Calendar.getInstance()
                // Day 7 is Calendar.SATURDAY, so this bound is Saturday of the current week at
                // 23:59:59.
                calweek[Calendar.DAY_OF_WEEK] = 7
                calweek.setTimeZone(TimeZone.getDefault())
                calweek[Calendar.HOUR_OF_DAY] = 23
                calweek[Calendar.MINUTE] = 59
                calweek[Calendar.SECOND] = 59
                val givenDateInLongaa = calweek.time.time

                val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                sdf.timeZone = TimeZone.getTimeZone("UTC")

                val current_date = Date(System.currentTimeMillis())
                val cal = Calendar.getInstance()
                cal[Calendar.HOUR_OF_DAY] = 23
                cal[Calendar.MINUTE] = 59
                cal[Calendar.SECOND] = 59
                cal.setTimeZone(TimeZone.getDefault())
                val endingTodayMillis: Long = cal.getTime().getTime()
                // Tests run in order, so any date up to the end of today, past dates included, is
                // today. On a Wednesday, a task due Friday gives thisweek, and one due next
                // Tuesday in the same month gives thismonth.
                value =
                    if (endingTodayMillis > givenDateInLong || endingTodayMillis == givenDateInLong) {
                        "today"
                    } else if (givenDateInLong > endingTodayMillis && givenDateInLong < givenDateInLongaa) {
                        "thisweek"
                    } else if (givenDateInLong > givenDateInLongaa && givenDateInLong < lastDateOfMonthInLong) {
                        "thismonth"
                    } else {
                        "upcoming"
                    }
            }
            return value
        }
        else -> {""}
    }
}


/**
 * Returns local midnight of an "MM/dd/yyyy" date in milliseconds, so "03/15/2024" gives the start
 * of 15 March 2024. Unparseable input is caught, and dates before 01/01/1900 or after 12/31/2100
 * give 0.
 */
fun parseDateMillis(date: String): Long {
    val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
    val milliseconds: Long
    milliseconds = try {
        val dateCon = sdf.parse(date)
        val from = sdf.parse("01/01/1900")?.time
        val to = sdf.parse("12/31/2100")?.time
        if (dateCon != null) {
            if (dateCon.time < from!! || dateCon.time > to!!) 0 else dateCon.time
        } else {
            0
        }
    } catch (e: Exception) {
        "milliseconds() called with: date = $e"
        0
    }
    return milliseconds
}


/**
 * Splits month/day/year and copies the day and year text as given, so "03/05/2024" becomes "05 Mar
 * 2024". Fewer than three parts, non-numeric parts or a month outside 1 to 12 throw.
 */
fun toDisplayDate(date: String): StringBuilder {
    val splitted =
        date.split(Pattern.compile("/")).toTypedArray()
    val year = splitted[2]
    val month = splitted[0]
    val date = splitted[1]
    val cal = Calendar.getInstance()
    cal[year.toInt(), month.toInt() - 1] = date.toInt()
    val weekDay =
        cal[Calendar.DAY_OF_WEEK]
    val monthName = StringBuilder()
    when (month.toInt() - 1) {
        0 -> monthName.append("Jan")
        1 -> monthName.append("Feb")
        2 -> monthName.append("Mar")
        3 -> monthName.append("Apr")
        4 -> monthName.append("May")
        5 -> monthName.append("Jun")
        6 -> monthName.append("Jul")
        7 -> monthName.append("Aug")
        8 -> monthName.append("Sep")
        9 -> monthName.append("Oct")
        10 -> monthName.append("Nov")
        11 -> monthName.append("Dec")
        else -> throw IllegalStateException("Unexpected value: ${month.toInt() - 1}")
    }
    return StringBuilder().append(date).append(" ").append(monthName).append(" ")
        .append(year)
}

/**
 * Reads the "dd MMM yyyy" text that toDisplayDate builds, using US month abbreviations, and throws
 * ParseException if the text does not match.
 */
fun toApiDate(inputDate: String): String {
    val oDate: String
    val orginalFormat: SimpleDateFormat =
        SimpleDateFormat("dd MMM yyyy", Locale.US)
    val destinatFormat: SimpleDateFormat =
        SimpleDateFormat("MM/dd/yyyy", Locale.US)
    val date: Date
    date = orginalFormat.parse(inputDate)!!
    oDate = destinatFormat.format(date)
    return oDate
}
