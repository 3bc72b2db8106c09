package com.zoho.zennonix.crash

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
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

/** A new user signs in, allows tracking in the first-run consent dialog, reaches the home list and the app crashes there. */
fun crashAfterConsent(): ActivityController<MainActivity> {
    startStandIns()
    IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
    ShadowLooper.idleMainLooper()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main = controller.get()
    ShadowLooper.idleMainLooper()
    signInFromLoginScreen(main, "new.user@example.com")
    val screen = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as DataSyncScreen
    until { screen.contactsSuccess && screen.groupSuccess && screen.tagSuccess }
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    main.findViewById<View>(R.id.button_view)!!.performClick()
    ShadowLooper.idleMainLooper()
    Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(main.mainLooper.thread, IllegalStateException("list broke"))
    return controller
}

/** The app goes to the background and comes back: a new session starts. */
fun nextStart(controller: ActivityController<MainActivity>) {
    controller.pause()
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    controller.resume()
}

/** Z3: an uncaught crash is kept on the device and sent to the exception upload when the app next starts a session. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class CrashTest {

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun aCrashIsSentAtTheNextStart() {
        val controller = crashAfterConsent()
        assertTrue(BackendStub.exceptions().isEmpty())
        nextStart(controller)
        until { BackendStub.exceptions().isNotEmpty() }

        val sent = BackendStub.exceptions().single()
        assertEquals("1", sent["id"].asString)
        assertEquals("java.lang.IllegalStateException: list broke", sent["issuename"].asString)
        assertTrue(sent["message"].asString.contains("at com.zoho.zennonix.crash.CrashTest"))
    }
}
