/*
 * Checks that a user who has launched the app twice opens on the task list the third time, with
 * Today and the seeded task shown. The first launch goes through openHomeList and the second is a
 * plain setup. Each is paused, stopped and destroyed before the next MainActivity is built. Only
 * the third launch is checked, for its navigation destination and the texts of its home list.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** For a returning user, once the migration screen has been passed, later launches open on the agenda. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ReturningUserTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun thirdLaunchShowsTheAgenda() {
        val token = signInAtStandIn()
        seedTask(token, AuthManager.getCurrentUser()!!.zuid.toString(), "Pay rent", SimpleDateFormat("MM/dd/yyyy").format(Date()))
        // pause, stop, destroy runs the first activity through the end of its lifecycle in order
        // before the second launch begins.
        openHomeList("Pay rent").pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()

        // setup creates, starts and resumes the third activity, just as the second one was set up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // homeList can be null while another screen is up, so ?.let keeps the condition false
        // until the list exists and shows the task.
        until { homeList(main)?.let { shownTexts(it).contains("Pay rent") } == true }

        assertEquals(R.id.taskListFragment, main.navController.currentDestination?.id)
        assertTrue(shownTexts(homeList(main)!!).containsAll(listOf("Today", "Pay rent")))
    }
}
