/*
 * Checks that a task due far ahead stays off the home list until the Upcoming section is tapped
 * open. The test signs in, seeds one task due today and one due sixty days out, and opens the home
 * list. It waits for "Upcoming" to show, clicks that section's header layout, and then waits for
 * the far task's title to appear.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.ViewGroup
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** Tapping a closed section of the home list loads its tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class LoadMoreTest {

    companion object {
        /**
         * Both hooks are class-wide, so the hosts start once before the class runs and BackendStub
         * stops once after it.
         */
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun openingUpcomingLoadsItsTasks() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // seedTask takes due dates as month/day/year text, formatted in the default locale and
        // time zone.
        val format = SimpleDateFormat("MM/dd/yyyy")
        seedTask(token, zuid, "Pay rent", format.format(Date()))
        // Sixty days past today puts this task in Upcoming, which starts closed, so its title must
        // not be shown before the tap.
        seedTask(token, zuid, "Renew passport", format.format(Calendar.getInstance().apply { add(Calendar.DATE, 60) }.time))
        val main = openHomeList("Upcoming").get()
        val sections = homeList(main)!!
        assertTrue(!shownTexts(sections).contains("Renew passport"))

        // Takes the first laid-out child of the list whose texts include "Upcoming". first throws
        // NoSuchElementException if that section is not among the children on screen.
        val upcoming = (0 until sections.childCount).map { sections.getChildAt(it) as ViewGroup }.first { shownTexts(it).contains("Upcoming") }
        upcoming.findViewById<ViewGroup>(R.id.main_layout_item)!!.performClick()
        until { shownTexts(homeList(main)!!).contains("Renew passport") }

        assertTrue(shownTexts(homeList(main)!!).contains("Renew passport"))
    }
}
