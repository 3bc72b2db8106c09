package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import task.creation.jobs.AlertCancelListener
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.URLEncoder
import java.text.SimpleDateFormat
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

/** Changing a task's repeat on its detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailRepeatTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Starts empty and is set during sign-in, before any read of the stored task.
     */
    private var token = ""
    private lateinit var detail: TaskDetailScreen

    /** Signs in, seeds a task due today with the repeat parameters, opens it from the home list until its detail shows shown, then taps its repeat and picks type in the recurrence sheet; gives the stored task. */
    private fun openRepeat(title: String, repeat: String, shown: String, type: String): () -> String {
        val main = signedInHome {
            token = it
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
            // repeat is appended unencoded, so callers pass it as ready "&"-joined query pairs, or
            // "" for none.
            postAsUser(it, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=$due&title=" + URLEncoder.encode(title, "UTF-8") + repeat)
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = shownText(sections, title)!!
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val shownScreen = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        // shown is the text that proves the seeded task has loaded: its repeat label, or the title
        // when the task has no repeat.
        until { shownScreen() is TaskDetailScreen && shownScreen().view?.isShown == true && shownTexts(shownScreen().requireView()).contains(shown) }
        detail = shownScreen() as TaskDetailScreen
        val entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!

        detail.binding!!.recurrenceText.performClick()
        until { sheet()?.binding?.typeList?.let { shownTexts(it).contains(type) } == true }
        var typeRow: View = shownText(sheet()!!.binding!!.typeList, type)!!
        // Climbs to the row whose parent is the type list's RecyclerView, the view that takes the
        // tap.
        while (typeRow.parent !is RecyclerView) typeRow = typeRow.parent as View
        typeRow.performClick()
        // Returns a reader rather than a snapshot, so tests can poll the stored task after
        // doneAction.
        return { postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId") }
    }

    private fun sheet() = detail.parentFragmentManager.fragments.filterIsInstance<TaskRecurringBottomSheet>().firstOrNull()

    @Test
    fun makingAWeeklyTaskDailySavesIt() {
        val stored = openRepeat("Water the ferns", "&RPT=2&RPTI=1&RL=2&DRWD=false&WRD=1,3", "Weekly", "Daily")
        until { sheet()!!.binding!!.daily.root.isShown }
        sheet()!!.binding!!.doneAction.performClick()
        // Waits for the stored RPT and the detail label together, since either may update first.
        until { stored().contains("\"RPT\":1") && detail.binding!!.recurrenceText.text.toString() == "Daily" }

        // Only the type changes; RL stays as seeded.
        assertTrue(stored().contains("\"RL\":2"))
    }

    @Test
    fun aTaskWithoutRepeatGetsOne() {
        val stored = openRepeat("Feed the fish", "", "Feed the fish", "Daily")
        until { sheet()!!.binding!!.daily.root.isShown }
        // A count of 2 in the daily form must come back stored as RPTI 2.
        sheet()!!.binding!!.daily.countInput.setText("2")
        sheet()!!.binding!!.doneAction.performClick()
        until { stored().contains("\"RPT\":1") && detail.binding!!.recurrenceText.text.toString() == "Daily" }

        assertTrue(stored().contains("\"RPTI\":2"))
        assertEquals("Daily", detail.binding!!.recurrenceText.text.toString())
    }

    @Test
    fun makingADailyTaskWeeklyOnTuesdayAndFridaySavesIt() {
        val stored = openRepeat("Air the rooms", "&RPT=1&RPTI=1&RL=2&DRWD=false", "Daily", "Weekly")
        val weekly = { sheet()!!.binding!!.weekly }
        until { weekly().root.isShown }
        // The interval is set before the days are touched, so only the day taps remain to change.
        weekly().intervalInput.setText("1")
        until { shownTexts(weekly().weekDaysList).contains("Fri") }
        // Tue and Fri are tapped on where they show off, then the other days showing on are tapped off.
        val days = { sheet()!!.taskRecurringWeekDaysAdapter.items as List<AlertCancelListener> }
        // days() is read anew on each pass because the taps change checked. For example, with only
        // Wed checked, the true pass taps Tue and Fri and the false pass taps Wed; turning days on
        // first keeps the selection from ever being empty.
        for (on in listOf(true, false)) days().filter { it.checked != (it.name in listOf("Tue", "Fri")) && it.checked != on }
            .forEach { shownText(weekly().weekDaysList, it.name)!!.performClick() }
        sheet()!!.binding!!.doneAction.performClick()
        until { stored().contains("\"RPT\":2") && detail.binding!!.recurrenceText.text.toString() == "Weekly" }

        // stored() is the failure message, so a miss shows the whole stored task; Tue and Fri must
        // come back as "3,6".
        assertTrue(stored(), stored().contains("\"WRD\":\"3,6\""))
        assertEquals("Weekly", detail.binding!!.recurrenceText.text.toString())
    }
}
