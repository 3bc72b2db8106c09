package com.zoho.mail.task

import account.flows.AuthManager
import android.content.Context
import app.network.client.startStandIns
import app.network.client.signIn
import com.zoho.accounts.zohoaccounts.IAMConfig
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub

/** The start: ToDoApplication, then MainActivity choosing its graph for a signed-out and a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /** ToDoApplication.onCreate has set the accounts host; the SDK's setting points it at the stand-in. */
    @Before
    fun accountsHost() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
    }

    private fun launch(): MainActivity {
        ShadowLooper.idleMainLooper()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun signedOutUserGetsTheLoginScreen() {
        // The app's own instance field must hold the same application object that Robolectric
        // created.
        assertTrue(ToDoApplication.instance === RuntimeEnvironment.getApplication())
        assertEquals(R.id.loginFragment, launch().navController.currentDestination?.id)
    }

    @Test
    fun signedInUserMovesToTheMigrationScreenOnce() {
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // Signs in through the SDK held by AuthManager on a throwaway worker thread, which is shut
        // down as soon as signIn returns.
        signIn(AuthManager.authSDK, background)
        background.shutdownNow()
        assertEquals(R.id.migrationScreen, launch().navController.currentDestination?.id)
        // After the first launch the preferences must hold REVAMP_CONFIG as the string true; with
        // that stored, the second launch must land somewhere other than the migration screen.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", Context.MODE_PRIVATE)
        assertEquals("true", prefs.getString("REVAMP_CONFIG", ""))
        assertNotEquals(R.id.migrationScreen, launch().navController.currentDestination?.id)
    }
}
