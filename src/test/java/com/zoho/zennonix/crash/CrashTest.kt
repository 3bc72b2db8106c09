package com.zoho.zennonix.crash

import android.content.DialogInterface
import com.zoho.zennonix.analytics.choose
import com.zoho.zennonix.analytics.newUserAtHome
import com.zoho.zennonix.analytics.toBackground
import app.network.client.until
import com.zoho.mail.task.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** A new user signs in, allows tracking in the first-run consent dialog, reaches the home list and the app crashes there. */
fun crashAfterConsent(): ActivityController<MainActivity> {
    val (controller, consent) = newUserAtHome()
    choose(consent, DialogInterface.BUTTON_POSITIVE)
    Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(controller.get().mainLooper.thread, IllegalStateException("list broke"))
    return controller
}

/** The app goes to the background and comes back: a new session starts. */
fun nextStart(controller: ActivityController<MainActivity>) {
    toBackground(controller)
    controller.resume()
}

/** An uncaught crash is kept on the device and sent to the exception upload when the app next starts a session. */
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
