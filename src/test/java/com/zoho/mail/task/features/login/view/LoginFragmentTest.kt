package com.zoho.mail.task.features.login.view

import account.flows.AuthManager
import android.app.Activity
import android.widget.Button
import app.network.client.browserRedirect
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import config.ApiConfig
import config.NetworkConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.AndroidKeyStoreStandIn
import standin.BackendStub

/** Sign in from the first screen: the login button, the browser at the accounts stand-in, the taskplanner:// redirect. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() {
            AndroidKeyStoreStandIn.install()
            val base = BackendStub.start()
            ApiConfig.baseUrl = base
            NetworkConfig.getInstance().url = base
        }

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun signInFromTheFirstScreenEndsOnTheDataSyncScreen() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        main.findViewById<Button>(R.id.login_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        val redirect = browserRedirect()
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(redirect, 0)!!.activityInfo.name
        Robolectric.buildActivity(Class.forName(handler) as Class<Activity>, redirect).create()
        val deadline = System.currentTimeMillis() + 20000
        while (main.navController.currentDestination?.id != R.id.dataSyncScreen && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(R.id.dataSyncScreen, main.navController.currentDestination?.id)
        assertNotNull(AuthManager.authSDK.currentUser)
    }
}
