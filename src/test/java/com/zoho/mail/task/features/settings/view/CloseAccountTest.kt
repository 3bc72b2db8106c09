package com.zoho.mail.task.features.settings.view

import account.flows.AuthManager
import app.annotation.ClickActionListener
import app.network.client.startStandIns
import app.network.client.pumping
import app.network.client.signIn
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub

/** S6: the account screen's delete action closes the account at the accounts server and removes the user here. */
@RunWith(RobolectricTestRunner::class)
class CloseAccountTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Before
    fun accountsHost() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
    }

    @Test
    fun deletingTheAccountClosesItAtTheServerAndSignsTheUserOut() {
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        val token = signIn(AuthManager.authSDK, background)
        val zuid = AuthManager.authSDK.currentUser.zuid
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = AccountSettings()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        ClickActionListener(9, settings).onClick(settings.requireView())
        pumping(background.submit(Callable { while (settings.viewModel.liveData.value == null) Thread.sleep(10) }))
        background.shutdownNow()
        assertEquals(true, settings.viewModel.liveData.value)
        assertNull(AuthManager.authSDK.getUser(zuid))
        val userInfo = URL(AccountsStub.baseUrl() + AccountsStub.USER_INFO).openConnection() as HttpURLConnection
        userInfo.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        assertEquals(401, userInfo.responseCode)
    }
}
