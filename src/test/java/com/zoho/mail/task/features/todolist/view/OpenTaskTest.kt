/*
 * Checks that tapping the "Pay rent" row navigates to the task detail destination with that task's
 * group, bucket and entity id, and that the detail screen shows its title. Here openHomeList takes
 * titles and returns the activity with the ids of the seeded tasks. The test reads ids[1] as the
 * id of "Pay rent", the second title given.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** Tapping a task row of the home list opens the task detail screen, which shows that task. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class OpenTaskTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun tappingARowOpensTheTaskDetail() {
        val (main, ids) = openHomeList(listOf("Call the bank", "Pay rent"))
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        // shownText gives the view showing "Pay rent". The loop climbs its parents until it
        // reaches the view whose parent is a RecyclerView other than the outer sections list,
        // which is the task's row inside a section's own list.
        var row: View = shownText(sections, "Pay rent")!!
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        until { main.navController.currentDestination?.id == R.id.taskDetailFragment }

        assertEquals(R.id.taskDetailFragment, main.navController.currentDestination?.id)
        val arguments = main.navController.currentBackStackEntry!!.arguments!!
        // The arguments must carry the user's zuid as groupId and "today" as bucketKey, because
        // the task was seeded due today.
        assertEquals(AuthManager.getCurrentUser()!!.zuid.toString(), arguments.getString("groupId"))
        assertEquals("today", arguments.getString("bucketKey"))
        assertEquals(ids[1], arguments.getString("entityId"))
        // A lambda, so each call reads the nav host's current child primary fragment, which
        // changes as navigation completes.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains("Pay rent") }
        val detail = shown()
        assertEquals(TaskDetailScreen::class.java, detail.javaClass)
        // The task title must be the first text shown in the detail view.
        assertEquals("Pay rent", shownTexts(detail.requireView()).first())
    }
}
