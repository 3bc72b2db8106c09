package com.zoho.mail.task.features.settings.view

import app.network.client.createGroup
import account.flows.AuthManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.view.MigrationScreen
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** The synced contacts and groups listed and searched on their settings screens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ContactAndGroupListTest {

    private lateinit var main: MainActivity

    /** A colleague and the owner sign in; the owner made two groups elsewhere; the app syncs them. */
    @Before
    fun syncAColleagueAndTwoGroups() {
        // Started per test here, not per class, since the backend is stopped after each test.
        startStandIns()
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        // Runs work already posted to the main looper before signing in.
        ShadowLooper.idleMainLooper()
        // Sign-ins run on a single background thread, shut down once both have finished.
        val background = Executors.newSingleThreadExecutor()
        signIn(AuthManager.authSDK, background, "ann.colleague@example.com")
        // The owner signs in second, and its token is the one used to create the groups.
        val token = signIn(AuthManager.authSDK, background, "owner@example.com")
        background.shutdown()
        for (name in listOf("Design", "Support")) createGroup(token, name)
        // setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val sync = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MigrationScreen
        // All three sync flags must be set, tags included, before any screen reads the synced
        // data.
        until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
    }

    @After
    fun stop() = BackendStub.stop()

    private fun <T : Fragment> show(screen: T): T {
        // commitNow adds the screen synchronously, so its view exists when this returns.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    /**
     * Setting the text drives the screen's filtering; the !! throws if the screen has no
     * search_field.
     */
    private fun search(screen: Fragment, text: String) = screen.requireView().findViewById<EditText>(R.id.search_field)!!.setText(text)

    @Test
    fun contactListShowsTheOrgAndFindsByName() {
        val screen = show(ContactListScreen())
        // Two contacts are expected: the colleague and the owner.
        until { screen.adapter.itemCount == 2 }
        assertEquals(2, screen.adapter.itemCount)

        search(screen, "ann")
        until { screen.adapter.itemCount == 1 }
        // snapshot() gives the loaded items of the paging adapter; the one left must be the
        // colleague.
        assertEquals("ann.colleague@example.com", screen.adapter.snapshot()[0]!!.primaryEmailId)
    }

    @Test
    fun groupListShowsTheGroupsAndFindsByName() {
        val screen = show(GroupListScreen())
        until { screen.adapter?.itemCount == 2 }
        assertEquals(2, screen.adapter!!.itemCount)

        // Sup matches Support but not Design, so the list narrows to one group.
        search(screen, "Sup")
        until { screen.adapter?.itemCount == 1 }
        assertEquals(listOf("Support"), screen.adapter!!.groups.map { it.name })
    }
}
