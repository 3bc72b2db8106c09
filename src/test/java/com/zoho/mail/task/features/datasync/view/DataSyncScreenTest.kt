package com.zoho.mail.task.features.datasync.view

import account.flows.AuthManager
import android.view.View
import android.widget.ImageView
import app.di.AppComponentImpl
import app.network.client.signInFromLoginScreen
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** The first sync after a new user signs in, its error rows and the retry. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class DataSyncScreenTest {

    private lateinit var main: MainActivity

    @Before
    fun signInFromTheFirstScreen() {
        startStandIns()
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * The navigation host is the primary navigation fragment, and its own primary child is the
     * screen on display. The cast fails if that screen is not DataSyncScreen.
     */
    private fun syncScreen() = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as DataSyncScreen

    /**
     * Runs the count on a separate single-thread executor, and get() blocks until the value is
     * back.
     */
    private fun contactRows(): Int = Executors.newSingleThreadExecutor().submit(Callable {
        val db = ((ToDoApplication.instance.generatedComponent() as AppComponentImpl).databaseProvider.get() as ZohoTodoDataBase).openHelper.readableDatabase
        // count(*) always yields one row, so the cursor is moved to it before getInt(0).
        db.query("SELECT count(*) FROM OrgContacts").use { it.moveToFirst(); it.getInt(0) }
    }).get()

    @Test
    fun firstSignInFillsTheDatabaseSetsUpTheNewUserAndReachesTheHomeList() {
        signInFromLoginScreen(main, "new.user@example.com")
        val screen = syncScreen()
        // Waits for all three sync flags and for two addTaskSubtask requests before any assertion
        // runs.
        until { screen.contactsSuccess && screen.groupSuccess && screen.tagSuccess && BackendStub.received().count { "addTaskSubtask" in it } == 2 }

        assertEquals(1, contactRows())
        // The category names are taken in request order, and only %20 is decoded. For example,
        // "categoryName=My%20tasks" becomes "My tasks".
        assertEquals(listOf("My tasks", "Work"), BackendStub.received().filter { "addCategory" in it }.map { it.substringAfter("categoryName=").replace("%20", " ") })
        assertEquals(FcmStandIn.TOKENS[main.packageName], BackendStub.pushToken(AuthManager.getCurrentUser()!!.zuid.toString()))
        main.findViewById<View>(R.id.button_view)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.taskListFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun aFailedSyncShowsItsErrorAndSettingsSyncsAgain() {
        // The contacts endpoint is down before sign-in, so the first sync's contacts call fails.
        // The wait below still expects contactsSuccess, so that flag becomes true even after a
        // failure.
        BackendStub.setDown("/api/v1/accounts/org/contacts", true)
        signInFromLoginScreen(main, "new.user@example.com")
        val screen = syncScreen()
        until { screen.contactsSuccess && screen.groupSuccess && screen.tagSuccess }
        val contactIcon = screen.requireView().findViewById<View>(R.id.contact_status)!!.findViewById<ImageView>(R.id.progress_loader)!!
        // createdFromResId checks that the contact row's icon was made from the no_internet
        // drawable.
        assertEquals(R.drawable.no_internet, shadowOf(contactIcon.drawable).createdFromResId)
        assertEquals(0, contactRows())

        main.findViewById<View>(R.id.button_view)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The endpoint is restored only after leaving the sync screen, so only the retry from the
        // drawer can fill the table.
        BackendStub.setDown("/api/v1/accounts/org/contacts", false)
        main.binding.navDrawer.searchButton.performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.sync_contacts_option)!!.performClick()
        // Waits for both the stored row and the success toast, since the two may arrive in either
        // order.
        until { contactRows() == 1 && ShadowToast.getTextOfLatestToast() == main.getString(R.string.contact_sync_toast_success) }

        assertEquals(1, contactRows())
        assertEquals(main.getString(R.string.contact_sync_toast_success), ShadowToast.getTextOfLatestToast())
    }
}
