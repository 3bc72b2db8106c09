package com.zoho.mail.task.features.todolist.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** L17: a section holding more than 30 tasks shows a "show all" row, which opens all the section's tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ShowAllTasksTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun showAllOpensEveryTaskOfTheSection() {
        val (main, _) = openHomeList((1..31).map { "Task $it" })
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        val today = (0 until sections.childCount).map { sections.getChildAt(it) }.first { shownTexts(it).contains("Today") }
        val showAll = today.findViewById<View>(R.id.expand_layout)!!
        assertEquals(View.VISIBLE, showAll.visibility)
        showAll.performClick()
        until { main.navController.currentDestination?.id == R.id.showAllTasksFragment }
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { (shown() as? ShowAllTasksScreen)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 31 }
        val list = shown().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(true, shownTexts(list).contains("Task 1"))
    }
}
