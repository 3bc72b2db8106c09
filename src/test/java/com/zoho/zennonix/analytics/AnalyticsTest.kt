package com.zoho.zennonix.analytics

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import app.network.client.signInFromLoginScreen
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.view.DataSyncScreen
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** A new user signs in and reaches the home list, with the first-run consent dialog left open. */
internal fun newUserAtHome(): Pair<ActivityController<MainActivity>, AlertDialog> {
    startStandIns()
    IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
    ShadowLooper.idleMainLooper()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main = controller.get()
    // Idles again so the login screen is up before signing in.
    ShadowLooper.idleMainLooper()
    signInFromLoginScreen(main, "new.user@example.com")
    // After sign-in the current screen must be the data-sync screen, or the cast fails.
    val screen = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as DataSyncScreen
    until { screen.contactsSuccess && screen.groupSuccess && screen.tagSuccess }
    // The consent dialog is the latest dialog once the sync has finished; it is kept open for the
    // caller.
    val consent = ShadowDialog.getLatestDialog() as AlertDialog
    main.findViewById<android.view.View>(R.id.button_view)!!.performClick()
    ShadowLooper.idleMainLooper()
    // false opens the drawer without animation, so its refresh buttons can be clicked at once.
    main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
    return controller to consent
}

internal fun choose(consent: AlertDialog, button: Int) {
    // Idling after the click runs whatever the choice posts to the main thread.
    consent.getButton(button).performClick()
    ShadowLooper.idleMainLooper()
}

internal fun toBackground(controller: ActivityController<MainActivity>) {
    controller.pause()
    // Moves the main looper's clock 600 ms on after the pause and runs what falls due in that
    // time.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
}

/** The app's events, its sessions and screens, its device and its user reach the analytics host only as the user's consent allows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class AnalyticsTest {

    @After
    fun stop() = BackendStub.stop()

    /** One test: the SDK's objects (its preferences among them) outlive a test in this JVM, and the dialog shows once. */
    @Test
    fun afterConsentTheEventsTheSessionTheDeviceAndTheUserReachTheHostAndNotBefore() {
        val (controller, consent) = newUserAtHome()
        val main = controller.get()
        // Tapped before consent, so this event must not be sent.
        main.binding.navDrawer.tagSection.refreshButton.performClick()
        choose(consent, DialogInterface.BUTTON_POSITIVE)
        // Tapped after consent; this is the one event expected.
        main.binding.navDrawer.folderSection.refreshButton.performClick()
        toBackground(controller)
        until { BackendStub.engagements().any { it.has("event") } }
        // Exactly one event, written as event-group, shows that the tap before consent was
        // dropped.
        assertEquals(listOf("Reload_Groups-LHSView"), BackendStub.engagements().filter { it.has("event") }.map { it.get("event").asString + "-" + it.get("group").asString })

        // Resuming starts a new session, after which a user, a device and a first-session
        // engagement are expected.
        controller.resume()
        until { BackendStub.users().isNotEmpty() && BackendStub.engagements().any { it.has("firstsession") } }
        // A screen engagement for MainActivity that carries no event field.
        assertTrue(BackendStub.engagements().any { !it.has("event") && it.get("screen")?.asString == "MainActivity" })
        assertEquals("1", BackendStub.devices().single().get("devicestatus").asString)
        assertEquals("new.user@example.com", BackendStub.users().single().get("userid").asString)
    }
}

/** Under the consent without the user's id, the events go out for the anonymous device and name no user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class AnalyticsWithoutUserIdTest {

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun theEventsNameNoUser() {
        val (controller, consent) = newUserAtHome()
        // The negative button gives the consent without the user's id.
        choose(consent, DialogInterface.BUTTON_NEGATIVE)
        controller.get().binding.navDrawer.folderSection.refreshButton.performClick()
        toBackground(controller)
        until { BackendStub.engagements().isNotEmpty() }

        // single requires exactly one received engagement upload request.
        val sent = BackendStub.received().single { "/engagement/add" in it }
        // The request text is the failure message if the request names a user id.
        assertFalse(sent, "userid=" in sent)
    }
}
