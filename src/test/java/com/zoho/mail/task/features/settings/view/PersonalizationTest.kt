package com.zoho.mail.task.features.settings.view

import account.flows.AuthManager
import android.support.v4.media.session.a_2
import android.view.View
import androidx.core.content.edit
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** User settings, opened from the settings screen, store the display view that the home list takes at its next start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class PersonalizationTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /** The choices live on in the program's static preferences, as in PushTest; the next test starts from the defaults. */
    @After
    fun defaultsBack() = a_2.a?.edit { remove("USER_PREF_PAGE"); remove("USER_PREF_DISPLAY_VIEW") } ?: Unit

    /** Signs in with a task due today, opens user settings from the drawer's settings and picks item from the menu that row opens. */
    private fun chooseInUserSettings(row: Int, item: Int): View {
        val token = signInAtStandIn()
        seedTask(token, AuthManager.getCurrentUser()!!.zuid.toString(), "Pay rent", SimpleDateFormat("MM/dd/yyyy").format(Date()))
        first = openHomeList("Pay rent")
        first.get().binding.navDrawer.searchButton.performClick()
        ShadowLooper.idleMainLooper()
        first.get().findViewById<View>(R.id.user_settings_option)!!.performClick()
        ShadowLooper.idleMainLooper()
        val settings = first.get().findViewById<View>(R.id.sort_page_container)!!.parent as View
        assertEquals(listOf("Default page", "Agenda view", "Display view", "List view", "Week starts on", "Sunday"), shownTexts(settings))

        first.get().findViewById<View>(row)!!.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        return settings
    }

    /** Closes the first start, starts and closes the program once more from the launcher, then starts it again and waits for the home list's task. */
    private fun nextStart(): MainActivity {
        first.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { homeList(main)?.let { shownTexts(it).contains("Pay rent") } == true }
        return main
    }

    private lateinit var first: ActivityController<MainActivity>

    @Test
    fun boardViewChosenInUserSettingsIsTheListsViewAtTheNextStart() {
        val settings = chooseInUserSettings(R.id.display_container, R.id.board_view)
        assertEquals("Board view", shownTexts(settings)[3])

        val main = nextStart()
        shadowOf(main).clickMenuItem(R.id.filterTab)
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        until { chips.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Board view", (chips.adapter as FilterAdapter).currentList[0].filterName)
        assertEquals(main.getString(R.string.coboard_board_view_text), shownTexts(chips.findViewHolderForAdapterPosition(0)!!.itemView).first())
    }

    @Test
    fun priorityViewChosenAsTheDefaultPageStartsOnTheHomeList() {
        val settings = chooseInUserSettings(R.id.page_title, R.id.sort_priority)
        assertEquals("Priority view", shownTexts(settings)[1])

        val main = nextStart()
        assertTrue(shownTexts(homeList(main)!!).containsAll(listOf("Today", "Pay rent")))
    }
}
