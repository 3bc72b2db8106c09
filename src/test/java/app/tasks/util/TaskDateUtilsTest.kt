/*
 * Checks the task date helpers. They group a task by a named field, parse API dates in MM/dd/yyyy
 * into epoch milliseconds, and convert between that form and the display form dd MMM yyyy.
 */
package app.tasks.util

import com.zoho.mail.task.features.creation.data.FullCreationData
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TaskDateUtilsTest {

    /**
     * Builds a due date relative to today in MM/dd/yyyy with English month rules, so the bucket
     * checks hold on whatever day they run.
     */
    private fun apiDate(daysFromNow: Int): String {
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysFromNow) }
        return SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(cal.time)
    }

    @Test
    fun dueDatesGroupIntoBuckets() {
        fun bucket(due: String) = getGroupValue("Due date", FullCreationData(groupId = "1", dueDate = due))
        assertEquals("noduedate", bucket(""))
        // A date with month 13, day 45 and year 1800 lands in the same bucket as an empty one.
        assertEquals("noduedate", bucket("13/45/1800"))
        // A date three days overdue still counts as today, and one 400 days ahead counts as
        // upcoming. An empty grouping name also gives today for today's date.
        assertEquals("today", bucket(apiDate(-3)))
        assertEquals("upcoming", bucket(apiDate(400)))
        assertEquals("today", getGroupValue("", FullCreationData(groupId = "1", dueDate = apiDate(0))))
    }

    @Test
    fun otherGroupingsReadTheirField() {
        val task = FullCreationData(groupId = "7", priority = "2", status = "open", catId = "c1")
        assertEquals("2", getGroupValue("Priority", task))
        assertEquals("7", getGroupValue("Group", task))
        assertEquals("c1", getGroupValue("Category", task))
        assertEquals("", getGroupValue("Unknown", task))
    }

    @Test
    fun datesOutsideTheRangeOrUnreadableParseToZero() {
        assertEquals(0L, parseDateMillis("01/01/1899"))
        assertEquals(0L, parseDateMillis("not a date"))
        // clear zeroes every field before set, so the expected value is local midnight on 15 March
        // 2024.
        val expected = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, 15) }.timeInMillis
        assertEquals(expected, parseDateMillis("03/15/2024"))
    }

    @Test
    fun displayDateAndApiDateConvertBothWays() {
        assertEquals("05 Mar 2024", toDisplayDate("03/05/2024").toString())
        assertEquals("03/05/2024", toApiDate("05 Mar 2024"))
    }

    /**
     * Month 13 makes toDisplayDate throw IllegalStateException instead of returning a value.
     */
    @Test(expected = IllegalStateException::class)
    fun monthOutOfRangeIsRefused() {
        toDisplayDate("13/05/2024")
    }
}
