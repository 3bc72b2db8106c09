package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import app.tasks.util.toDisplayDate
import android.widget.Button
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.CategoryListBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** Changing a task's category, dates, assignee and reminder on its detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailFieldsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by openTask before seed runs, so a seed step can use them.
     */
    private lateinit var token: String
    private lateinit var entityId: String
    private lateinit var zuid: String

    /** Seeds a task due today (after seed has run), opens the home list, taps its row and waits for its detail screen. */
    private fun openTask(title: String, seed: () -> Unit = {}): Pair<MainActivity, TaskDetailScreen> {
        val main = signedInHome {
            token = it
            zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            // Runs after token and zuid are set and before the task is seeded, so anything it
            // creates already exists when the detail screen loads.
            seed()
            seedTask(it, zuid, title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Climbs to the item whose parent is an inner RecyclerView rather than the outer sections
        // list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return main to shown() as TaskDetailScreen
    }

    /** Taps the row showing text in the sheet's list, once the list shows it. */
    private fun pick(sheet: () -> androidx.fragment.app.Fragment?, text: String) {
        // The sheet lambda is polled, so it may return null until the sheet has been added.
        until { sheet()?.view?.let { shownTexts(it).contains(text) } == true }
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sheet()!!.requireView(), text)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    private fun stored() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId")

    /**
     * The nav host's child fragment manager, where the detail screen's bottom sheets are added.
     */
    private fun sheets(main: MainActivity) = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager

    @Test
    fun changingTheCategorySavesIt() {
        var category = ""
        val (main, detail) = openTask("Clean the gutters") {
            // The optional quote lets the regex read the id whether the response holds it as a
            // string or as a number: both "7" and 7 give 7.
            category = Regex("\"categoryId\":\"?(\\d+)").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addCategory&groupId=$zuid&categoryName=Chores"))!!.groupValues[1]
        }
        // The group icon is what opens the category sheet.
        detail.binding!!.groupIcon.performClick()
        pick({ sheets(main).fragments.filterIsInstance<CategoryListBottomSheetFragment>().firstOrNull() }, "Chores")
        // The stored id is expected as a quoted string, even when the add response gave it
        // unquoted.
        until { stored().contains("\"categoryId\":\"$category\"") }

        assertTrue(stored().contains("\"category\":\"Chores\""))
        assertEquals("Chores", detail.binding!!.categoryText.text.toString())
    }

    /** Picks a date in the detail screen's date picker: typed in its text field when given, else the one it opens at. */
    private fun pickDate(detail: TaskDetailScreen, typed: String?) {
        // Pickers are added to the detail screen's own child fragment manager, and the last one
        // found is the newest.
        val picker = { detail.childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().lastOrNull() }
        until { picker()?.view?.isShown == true }
        val view = picker()!!.requireView()
        if (typed != null) {
            // Switches the picker from calendar to text entry so that a date can be typed.
            view.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick()
            until { view.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date) != null }
            view.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date)!!.editText!!.setText(typed)
        }
        val confirm = view.findViewById<Button>(com.google.android.material.R.id.confirm_button)!!
        // Waits for the confirm button because it may stay disabled until the picker holds a valid
        // selection.
        until { confirm.isEnabled }
        confirm.performClick()
    }

    @Test
    fun settingTheDueAndStartDatesSavesThem() {
        val (_, detail) = openTask("Paint the shed")
        val format = SimpleDateFormat("MM/dd/yyyy")
        val today = format.format(Date())
        // Tomorrow is worked out by the calendar, so it rolls correctly over the end of a month or
        // year.
        val tomorrow = format.format(Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time)
        // Converts an MM/dd/yyyy date into the dd MMM yyyy form, with English month names, that
        // the stored duedate and startdate use.
        val shownDate = { date: String -> SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(format.parse(date)!!) }

        detail.binding!!.dueDateText.performClick()
        pickDate(detail, tomorrow)
        until { stored().contains("\"duedate\":\"${shownDate(tomorrow)}\"") }
        detail.binding!!.startDateText.performClick()
        // With no typed date, the picker's own selection is confirmed; the test expects that
        // selection to be today.
        pickDate(detail, null)
        until { stored().contains("\"startdate\":\"${shownDate(today)}\"") }

        // The screen shows dates in toDisplayDate's form, not in the stored form.
        assertEquals(toDisplayDate(tomorrow).toString(), detail.binding!!.dueDateText.text.toString())
        assertEquals(toDisplayDate(today).toString(), detail.binding!!.startDateText.text.toString())
    }

    @Test
    fun settingAReminderSavesIt() {
        val (main, detail) = openTask("Call the plumber")
        detail.binding!!.reminderText.performClick()
        val sheet = { sheets(main).fragments.filterIsInstance<ReminderBottomSheetFragment>().firstOrNull() }
        // Waits for the sheet and its view binding, then saves the sheet's preset choice
        // unchanged.
        until { sheet()?.viewBinding != null }
        sheet()!!.viewBinding!!.saveButton.performClick()
        until { stored().contains("\"reminder\":{") }

        // Reads the reminder instant in milliseconds from the stored task. The screen must show it
        // as day, short month, year and 12-hour time with AM or PM, formatted in the default time
        // zone.
        val at = Regex("\"RDinMilliseconds\":(\\d+)").find(stored())!!.groupValues[1].toLong()
        assertEquals(SimpleDateFormat("dd MMM yyyy hh:mm a", java.util.Locale.ENGLISH).format(at), detail.binding!!.watcherText.text.toString())
    }
}
