/*
 * Checks forced sign-out. After sign-in and launch, the test revokes the user's sessions at
 * AccountsStub and taps refresh in the open drawer. It then waits until the app shows the login
 * destination, no user is signed in, and the drawer is fully closed. The until loops idle the main
 * looper so posted callbacks run.
 */
package app.network.client

import account.flows.AuthManager
import androidx.core.view.GravityCompat
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub

/** A token the backend refuses makes the app check it with the accounts server and sign the user out, closing the drawer the refresh was tapped in. */
@RunWith(RobolectricTestRunner::class)
class ForcedLogoutTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun refusedTokenEndsOnTheSignInScreen() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // signIn polls on background while it pumps the main looper, so the user is signed in
        // before the activity starts.
        signIn(AuthManager.authSDK, background)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        // After revocation the stored token is refused, and the refresh request meets that
        // refusal.
        AccountsStub.revokeSessions(AuthManager.getCurrentUser()!!.email)
        val drawer = activity.binding.drawerLayout
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        activity.binding.navDrawer.folderSection.refreshButton.performClick()
        until { activity.navController.currentDestination?.id == R.id.loginFragment }
        background.shutdownNow()
        // The drawer closes with an animation, so each pass idles about one frame and calls
        // computeScroll to advance it, until it is no longer visible or a minute passes.
        until { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); drawer.computeScroll(); !drawer.isDrawerVisible(GravityCompat.START) }

        assertNull(AuthManager.getCurrentUser())
        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
    }
}
