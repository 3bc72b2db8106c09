package com.zoho.zennonix.crash

import app.network.client.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** A crash whose send failed stays stored and goes at a later start, as its second attempt. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class CrashRetryTest {

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun aCrashWhoseSendFailedIsSentAgainLater() {
        BackendStub.setDown("/hsdk/", true)
        val controller = crashAfterConsent()
        nextStart(controller)
        until { BackendStub.received().any { it.contains("/exception/") } }
        // Sends are at least 15 seconds apart. The stand-in is up again only after that wait: it
        // lists a request before it answers it, so the first send is refused.
        Thread.sleep(15000)
        BackendStub.setDown("/hsdk/", false)
        nextStart(controller)
        until { BackendStub.exceptions().isNotEmpty() }

        val sent = BackendStub.exceptions().single()
        assertEquals("java.lang.IllegalStateException: list broke", sent["issuename"].asString)
        assertEquals("2", sent["attempt"].asString)
    }
}
