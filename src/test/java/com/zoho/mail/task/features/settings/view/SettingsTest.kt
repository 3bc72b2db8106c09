/*
 * Drives the settings screen of a signed-in MainActivity under Robolectric and checks each option
 * by what it visibly does: a toast, a new entry in the drawer, a navigation destination, or an
 * intent that starts another activity. Each test first calls openSettings, which sets main; tap
 * and browserPage both read main, so they can only run after it. The companion calls startStandIns
 * once before the class and BackendStub.stop once after it, so every test shares one backend.
 * browserPage takes the next started activity off the shadow, so it has to follow the tap that
 * launched the page.
 */
package com.zoho.mail.task.features.settings.view

import app.network.client.createGroup
import android.content.Intent
import android.view.View
import androidx.core.view.GravityCompat
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.view.signedInHome
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.BackendStub
import standin.FcmStandIn

/** The settings screen's options, from the drawer's settings entry. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class SettingsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private lateinit var main: MainActivity

    /**
     * seed receives the signed-in token before the home opens, and the default does nothing. A
     * click on searchButton opens settings here. Idling the main looper lets that navigation
     * finish before any option is looked up.
     */
    private fun openSettings(seed: (token: String) -> Unit = {}) {
        main = signedInHome(seed)
        main.binding.navDrawer.searchButton.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The !! fails the test at once if the option is not in the current view hierarchy. Idling
     * afterwards runs whatever the click posted to the main thread.
     */
    private fun tap(id: Int) {
        main.findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The page the app handed to the browser, a host: only the intent is checked. */
    private fun browserPage(): String? = shadowOf(main).nextStartedActivity.let {
        // nextStartedActivity is null when nothing was started, and reading action on it would
        // then throw. The ACTION_VIEW check shows the page went out as a view intent rather than
        // to an in-app screen.
        assertEquals(Intent.ACTION_VIEW, it.action)
        it.dataString
    }

    @Test
    fun syncGroupsBringsAGroupMadeElsewhere() {
        // The token is only known inside the seed callback, so it is captured in a local var for
        // the direct backend call below.
        var token = ""
        openSettings { token = it }
        // The group is made on the backend directly, not through the app, so only a group sync can
        // bring it into the drawer.
        createGroup(token, "Book club")

        tap(R.id.sync_groups_option)
        // The test waits for the success toast first. The drawer is then opened without animation,
        // so the group list is laid out before shownTexts reads it.
        until { ShadowToast.getTextOfLatestToast() == main.getString(R.string.group_sync_toast_success) }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val groups = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(groups).contains("Book club") }

        assertEquals(main.getString(R.string.group_sync_toast_success), ShadowToast.getTextOfLatestToast())
        assertTrue(shownTexts(groups).toString(), shownTexts(groups).contains("Book club"))
    }

    @Test
    fun aContactSyncThatFailsSaysSoAndLeavesTheRowsOn() {
        openSettings()
        // The contacts path is down only around the tap and is switched back on right after the
        // error toast, so later tests on the shared backend find it working.
        BackendStub.setDown("/api/v1/accounts/org/contacts", true)
        tap(R.id.sync_contacts_option)
        until { ShadowToast.getTextOfLatestToast() == main.getString(R.string.contact_sync_toast_error) }
        BackendStub.setDown("/api/v1/accounts/org/contacts", false)

        assertEquals(main.getString(R.string.contact_sync_toast_error), ShadowToast.getTextOfLatestToast())
        // Both sync rows must still be enabled after the failure, so a failed contact sync leaves
        // the options usable.
        assertTrue(main.findViewById<View>(R.id.sync_contacts_option)!!.isEnabled && main.findViewById<View>(R.id.sync_groups_option)!!.isEnabled)
    }

    @Test
    fun termsAndPrivacyOpenInTheBrowser() {
        openSettings()
        tap(R.id.terms_option)
        assertEquals("https://www.vendor.example/en-in/terms.html", browserPage())
        tap(R.id.privacy_option)
        assertEquals("https://www.vendor.example/privacy.html?nocookie=True", browserPage())
    }

    @Test
    fun aboutShowsTheVersionAndOpensTermsAndPrivacy() {
        openSettings()
        tap(R.id.about_option)
        // About navigates inside the nav graph instead of starting an activity, so the destination
        // id is what gets checked.
        assertEquals(R.id.about_page, main.navController.currentDestination?.id)
        assertTrue(shownTexts(main.window.decorView).contains(main.getString(R.string.version) + " - 1.0.4.1"))
        tap(R.id.terms_and_privacy)
        assertEquals("https://www.vendor.example/privacy.html?nocookie=True", browserPage())
    }

    @Test
    fun accountSettingsOpenWithTheirLogout() {
        openSettings()
        tap(R.id.account_settings_option)
        assertEquals(R.id.accountSettings, main.navController.currentDestination?.id)
        assertTrue(main.findViewById<View>(R.id.logout)!!.isShown)
    }

    @Test
    fun feedbackOpensTheFeedbackScreen() {
        openSettings()
        tap(R.id.feedback_option)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(IZAFeedbackActivity::class.java.name, started.component?.className)
        // The feedback activity is started with a string extra named source, and from settings it
        // carries "0".
        assertEquals("0", started.getStringExtra("source"))
    }
}
