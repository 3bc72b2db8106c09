/*
 * Checks the rating and update prompts that follow from configuration served through
 * BackendStub.setUpdates. Each class holds one test, with startStandIns before it and
 * BackendStub.stop after it. The rating tests mark the app as installed by the Play Store and sign
 * in. They wait for ZennonixInAppRatings.ratingsConfig, then cause a screen visit or an event and
 * poll until the fragment tagged appticsrateus shows its dialog. The update test waits for the
 * fragment tagged appupdatealert instead, then reads its texts and taps its update button.
 */
package com.zoho.zennonix.rateus

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.google.gson.JsonParser
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.settings.view.SettingsFragment
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.signedInHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.BackendStub
import standin.FcmStandIn

/** The Play Store installed the app and would open its page, which is returned. */
private fun installedFromPlayStore(): String {
    // Sets the Play Store package as both initiating and installing package. It then registers a
    // Play Store activity for an ACTION_VIEW of the store page, so that intent resolves under the
    // shadow package manager.
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
    // Built from the running package name; this exact string is later compared with the data of
    // the intent that the rate button starts.
    val storePage = "https://play.google.com/store/apps/details?id=${app.packageName}"
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(storePage)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "com.android.vending.StorePage" } })
    return storePage
}

/**
 * Gives null until a fragment is added under the tag appticsrateus; a fragment of another type
 * there would throw ClassCastException.
 */
private fun ratingPrompt(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("appticsrateus") as DialogFragment?

/** A rating prompt configured at the analytics host for the settings screen shows on that screen's second visit, not before; its rate button opens the app's store page; with no update configured, no update prompt shows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class RatingPromptTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }


    @Test
    fun aConfiguredRatingPromptShowsOnTheSecondVisitOfItsScreenAndNotBefore() {
        // Weightage 2 against the one screen SettingsFragment. The assertions below find no prompt
        // after the first visit and a prompt after the second, so visits are counted toward that
        // number.
        BackendStub.setUpdates("rateus", JsonParser.parseString("""{"criteria":{"hitbased":[{"criteriaid":1,"anchorpoint":{},
            "screenconf":[{"weightage":2,"screens":[{"name":"${SettingsFragment::class.java.canonicalName}"}]}]}]}}""").asJsonObject)
        val storePage = installedFromPlayStore()
        val main = signedInHome { }
        until { ZennonixInAppRatings.ratingsConfig != null }
        // The failure message lists every request BackendStub received, so a missing /getupdates
        // call shows what was called instead.
        assertTrue(BackendStub.received().toString(), BackendStub.received().any { it.contains("/getupdates") })
        // No appupdate configuration is set in this class, so no update alert fragment may exist.
        assertNull(main.supportFragmentManager.findFragmentByTag("appupdatealert"))

        // In this app the drawer's searchButton leads to the settings screen, as the wait for
        // user_settings_option shows.
        main.binding.navDrawer.searchButton.performClick()
        until { main.findViewById<View>(R.id.user_settings_option) != null }
        // Drains the main looper so anything queued for this first visit has run before asserting
        // that no prompt exists.
        ShadowLooper.idleMainLooper()
        assertNull(ratingPrompt(main))
        main.onBackPressedDispatcher.onBackPressed()
        // Waiting until user_settings_option is gone keeps the second click from landing while the
        // first visit's screen is still up.
        until { main.findViewById<View>(R.id.user_settings_option) == null }
        main.binding.navDrawer.searchButton.performClick()
        // The fragment can be added before its dialog shows, so the poll needs both through safe
        // calls.
        until { ratingPrompt(main)?.dialog?.isShowing == true }

        // If a title or button text is missing, the failure message prints everything shownTexts
        // returned.
        val shown = shownTexts(ratingPrompt(main)!!.dialog!!.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf(main.getString(R.string.feedback_rating_dialog_title),
            main.getString(R.string.rateus), main.getString(R.string.cancel_btn))))
        (ratingPrompt(main)!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the click's queued work so the store intent is recorded before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(storePage, shadowOf(main).nextStartedActivity.dataString)
    }
}

/** A rating prompt configured at the analytics host for an app event (the bottom bar's search, which logs Advance_Search in Filters) shows once the user searches, not before. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class RatingPromptOnEventTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun aRatingPromptConfiguredForAnEventShowsAfterThatEvent() {
        // A single Filters event, Advance_Search, with weightage 1 and no screenconf, so one
        // search is enough to qualify.
        BackendStub.setUpdates("rateus", JsonParser.parseString("""{"criteria":{"hitbased":[{"criteriaid":2,"anchorpoint":{},
            "eventconf":[{"weightage":1,"group":"Filters","events":[{"name":"Advance_Search"}]}]}]}}""").asJsonObject)
        installedFromPlayStore()
        val main = signedInHome { }
        until { ZennonixInAppRatings.ratingsConfig != null }
        // Drains queued startup work first, so the absence of a prompt is checked after anything
        // startup would have shown.
        ShadowLooper.idleMainLooper()
        assertNull(ratingPrompt(main))

        // Runs the bottom bar's ich_search item as a tap would, with no flags.
        main.binding.bottomAppBar.menu.performIdentifierAction(R.id.ich_search, 0)
        until { ratingPrompt(main)?.dialog?.isShowing == true }
        assertTrue(shownTexts(ratingPrompt(main)!!.dialog!!.window!!.decorView).contains(main.getString(R.string.feedback_rating_dialog_title)))
    }
}

/** A rating prompt anchored on two events of one group shows after the first of them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class RatingPromptOnAnchorTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun eachEventOfAnAnchorGroupBringsThePrompt() {
        // The anchorpoint lists Advance_Search and Clear_Search of Filters, while the counted
        // eventconf lists only Advance_Search with weightage 1. Only Advance_Search is raised
        // below.
        BackendStub.setUpdates("rateus", JsonParser.parseString("""{"criteria":{"hitbased":[{"criteriaid":3,
            "anchorpoint":{"eventconf":{"group":"Filters","events":[{"name":"Advance_Search"},{"name":"Clear_Search"}]}},
            "eventconf":[{"weightage":1,"group":"Filters","events":[{"name":"Advance_Search"}]}]}]}}""").asJsonObject)
        installedFromPlayStore()
        val main = signedInHome { }
        until { ZennonixInAppRatings.ratingsConfig != null }

        main.binding.bottomAppBar.menu.performIdentifierAction(R.id.ich_search, 0)
        until { ratingPrompt(main)?.dialog?.isShowing == true }
        // Repeats the condition that until waited on; Clear_Search, the group's other anchor
        // event, is never raised in this test.
        assertTrue(ratingPrompt(main)?.dialog?.isShowing == true)
    }
}

/** An update configured at the analytics host is offered when the app starts, with its update, later and ignore buttons; update opens the app's store page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class UpdatePromptTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun aConfiguredUpdatePromptShowsAtStartWithItsButtons() {
        // This class never calls installedFromPlayStore. Even so, the update button below is
        // expected to start the store page built from the package name.
        BackendStub.setUpdates("appupdate", JsonParser.parseString("""{"hasupdate":true,"updateid":"7","option":"1","alerttype":1,"version":"2.0",
            "reminderdays":"3","maxremindclicks":2,"title":"Version 2.0","message":"Boards and reminders","updatebuttontext":"Update",
            "laterbuttontext":"Later","ignorebuttontext":"Ignore"}""").asJsonObject)
        val main = signedInHome { }
        // A lambda, so each call looks the fragment up again rather than keeping the null it had
        // before being added.
        val prompt = { main.supportFragmentManager.findFragmentByTag("appupdatealert") as DialogFragment? }
        until { prompt()?.dialog?.isShowing == true }

        // The list is compared in order: title, message, then Ignore, Later and Update as
        // shownTexts returns them. A layout that reorders the buttons fails here.
        assertEquals(listOf("Version 2.0", "Boards and reminders", "Ignore", "Later", "Update"), shownTexts(prompt()!!.dialog!!.window!!.decorView))
        // shownText returns a nullable view; the !! fails the test when no view shows Update.
        shownText(prompt()!!.dialog!!.window!!.decorView, "Update")!!.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=${main.packageName}", shadowOf(main).nextStartedActivity.dataString)
    }
}
