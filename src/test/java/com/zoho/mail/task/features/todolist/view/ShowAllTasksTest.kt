package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.ShowAllTasksAdapter
import app.network.client.openHomeList
import app.network.client.seedTask
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** A section holding more than 30 tasks shows a "show all" row, which opens all the section's tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ShowAllTasksTest {

    /** Each test counts the tasks due today from none. */
    @Before
    fun hosts() = startStandIns()

    /**
     * Paired with the per-test start above, so each test begins with a newly started BackendStub.
     */
    @After
    fun stop() = BackendStub.stop()

    /** Taps the "show all" row of the home list's Today and waits for the show-all screen's list to hold count rows. */
    private fun showAll(main: MainActivity, count: Int): RecyclerView {
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        val today = (0 until sections.childCount).map { sections.getChildAt(it) }.first { shownTexts(it).contains("Today") }
        val showAll = today.findViewById<View>(R.id.expand_layout)!!
        // assertEquals fails here if Today holds too few tasks for the expand_layout row to be
        // visible.
        assertEquals(View.VISIBLE, showAll.visibility)
        showAll.performClick()
        until { main.navController.currentDestination?.id == R.id.showAllTasksFragment }
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        // Waits until the show-all screen's adapter holds count items, so the caller gets a list
        // that has finished its first load.
        until { (shown() as? ShowAllTasksScreen)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == count }
        return shown().requireView().findViewById(R.id.recycler_view)!!
    }

    @Test
    fun showAllOpensEveryTaskOfTheSection() {
        // openHomeList with 31 titles returns a pair whose first is the activity. All 31 tasks are
        // expected on the show-all screen.
        val list = showAll(openHomeList((1..31).map { "Task $it" }).first, 31)
        assertEquals(true, shownTexts(list).contains("Task 1"))
    }

    @Test
    fun scrollingPastTheFirstPageLoadsTheNextTasksOnce() {
        val token = signInAtStandIn()
        val titles = (1..40).map { "Task $it" }
        titles.forEach { seedTask(token, AuthManager.getCurrentUser()!!.zuid.toString(), it, SimpleDateFormat("MM/dd/yyyy").format(Date())) }
        // Forty tasks are seeded, but showAll waits for only 31 items, the size of the first page.
        val list = showAll(openHomeList("Task 1").get(), 31)
        val adapter = list.adapter as ShowAllTasksAdapter
        var appending = false
        // appending is true only while the paging adapter's append load is running.
        adapter.addLoadStateListener { appending = it.append is LoadState.Loading }
        // Counts the page requests BackendStub received for today's tasks by due date, one request
        // per page.
        val pages = { BackendStub.received().filter { "getTasksByDueDate" in it && "mode=today" in it } }
        // Each round scrolls to the last loaded item and waits for a new page request and the end
        // of the append. For 40 tasks, the pages start at 0 (items 1 to 31), then at 31 (items 32
        // to 40), and then at 40, where nothing is left.
        repeat(2) {
            val asked = pages().size
            list.scrollToPosition(adapter.itemCount - 1)
            until { pages().size > asked && !appending }
        }

        // The last three requests must start at 0, 31 and 40, so no page was asked for twice.
        assertEquals(listOf("start=0", "start=31", "start=40"), pages().takeLast(3).map { Regex("start=\\d+").find(it)!!.value })
        // The adapter must hold all 40 titles in seeding order, with none missing or repeated.
        assertEquals(titles, adapter.snapshot().items.map { it.TITLE })
    }
}
