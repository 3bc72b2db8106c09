package com.zoho.accounts.zohoaccounts

import android.app.Activity
import app.network.client.browse
import app.network.client.pumping
import com.zoho.accounts.zohoaccounts.listener.GoogleNativeSignInCallback
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AccountsStub
import standin.AndroidKeyStoreStandIn
import standin.BackendStub
import standin.GoogleStandIn

/** Google native sign-in: the credential manager gives the device's Google account, Google a server auth code, the accounts server a token the browser signs in with. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GoogleStandIn.ShadowCredentialManager::class, GoogleStandIn.ShadowIdentity::class])
class GoogleSignInActivityTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() {
            AndroidKeyStoreStandIn.install()
            BackendStub.start()
        }

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun deviceGoogleAccountSignsIn() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        GoogleStandIn.deviceAccount = "google.owner@example.com"
        // Written only by onTokenFetchComplete; the second wait spins until it is no longer null.
        var token: IAMToken? = null
        IAMOAuth2SDKImpl.googleNativeSIgnInCallback = object : GoogleNativeSignInCallback() {
            override fun onTokenFetchInitiated() {}
            override fun onTokenFetchComplete(iamToken: IAMToken?) { token = iamToken }
            override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) = throw AssertionError(errorCode.toString())
        }
        // Starting the sign-in must launch an activity. The first wait sleeps on the background
        // thread in 10 ms steps until the shadow application records one, so browse runs only
        // after that launch.
        GoogleSignInActivity(Robolectric.buildActivity(Activity::class.java).create().get(), "google-client-id").doSignInSignOut()
        val background = Executors.newSingleThreadExecutor()
        pumping(background.submit(Callable { while (shadowOf(app).peekNextStartedActivity() == null) Thread.sleep(10) }))
        val sdk = IAMOAuth2SDK.getInstance(app)
        browse(sdk, "")
        // The token callback sets token after browse; the wait polls it in 10 ms steps.
        pumping(background.submit(Callable { while (token == null) Thread.sleep(10) }))
        background.shutdownNow()
        assertEquals("google.owner@example.com", sdk.currentUser.email)
    }
}
