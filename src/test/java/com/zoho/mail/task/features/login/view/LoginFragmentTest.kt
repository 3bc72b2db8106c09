package com.zoho.mail.task.features.login.view

import account.flows.AuthManager
import app.network.client.startStandIns
import app.network.client.signInFromLoginScreen
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub

/** Sign in from the first screen: the login button, the browser at the accounts stand-in, the taskplanner:// redirect. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun signInFromTheFirstScreenEndsOnTheDataSyncScreen() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        // Queued main-looper work runs before the activity is built, and again at 418 after it is
        // set up, so the login screen is in place before sign-in.
        ShadowLooper.idleMainLooper()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        signInFromLoginScreen(main)
        assertEquals(R.id.dataSyncScreen, main.navController.currentDestination?.id)
        assertNotNull(AuthManager.authSDK.currentUser)
    }
}
