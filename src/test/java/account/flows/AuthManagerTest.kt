/*
 * Robolectric tests of sign-in against AccountsStub and BackendStub. The class hooks start the
 * backend and point the app's hosts at it once, and each test first points the accounts SDK at
 * AccountsStub. One test signs in with one narrow scope, then restores the configured scopes so
 * the SDK reports that an enhancement is needed, runs EnhanceTokenCoroutine and waits until it no
 * longer is. The other drives the login screen with an account of another data centre and checks
 * that every base URL moved to the local host.
 */
package account.flows

import android.net.Uri
import app.network.client.startStandIns
import app.network.client.pumping
import app.network.client.signIn
import app.network.client.signInFromLoginScreen
import com.bumptech.glide.d_2
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import config.ApiConfig
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub

/** A signed-in user's scopes enhanced at the accounts server, and a user of another data centre given its hosts. */
@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Before
    fun accountsHost() {
        // Runs main-looper work left by earlier setup before the SDK is reconfigured.
        ShadowLooper.idleMainLooper()
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
    }

    @Test
    fun enhancementGivesTheSignedInUserTheNewScopesAndToken() {
        val sdk = AuthManager.authSDK
        val scopes = IAMConfig.getInstance().initScopes
        // Signing in with only this scope makes the configured scope set, restored below, wider
        // than what the token was granted.
        sdk.init("aaaserver.profile.READ", "Task Planner")
        val background = Executors.newSingleThreadExecutor()
        val before = signIn(sdk, background)
        sdk.init(scopes, "Task Planner")
        assertTrue(sdk.isEnhanceNeeded(sdk.currentUser!!))
        runBlocking { EnhanceTokenCoroutine(sdk.currentUser!!).run() }
        // The enhancement completes through main-looper callbacks, so the poll runs on background
        // while pumping idles the main looper, for up to 20 seconds.
        pumping(background.submit(Callable { while (sdk.isEnhanceNeeded(sdk.currentUser!!)) Thread.sleep(10) }))
        // get() blocks until fetchToken returns on the background thread.
        val after = background.submit(Callable { runBlocking { AuthManager.fetchToken() } }).get()
        background.shutdownNow()
        assertFalse(sdk.isEnhanceNeeded(sdk.currentUser!!))
        // The Authorization header after the enhancement must carry a different token from the one
        // issued at sign-in.
        assertNotEquals("Zoho-oauthtoken $before", after.token["Authorization"])
    }

    @Test
    fun userSignedInAtAnotherDataCentreGetsItsBaseUrls() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        signInFromLoginScreen(main, "owner@example.eu")
        // Reaching the data-sync screen shows the sign-in for the other data centre went through.
        assertEquals(R.id.dataSyncScreen, main.navController.currentDestination?.id)
        val user = AuthManager.getCurrentUser()!!
        assertEquals("eu", user.location)
        assertEquals("localhost", Uri.parse(user.accountsBaseURL).host)
        // Each base URL the app reads must now name the local host; the assertion message names
        // the URL that does not.
        for (url in listOf(ApiConfig.baseUrl, ApiConfig.proxyUrl, d_2.mailBaseUrl, d_2.todoBaseUrl, d_2.contactsBaseUrl)) assertEquals(url, "localhost", Uri.parse(url).host)
    }
}
