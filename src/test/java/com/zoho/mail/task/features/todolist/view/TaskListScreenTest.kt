package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.view.MigrationScreen
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.BackendStub
import standin.FcmStandIn

/** The home list for the saved view (the agenda) shows the sections and the tasks due today. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskListScreenTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun agendaShowsTheTasksDueToday() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // The due date is formatted as month/day/year in the JVM's default time zone, then
        // URL-encoded below because it contains slashes.
        val today = SimpleDateFormat("MM/dd/yyyy").format(Date())
        for (title in listOf("Call the bank", "Pay rent")) {
            val post = URL(BackendStub.baseUrl() + "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=" +
                URLEncoder.encode(today, "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8")).openConnection() as HttpURLConnection
            post.requestMethod = "POST"
            post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
            // Each post must be answered with 200 before the activity starts, so the first sync
            // finds both tasks.
            assertEquals(200, post.responseCode)
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The cast fails if the first screen after setup is not the migration screen.
        val sync = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MigrationScreen
        // The home list is reached only after contacts, groups and tags have all synced.
        until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
        // Clicking the container view moves on from the migration screen.
        main.findViewById<View>(R.id.container)!!.performClick()
        // Waits for Pay rent itself and not just for the view, since the list can appear before
        // its tasks are shown.
        until { main.findViewById<RecyclerView>(R.id.section_header_recycler_view)?.let { shownTexts(it).contains("Pay rent") } == true }
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!

        assertEquals(R.id.taskListFragment, main.navController.currentDestination?.id)
        val shown = shownTexts(sections)
        // take(4) limits the check to the top of the list: the Delayed and Today headers, then the
        // two tasks. Call the bank before Pay rent is both the posting order and the alphabetical
        // order.
        assertEquals(listOf("Delayed", "Today", "Call the bank", "Pay rent"), shown.take(4))
    }
}
