/*
 * Covers a user who is already signed in and has a display-view value stored under the "zohotask"
 * preferences. Starting MainActivity routes to MigrationScreen, which syncs contacts, groups and
 * tags and then shows a single "Continue" control. Tapping it leads to the task list. The value
 * must be readable under the new "USER_PREF_DISPLAY_VIEW" key and gone from the old key.
 */
package com.zoho.mail.task.features.datasync.view

import account.flows.AuthManager
import android.content.Context
import android.view.View
import app.network.client.shownTexts
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** A user signed in before the revamp syncs on the migration screen, keeps the display view and goes home. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class MigrationScreenTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun existingUserSyncsKeepsTheDisplayViewAndGoesHome() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // Sign-in finishes before the activity is built, so MainActivity starts with a current
        // user and lands on the migration destination.
        signIn(AuthManager.authSDK, background)
        background.shutdown()
        val old = RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the old value is stored before the activity reads it.
        old.edit().putString("UER_PREF_DISPLAY_VIEW", "Board view").commit()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.migrationScreen, main.navController.currentDestination?.id)
        val screen = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MigrationScreen
        until { screen.contactsSuccess && screen.groupSuccess && screen.tagSuccess }
        // The container's shown texts must be exactly ["Continue"], with no other text alongside
        // it.
        assertEquals(listOf("Continue"), shownTexts(main.findViewById(R.id.container)!!))
        main.findViewById<View>(R.id.container)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.taskListFragment, main.navController.currentDestination?.id)
        // The display view read through a_2.a under the new key must be the value stored under the
        // old key.
        assertEquals("Board view", android.support.v4.media.session.a_2.a!!.getString("USER_PREF_DISPLAY_VIEW", null))
        assertNull(old.getString("UER_PREF_DISPLAY_VIEW", null))
    }
}
