/*
 * Checks that, in personal tasks grouped by category, choosing High in the priority sheet leaves
 * only the task sent with priority 2. The test creates the Errands category over HTTP with two
 * tasks due today at priorities 2 and 4. It sets the personal-tasks page and opens the home list.
 * choose then taps filter chips by filterId: chip 1 groups by category, and chip 2 with R.id.low
 * opens PriorityBottomSheetFragment. The test taps the High row and waits for the list to narrow.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** In personal tasks grouped by category, the filter's Priority sheet narrows the list to the high-priority task. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class PriorityFilterTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Waits for the chip with filterId to be in the adapter's list and for its view holder to be
     * laid out, then taps it and picks itemId from the popup it opened. The cast throws if the
     * adapter is not set yet.
     */
    private fun choose(main: MainActivity, filterId: Int, itemId: Int) {
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        until { (chips.adapter as FilterAdapter).currentList.any { it.filterId == filterId } }
        val position = (chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == filterId }
        until { chips.findViewHolderForAdapterPosition(position) != null }
        chips.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    @Test
    fun thePrioritySheetListsOnlyTheHighPriorityTask() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // This regex accepts only digits, so a non-numeric categoryId makes find return null and
        // the !! throw.
        val category = Regex("\"categoryId\":\"?(\\d+)").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addCategory&groupId=$zuid&categoryName=Errands"))!!.groupValues[1]
        val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
        // Both tasks share the category and due date and differ only in priority, so the priority
        // filter alone decides which of the two stays.
        for ((title, priority) in listOf("Call the plumber" to 2, "Sort old stamps" to 4))
            postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&categoryId=$category&dueDate=$due&priority=$priority&title=" + URLEncoder.encode(title, "UTF-8"))
        RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", 0).edit().putString("USER_PREF_PAGE", "Personal tasks").commit()

        // The home list is opened on "Sort old stamps", so both tasks are loaded before any filter
        // is set.
        val main = openHomeList("Sort old stamps").get()
        shadowOf(main).clickMenuItem(R.id.filterTab)
        choose(main, 1, R.id.category)
        // The grouping must be in place, with the Errands header and both tasks showing, before
        // the priority filter is chosen.
        until { shownTexts(homeList(main)!!).containsAll(listOf("Errands", "Call the plumber", "Sort old stamps")) }
        choose(main, 2, R.id.low)

        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        // The sheet is taken as the last fragment of the nav host's child manager. as? yields null
        // until that fragment is a PriorityBottomSheetFragment, so the condition stays false until
        // its view shows High.
        until { (host.fragments.last() as? PriorityBottomSheetFragment)?.view?.let { shownTexts(it).contains("High") } == true }
        // The options are rows in the sheet's RecyclerView, and the one showing High is clicked.
        val rows = host.fragments.last().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { shownTexts(it).contains("High") }.performClick()

        // After the tap, the list keeps the priority-2 task and drops the priority-4 one. No
        // PriorityBottomSheetFragment may still be added with a dialog showing.
        until { shownTexts(homeList(main)!!).contains("Call the plumber") && !shownTexts(homeList(main)!!).contains("Sort old stamps") }
        assertFalse(host.fragments.any { it is PriorityBottomSheetFragment && it.isAdded && it.dialog?.isShowing == true })
    }
}
