/*
 * Checks that, in personal tasks grouped by category, a category named in the sheet that the more
 * menu's Team item opens shows up as a new section. signedInHome gets a block that creates the
 * Errands category with one task due today. groupByCategory then picks category grouping through
 * the filter chip with filterId 1. Team is clicked from the more menu, "Garden" is entered in
 * SectionCreationBottomSheet, and the test waits for Garden beside Errands.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.homeList
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** In personal tasks grouped by category, "Team" opens the section sheet; a named category shows as a section. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class SectionCreationTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Opens the filter tab and waits until the chip with filterId 1 is in the adapter and laid
     * out. It then taps the chip and picks R.id.category from its popup. The cast throws if the
     * adapter is not set yet.
     */
    private fun groupByCategory(main: MainActivity) {
        shadowOf(main).clickMenuItem(R.id.filterTab)
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        until { (chips.adapter as FilterAdapter).currentList.any { it.filterId == 1 } }
        val position = (chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == 1 }
        until { chips.findViewHolderForAdapterPosition(position) != null }
        chips.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.category))
    }

    @Test
    fun aCategoryCreatedFromTeamShowsAsASection() {
        // The page preference is committed before signedInHome builds the activity, so the home
        // list shows personal tasks.
        RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", 0).edit().putString("USER_PREF_PAGE", "Personal tasks").commit()
        val main = signedInHome { token ->
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
            // The regex takes the categoryId value quoted or not. The title in the next request is
            // already form-encoded as Buy+bulbs.
            val category = Regex("\"categoryId\":\"?(\\w+)").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addCategory&groupId=$zuid&categoryName=Errands"))!!.groupValues[1]
            postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&categoryId=$category&dueDate=$due&title=Buy+bulbs")
        }
        until { homeList(main)?.let { shownTexts(it).contains("Buy bulbs") } == true }
        groupByCategory(main)
        until { shownTexts(homeList(main)!!).contains("Errands") }

        shadowOf(main).clickMenuItem(R.id.menuMore)
        val more = ShadowPopupMenu.getLatestPopupMenu()
        // Idling the main looper runs the work the Team click posted. single then requires exactly
        // one SectionCreationBottomSheet and throws if there are none or several.
        shadowOf(more).onMenuItemClickListener.onMenuItemClick(more.menu.findItem(R.id.team))
        ShadowLooper.idleMainLooper()
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        val sheet = host.fragments.filterIsInstance<SectionCreationBottomSheet>().single()
        // Enters "Garden" in removeDao and clicks feedbackDao. The test then expects Garden as a
        // section next to the existing Errands.
        sheet.binding!!.removeDao.setText("Garden")
        sheet.binding!!.feedbackDao.performClick()
        until { homeList(main)?.let { shownTexts(it).contains("Garden") } == true }

        assertTrue(shownTexts(homeList(main)!!).containsAll(listOf("Errands", "Garden")))
    }
}
