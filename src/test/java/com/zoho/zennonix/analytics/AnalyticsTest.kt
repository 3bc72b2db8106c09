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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** Z1, Z4: the app's events reach the analytics host when the app goes to the background, only once the user consented. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class AnalyticsTest {

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun anEventIsSentAfterConsentAndNotBefore() {
        startStandIns()
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        ShadowLooper.idleMainLooper()
        signInFromLoginScreen(main, "new.user@example.com")
        val screen = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as DataSyncScreen
        until { screen.contactsSuccess && screen.groupSuccess && screen.tagSuccess }
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        main.findViewById<android.view.View>(R.id.button_view)!!.performClick()
        ShadowLooper.idleMainLooper()
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)

        main.binding.navDrawer.tagSection.refreshButton.performClick()
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        main.binding.navDrawer.folderSection.refreshButton.performClick()
        controller.pause()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        until { BackendStub.engagements().isNotEmpty() }

        assertEquals(listOf("Reload_Groups-LHSView"), BackendStub.engagements().map { it.get("event").asString + "-" + it.get("group").asString })
    }
}
