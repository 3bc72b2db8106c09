/*
 * Seeds a personal task, then opens MainActivity with the LOAD_FRAGMENT extra "quick_creation_bs"
 * and waits for WidgetFullCreationScreen to show. The test fills in a title and a due date a week
 * out, then taps the done menu item. It checks the addTaskSubtask request the backend stub
 * received for group, priority and date, and checks that the home list shows the new title.
 */
package com.zoho.mail.task.features.creation.view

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
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** The widget's "+" intent opens the widget's full creation form, which saves a personal task the list then shows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class WidgetCreationTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun widgetAddOpensTheFormThatSavesTheTask() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // The seeded task is due today, in the MM/dd/yyyy form the seeding call is given.
        seedTask(token, zuid, "Sweep the porch", SimpleDateFormat("MM/dd/yyyy").format(Date()))
        // The first activity only confirms the seeded task is listed. It is then torn down, so the
        // MainActivity built below is the only one running.
        openHomeList("Sweep the porch").pause().stop().destroy()

        val context = RuntimeEnvironment.getApplication()
        val mainIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent.putExtra("LOAD_FRAGMENT", "quick_creation_bs")).setup().get()
        // The lambda reads the navigation host's current child again on every call, because the
        // shown fragment changes while the form loads.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        until { (shown() as? WidgetFullCreationScreen)?.view?.isShown == true }
        val form = shown() as WidgetFullCreationScreen
        form.binding!!.editHelper.setText("Call the plumber")
        setDueDateNextWeek(form, form.binding!!.startDateText, form.binding!!.emptyStateText)
        shadowOf(main).clickMenuItem(R.id.menu_done)
        openUpcoming(main, "Call the plumber")

        // Matching on "title=Call" excludes the seeded "Sweep the porch" request, and single()
        // fails if the form sent the add twice.
        val sent = BackendStub.received().single { it.contains("addTaskSubtask") && it.contains("title=Call") }
        // groupId must equal the user's zuid and priority must be 3. The request is URL-decoded
        // first because the dueDate value is sent encoded.
        assertTrue(sent, sent.contains("groupId=$zuid") && sent.contains("priority=3") && java.net.URLDecoder.decode(sent, "UTF-8").contains("dueDate=${dayFromToday(7)}"))
        assertTrue(shownTexts(homeList(main)!!).toString(), shownTexts(homeList(main)!!).contains("Call the plumber"))
    }
}
