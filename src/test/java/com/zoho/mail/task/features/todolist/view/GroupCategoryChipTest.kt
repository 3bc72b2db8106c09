/*
 * Checks that, in a group opened from the drawer, the category chip's sheet narrows the list to
 * one category. The block given to signedInHome creates the group Garden club with the categories
 * Plants and Repairs and one task due today in each. The test opens the group and uses the chip
 * with filterId 1 to regroup by priority. It then clicks the list screen's coordinator to bring up
 * CategoryListBottomSheetFragment, picks Plants, and expects only Water roses to remain and the
 * sheet to be closed.
 */
package com.zoho.mail.task.features.todolist.view

import app.network.client.createGroup
import account.flows.AuthManager
import android.widget.PopupMenu
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.homeList
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** In a group opened from the drawer, the category chip's sheet narrows the list to the chosen category. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class GroupCategoryChipTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun theCategoryChipListsOnlyTheChosenCategorysTasks() {
        val main = signedInHome { token ->
            val gid = createGroup(token, "Garden club")
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            // URL-encoded so the slashes of the MM/dd/yyyy text do not go raw into the query; each
            // one becomes %2F.
            val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
            for ((title, categoryName) in listOf("Water roses" to "Plants", "Fix the fence" to "Repairs")) {
                // The optional quote lets the id match whether the reply writes it as a string or
                // a number: both "categoryId":"9" and "categoryId":9 give 9.
                val category = Regex("\"categoryId\":\"?(\\d+)").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addCategory&groupId=$gid&categoryName=$categoryName"))!!.groupValues[1]
                postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$gid&assigneeIds=$zuid&categoryId=$category&dueDate=$due&title=" + URLEncoder.encode(title, "UTF-8"))
            }
        }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val groups = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(groups).contains("Garden club") }
        // Uses the group's index in main.primaryList as its adapter position in the drawer list;
        // the holder must already be laid out or the !! throws.
        groups.findViewHolderForAdapterPosition(main.primaryList.indexOfFirst { it.title == "Garden club" })!!.itemView.performClick()
        until { shownTexts(homeList(main)!!).containsAll(listOf("Water roses", "Fix the fence")) }

        shadowOf(main).clickMenuItem(R.id.filterTab)
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        // Waits for the chip with filterId 1 to be in the adapter's list and for position 0 to be
        // bound before its holder is looked up.
        until { (chips.adapter as FilterAdapter).currentList.any { it.filterId == 1 } && chips.findViewHolderForAdapterPosition(0) != null }
        chips.findViewHolderForAdapterPosition((chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == 1 })!!.itemView.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the priority item, in place of a user tapping
        // it.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.priority))
        until { shownTexts(homeList(main)!!).containsAll(listOf("Water roses", "Fix the fence")) }

        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        (host.primaryNavigationFragment as TaskListScreen).binding!!.coordinator.performClick()
        // The sheet is expected as the last fragment of the navigation host's child manager, with
        // Plants listed in it.
        until { (host.fragments.last() as? CategoryListBottomSheetFragment)?.let { shownTexts(it.binding.recyclerView).contains("Plants") } == true }
        val sheet = host.fragments.last() as CategoryListBottomSheetFragment
        val row = (0 until sheet.binding.recyclerView.childCount).map { sheet.binding.recyclerView.getChildAt(it) }.first { shownTexts(it).contains("Plants") }
        row.performClick()

        // Both parts are needed, since waiting only for Fix the fence to vanish would also pass on
        // an empty list.
        until { !shownTexts(homeList(main)!!).contains("Fix the fence") && shownTexts(homeList(main)!!).contains("Water roses") }
        // A sheet that is still added with a showing dialog fails the test; a removed sheet or a
        // closed dialog passes.
        assertFalse(host.fragments.any { it is CategoryListBottomSheetFragment && it.isAdded && it.dialog?.isShowing == true })
    }
}
