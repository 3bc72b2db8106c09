/*
 * Tests the home list's filter chips. Views (filterId 0) switches to the board, Group by (1)
 * regroups by priority or by status, and Sort (3) reverses the due order. homeList signs in
 * against AccountsStub, seeds the given tasks due today at BackendStub, starts MainActivity, goes
 * past the sync screen, waits for the last task and opens the filter chips. chip returns a chip's
 * item view without waiting, and choose picks an entry of the latest popup, so a chip must be
 * clicked just before it. texts gathers the shown TextView texts depth first, skipping hidden
 * views.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.view.MigrationScreen
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** The "Views" chip switches list and board, "Group by" regroups the agenda or personal tasks (by priority, by status), "Sort" reverses it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ListViewsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Set by homeList and reused by tests that query the backend afterwards.
     */
    private lateinit var token: String

    /** Signs in, seeds the tasks (title to extra query) due today, opens the home list and shows its filter chips. */
    private fun homeList(tasks: Map<String, String>): MainActivity {
        // Points the accounts SDK at AccountsStub before signing in.
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        // Sign-in is given its own single-thread executor, which is shut down once signIn returns.
        val background = Executors.newSingleThreadExecutor()
        token = signIn(AuthManager.authSDK, background)
        background.shutdown()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val today = SimpleDateFormat("MM/dd/yyyy").format(Date())
        for ((title, extra) in tasks) {
            // Each extra is split at its first &: the part before it is added to today's date and
            // the rest becomes extra query parameters. " 08:00:00" gives a due time and no
            // parameters, while "&priority=4" gives the plain date plus &priority=4.
            val post = URL(BackendStub.baseUrl() + "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=" +
                URLEncoder.encode(today + extra.substringBefore("&"), "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8") +
                extra.substringAfter("&", "").let { if (it.isEmpty()) "" else "&$it" }).openConnection() as HttpURLConnection
            post.requestMethod = "POST"
            post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
            assertEquals(200, post.responseCode)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val sync = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MigrationScreen
        until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
        main.findViewById<View>(R.id.container)!!.performClick()
        // Only the last key is waited for; the linkedMapOf at each caller makes that the last
        // seeded task.
        until { main.findViewById<RecyclerView>(R.id.section_header_recycler_view)?.let { texts(it).contains(tasks.keys.last()) } == true }
        shadowOf(main).clickMenuItem(R.id.filterTab)
        // At least three chips are bound before any test clicks one.
        until { main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!.childCount >= 3 }
        return main
    }

    private fun chip(main: MainActivity, filterId: Int): View {
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        val position = (chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == filterId }
        // There is no wait here: the chip must already be bound, or the !! throws.
        return chips.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun choose(itemId: Int) {
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    @Test
    fun viewsChipSwitchesToTheBoard() {
        val main = homeList(linkedMapOf("Water the plants" to ""))
        chip(main, 0).performClick()
        // The board is looked up as a RecyclerView under the status_text id.
        val board = main.findViewById<RecyclerView>(R.id.status_text)!!
        until { texts(board).contains("Water the plants") }

        // The section list must be gone once the board is shown.
        assertEquals(View.GONE, main.findViewById<View>(R.id.section_header_recycler_view)!!.visibility)
        assertTrue(texts(board).containsAll(listOf("Today", "Water the plants")))
        // The chips' list takes the new text after its diff, off the main thread.
        val boardText = main.getString(R.string.coboard_board_view_text)
        until { main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!.findViewHolderForAdapterPosition(0)?.let { texts(it.itemView).firstOrNull() } == boardText }
        assertEquals(boardText, texts(chip(main, 0)).first())
    }

    @Test
    fun groupByPriorityShowsThePrioritySections() {
        // Two tasks with different priority values; only the first section is checked in order.
        val main = homeList(linkedMapOf("Book flights" to "&priority=4", "Renew passport" to "&priority=2"))
        chip(main, 1).performClick()
        choose(R.id.priority)
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        until { texts(sections).contains(main.getString(R.string.urgent)) && texts(sections).contains("Renew passport") }

        val shown = texts(sections)
        // The Normal header comes first, with Renew passport right under it.
        assertEquals(listOf(main.getString(R.string.normal), "Renew passport"), shown.take(2))
        assertTrue(shown.containsAll(listOf(main.getString(R.string.high), main.getString(R.string.urgent))))
        // Book flights is not among the shown texts after regrouping.
        assertTrue("Book flights" !in shown)
        val saved = URL(BackendStub.baseUrl() + "/zm/taskGetAPI.do?action=getUserViewSettingsPreference").openConnection() as HttpURLConnection
        saved.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        // The backend must have saved the view setting with CurrentViewId 4.
        assertTrue(saved.inputStream.bufferedReader().readText().contains("\"CurrentViewId\":\"4\""))
    }

    @Test
    fun groupByStatusShowsTheStatusSectionsAndTheirTasks() {
        // Stored before homeList starts the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", 0).edit().putString("USER_PREF_PAGE", "Personal tasks").commit()
        val main = homeList(linkedMapOf("Pay rent" to ""))
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val waiting = Regex("\\d+").findAll(postAsUser(token, "/zm/taskActionAPI.do?taction=addCustomStatus&groupId=$zuid&statusName=Waiting&statusColour=%23FFAA00")).last().value
        // This task is added after the home list has loaded, and it has no due date.
        postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&status=$waiting&title=Call+the+plumber")
        chip(main, 1).performClick()
        choose(R.id.group_by_status)
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        until { texts(sections).containsAll(listOf("Waiting", "Call the plumber")) }

        assertTrue(texts(sections).containsAll(listOf("Waiting", "Call the plumber")))
        assertTrue("Pay rent" !in texts(sections))
        // The regrouping must have asked the backend for status counts including the new status
        // id.
        assertTrue(BackendStub.received().any { it.contains("action=getStatusCount") && it.contains("statusIds=$waiting") })
    }

    @Test
    fun sortDescendingReversesTheDueOrder() {
        val main = homeList(linkedMapOf("Morning run" to " 08:00:00", "Evening call" to " 18:00:00"))
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        // The order of the two titles before sorting, which is also checked below to be morning
        // first.
        val before = texts(sections).filter { it == "Morning run" || it == "Evening call" }
        chip(main, 3).performClick()
        choose(R.id.descendingDueTime)
        // Waits for exactly the reversed order of the two titles.
        until { texts(sections).filter { it == "Morning run" || it == "Evening call" } == before.reversed() }

        assertEquals(listOf("Morning run", "Evening call"), before)
        assertEquals(listOf("Evening call", "Morning run"), texts(sections).filter { it == "Morning run" || it == "Evening call" })
    }
}
