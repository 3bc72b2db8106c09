/*
 * Exercises sign-out and the next sign-in on MainActivity under Robolectric, using the app's own
 * database and the servers started by startStandIns. A test either signs in before building the
 * activity (signIn) or starts signed out and goes through the sign-in screen (startedSignedOut,
 * then signInToHome). signOut goes through the settings row and its confirm dialog, and one test
 * uses the account settings logout instead; both paths end by waiting for loginFragment. rows
 * counts every row of every app table on a single-thread executor. Each test creates its own
 * executor and shuts it down at the end.
 */
package com.zoho.mail.task.features.settings.view

import account.flows.AuthManager
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import app.di.AppComponentImpl
import app.network.client.homeList
import app.network.client.pumping
import app.network.client.shownTexts
import app.network.client.signIn
import app.network.client.signInFromLoginScreen
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.datasync.view.DataSyncScreen
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** Signing out from the settings screen removes the user, empties the database and shows the sign-in screen; another user signed in after it has the whole home list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class SignOutTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * The queries run on the background executor, and the Future is handed to pumping for the
     * result. The first query lists table names, leaving out those starting with sqlite, android
     * or room. The second sums count(*) over the rest, so three task rows and two contact rows
     * give 5. Backticks quote each table name.
     */
    private fun rows(background: ExecutorService): Int = pumping(background.submit(Callable {
        val db = ((ToDoApplication.instance.generatedComponent() as AppComponentImpl).databaseProvider.get() as ZohoTodoDataBase).openHelper.readableDatabase
        val tables = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'android%' AND name NOT LIKE 'room%'")
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
        tables.sumOf { table -> db.query("SELECT count(*) FROM `$table`").use { it.moveToFirst(); it.getInt(0) } }
    }))

    /**
     * The ConnectivityManager shadow gives the active network Wi-Fi transport capabilities, so
     * checks on that network's capabilities report Wi-Fi.
     */
    private fun onWifi(activity: MainActivity) {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    /** The drawer header's settings button, the settings' sign-out row and its confirm; waits for the sign-in screen. */
    private fun signOut(activity: MainActivity, background: ExecutorService) {
        activity.binding.navDrawer.searchButton.performClick()
        ShadowLooper.idleMainLooper()
        // The option is clicked after idling, so the confirm dialog it opens is Robolectric's
        // latest dialog when the next line reads it.
        activity.findViewById<View>(R.id.sign_out_option)!!.performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.logout_button)!!.performClick()
        // Sign-out counts as done only when the nav controller reaches loginFragment. Callers read
        // the user and the tables after this.
        until { activity.navController.currentDestination?.id == R.id.loginFragment }
    }

    /** Starts the program from the launcher with no user signed in, on Wi-Fi. */
    private fun startedSignedOut(): MainActivity {
        // The accounts base URL is set on the IAM builder before the activity is built, and idling
        // then runs anything that call posted.
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        // setup() takes the new activity through create, start and resume before it is returned.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        onWifi(main)
        return main
    }

    /** Signs email in from the sign-in screen and passes the first sync to the home list. */
    private fun signInToHome(main: MainActivity, email: String) {
        signInFromLoginScreen(main, email)
        // Right after sign-in, the sync screen is the nav host's primary fragment, and the cast
        // fails the test if another screen is showing.
        val sync = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as DataSyncScreen
        // Contacts, groups and tags must all report success before the sync screen's button is
        // pressed.
        until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
        main.findViewById<View>(R.id.button_view)!!.performClick()
        // homeList gives null until the home list exists, so this wait ends on the home screen.
        until { homeList(main) != null }
    }

    @Test
    fun signOutClearsTheUserAndTheDatabase() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // The user is signed in here before the activity exists, unlike in startedSignedOut.
        signIn(AuthManager.authSDK, background)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        onWifi(activity)
        // Rows appear only once the app has synced, so the count is polled before it is asserted
        // to be nonzero.
        until { rows(background) != 0 }
        assertNotEquals(0, rows(background))

        signOut(activity, background)

        assertNull(AuthManager.getCurrentUser())
        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
        // Zero means every counted table was emptied by sign-out, not only the task tables.
        assertEquals(0, rows(background))
        // shutdownNow stops the executor's thread so it does not outlive the test.
        background.shutdownNow()
    }

    @Test
    fun anotherUserSignedInAfterASignOutCreatesATaskFromTheFab() {
        val background = Executors.newSingleThreadExecutor()
        val main = startedSignedOut()
        signInToHome(main, "first.user@example.com")
        (0 until main.binding.bottomAppBar.childCount).map { main.binding.bottomAppBar.getChildAt(it) }.filterIsInstance<ImageButton>().first().performClick()
        // The idle runs the tap on the bottom app bar's first ImageButton before the first user
        // signs out.
        ShadowLooper.idleMainLooper()
        signOut(main, background)
        signInToHome(main, "second.user@example.com")

        // The second user creates the task from the FAB. The quick-creation sheet is looked for
        // among the host's child fragments until its view exists.
        main.findViewById<View>(R.id.fab)!!.performClick()
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        until { host.fragments.any { it is QuickCreationBottomSheetFragment && it.view != null } }
        val sheet = host.fragments.first { it is QuickCreationBottomSheetFragment } as QuickCreationBottomSheetFragment
        sheet.requireView().findViewById<EditText>(R.id.et_task_title)!!.setText("Renew the lease")
        sheet.requireView().findViewById<View>(R.id.send)!!.performClick()
        // The title is matched in its encoded form, with %20 for each space, as it appears in the
        // recorded request text.
        until { BackendStub.received().any { "title=Renew%20the%20lease" in it } }
        sheet.dismiss()
        // The new task has no due date, so it is under the section whose texts include Noduedate.
        // Clicking that section's main_layout_item is what leads to the task title being shown,
        // which the next wait checks.
        val sections = homeList(main)!!
        (0 until sections.childCount).map { sections.getChildAt(it) as ViewGroup }.first { shownTexts(it).contains("Noduedate") }
            .findViewById<ViewGroup>(R.id.main_layout_item)!!.performClick()
        until { shownTexts(sections).contains("Renew the lease") }
        background.shutdownNow()

        assertEquals("second.user@example.com", AuthManager.getCurrentUser()!!.email)
        assertTrue(shownTexts(sections).contains("Renew the lease"))
    }

    /** Logout on the account settings screen ends where the settings' sign-out ends: the sign-in screen, the data gone, a next user signed in. */
    @Test
    fun logoutFromAccountSettingsSignsOutToTheLoginScreen() {
        val background = Executors.newSingleThreadExecutor()
        val main = startedSignedOut()
        signInToHome(main, "hana.berg@example.org")
        // This path goes from the drawer's searchButton to account_settings_option and then to its
        // logout. Unlike signOut, there is no confirm dialog in between.
        main.binding.navDrawer.searchButton.performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.account_settings_option)!!.performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.logout)!!.performClick()
        until { main.navController.currentDestination?.id == R.id.loginFragment }

        assertNull(AuthManager.getCurrentUser())
        // rows uses the executor made at the start, which this test has not used until now.
        assertEquals(0, rows(background))
        signInToHome(main, "ivo.kral@example.org")
        background.shutdownNow()
        assertEquals("ivo.kral@example.org", AuthManager.getCurrentUser()!!.email)
    }

    /** After a sign-out the program is opened and left five times (each start asks the backend for the user type with no user signed in); the next user still signs in to the home list. */
    @Test
    fun userSignedInAfterTheProgramWasOpenedSignedOutReachesTheHomeList() {
        val background = Executors.newSingleThreadExecutor()
        val first = startedSignedOut()
        signInToHome(first, "lena.roth@example.org")
        signOut(first, background)
        // Each pass builds a new MainActivity with no user signed in, takes it through setup,
        // pause, stop and destroy, then idles so work it posted runs before the next start.
        repeat(5) {
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            ShadowLooper.idleMainLooper()
        }
        // The next user signs in on a fresh activity, not on the first one, which was signed out.
        val main = startedSignedOut()
        signInToHome(main, "marek.sova@example.org")
        background.shutdownNow()

        assertEquals("marek.sova@example.org", AuthManager.getCurrentUser()!!.email)
        assertNotNull(homeList(main))
    }
}
