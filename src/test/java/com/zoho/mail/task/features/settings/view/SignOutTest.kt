package com.zoho.mail.task.features.settings.view

import account.flows.AuthManager
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import app.di.AppComponentImpl
import app.network.client.pumping
import app.network.client.signIn
import app.network.client.startStandIns
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.AccountsStub
import standin.BackendStub

/** S5: signing out from the settings screen removes the user, empties the database and shows the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private fun rows(background: ExecutorService): Int = pumping(background.submit(Callable {
        val db = ((ToDoApplication.instance.generatedComponent() as AppComponentImpl).databaseProvider.get() as ZohoTodoDataBase).openHelper.readableDatabase
        val tables = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'android%' AND name NOT LIKE 'room%'")
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
        tables.sumOf { table -> db.query("SELECT count(*) FROM `$table`").use { it.moveToFirst(); it.getInt(0) } }
    }))

    @Test
    fun signOutClearsTheUserAndTheDatabase() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        signIn(AuthManager.authSDK, background)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        assertNotEquals(0, rows(background))

        activity.binding.navDrawer.searchButton.performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.sign_out_option)!!.performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.logout_button)!!.performClick()
        pumping(background.submit(Callable { while (activity.navController.currentDestination?.id != R.id.loginFragment) Thread.sleep(10) }))

        assertNull(AuthManager.getCurrentUser())
        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
        assertEquals(0, rows(background))
        background.shutdownNow()
    }
}
