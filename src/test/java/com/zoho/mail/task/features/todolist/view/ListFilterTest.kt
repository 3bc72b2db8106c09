/*
 * Tests the list filters. It covers the Archived filter and Clear in personal tasks grouped by
 * category, and the Status and Members filters in a drawer folder. action posts a taskActionAPI
 * query to BackendStub and pulls one field from the reply. chip finds a filter chip's item view by
 * filterId, waiting for it to be listed and bound, and choose clicks that chip and feeds an item
 * to the latest popup's listener. folderGroupedBy seeds a folder through the block given to
 * signedInHome, opens it from the drawer and groups it, while task and addStatus seed tasks and
 * custom statuses there.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import androidx.core.view.GravityCompat
import app.network.client.createGroup
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/** In personal tasks grouped by category, the Archived filter lists the archived task and Clear shows the open one again; in a folder grouped by assignee or status, the Status and Members filters list the chosen status's or member's tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ListFilterTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Posts the query with the token and returns the first value of key, quoted or not:
     * "TASKID":"8812" and "TASKID":8812 both give 8812, and no match gives an empty string. The
     * response code is not checked.
     */
    private fun action(token: String, query: String, key: String): String {
        val post = URL(BackendStub.baseUrl() + "/zm/taskActionAPI.do?$query").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        return Regex("\"$key\":\"?(\\w+)").find(post.inputStream.bufferedReader().readText())?.groupValues?.get(1).orEmpty()
    }

    private fun chip(main: MainActivity, filterId: Int): View {
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        // The position is looked up only after the chip is listed, since indexOfFirst gives -1 for
        // a missing one.
        until { (chips.adapter as FilterAdapter).currentList.any { it.filterId == filterId } }
        val position = (chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == filterId }
        // The holder can lag behind the adapter's list, so a second wait covers its binding.
        until { chips.findViewHolderForAdapterPosition(position) != null }
        return chips.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * filterId picks the chip and itemId the popup entry; the popup read is the latest one, so it
     * has to be the one this chip opened.
     */
    private fun choose(main: MainActivity, filterId: Int, itemId: Int) {
        chip(main, filterId).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    @Test
    fun archivedFilterListsTheArchivedTaskAndClearShowsTheOpenOne() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val category = action(token, "taction=addCategory&groupId=$zuid&categoryName=Home", "categoryId")
        val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
        for (title in listOf("Old receipts", "Pay rent"))
            // Two open tasks in the Home category; their ids are not needed.
            action(token, "taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&categoryId=$category&dueDate=$due&title=" + URLEncoder.encode(title, "UTF-8"), "TASKID")
        val archived = action(token, "taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&categoryId=$category&dueDate=$due&title=Tax+papers", "TASKID")
        // Archives the third task so that only it should appear under the Archived filter.
        action(token, "taction=archiveTask&groupId=$zuid&entityId=$archived", "TASKID")
        // Written with commit so the setting is stored before the program starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", 0).edit().putString("USER_PREF_PAGE", "Personal tasks").commit()

        val main = openHomeList("Pay rent").get()
        shadowOf(main).clickMenuItem(R.id.filterTab)
        // Chip 1 with the category item; the Home section header is then waited for.
        choose(main, 1, R.id.category)
        until { shownTexts(homeList(main)!!).contains("Home") }
        // Chip 2 with the archived item; the archived task must then appear and the open one
        // disappear.
        choose(main, 2, R.id.archieve)
        until { shownTexts(homeList(main)!!).contains("Tax papers") }

        assertFalse(shownTexts(homeList(main)!!).contains("Pay rent"))
        // Clearing chip 2 must bring back the open tasks under Home and hide the archived one
        // again.
        choose(main, 2, R.id.filter_clear)
        until { shownTexts(homeList(main)!!).contains("Pay rent") }
        assertTrue(shownTexts(homeList(main)!!).containsAll(listOf("Home", "Old receipts", "Pay rent")))
        assertFalse(shownTexts(homeList(main)!!).contains("Tax papers"))
    }

    /** Opens the drawer's folder name (made with its tasks by seed, which gives the texts to wait for), groups it by groupBy and waits for the texts. */
    private fun folderGroupedBy(name: String, groupBy: Int, seed: (token: String, groupId: String) -> List<String>): MainActivity {
        // Set inside the seed block, which runs within signedInHome before the folder is opened.
        lateinit var titles: List<String>
        val main = signedInHome { token -> val groupId = createGroup(token, name); titles = seed(token, groupId) }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val folders = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(folders).contains(name) }
        // Uses the folder's index in main.primaryList as its drawer adapter position.
        folders.findViewHolderForAdapterPosition(main.primaryList.indexOfFirst { it.title == name })!!.itemView.performClick()
        // The action bar title switching to the folder name shows that the folder has opened.
        until { main.supportActionBar?.title?.toString() == name }
        shadowOf(main).clickMenuItem(R.id.filterTab)
        choose(main, 1, groupBy)
        until { shownTexts(homeList(main)!!).containsAll(titles) }
        return main
    }

    /** Adds a task with query's fields to group at the backend, due today. */
    private fun task(token: String, groupId: String, query: String) =
        action(token, "taction=addTaskSubtask&groupId=$groupId&dueDate=" + URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8") + "&$query", "TASKID")

    /**
     * Uses the last run of digits in the reply as the status id, so {"id":"31","statusId":"4410"}
     * would give 4410.
     */
    private fun addStatus(token: String, groupId: String, name: String) =
        Regex("\\d+").findAll(postAsUser(token, "/zm/taskActionAPI.do?taction=addCustomStatus&groupId=$groupId&statusName=$name&statusColour=%23FFAA00")).last().value

    @Test
    fun statusFilterListsTheTasksOfTheChosenStatus() {
        // Filled in the seed block and used in the final request check.
        var waiting = ""
        val main = folderGroupedBy("Garden club", R.id.assignee) { token, groupId ->
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            waiting = addStatus(token, groupId, "Waiting")
            // One task has the new status and one is given none, so the filter has something to
            // drop.
            task(token, groupId, "assigneeIds=$zuid&status=$waiting&title=Order+seeds")
            task(token, groupId, "assigneeIds=$zuid&title=Water+roses")
            listOf("Order seeds", "Water roses")
        }
        // Chip 2 with the status item opens the StatusBottomSheetFragment waited for below.
        choose(main, 2, R.id.status)
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<StatusBottomSheetFragment>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("Waiting") } == true }
        var pick: View = shownText(sheet()!!.requireView(), "Waiting")!!
        // Climbs to the sheet list's item view so the click hits the row.
        while (pick.parent !is RecyclerView) pick = pick.parent as View
        pick.performClick()
        until { !shownTexts(homeList(main)!!).contains("Water roses") && shownTexts(homeList(main)!!).contains("Order seeds") }

        assertTrue(shownTexts(homeList(main)!!).contains("Order seeds"))
        assertFalse(shownTexts(homeList(main)!!).contains("Water roses"))
        // Some request recorded by BackendStub must carry the chosen status id.
        assertTrue(BackendStub.received().any { it.contains("status=$waiting") })
    }

    @Test
    fun membersFilterListsThePickedMembersTasks() {
        // A lambda so the current user is read only when called, inside the seed block and in the
        // final check, after signedInHome has run; a val computed here would read it before then.
        val zuid = { AuthManager.getCurrentUser()!!.zuid.toString() }
        val main = folderGroupedBy("Book club", R.id.group_by_status) { token, groupId ->
            val planned = addStatus(token, groupId, "Planned")
            // An empty assigneeIds leaves this task without the signed-in user as assignee, so
            // picking that user should drop it.
            task(token, groupId, "assigneeIds=&status=$planned&title=Pick+a+novel")
            task(token, groupId, "assigneeIds=${zuid()}&status=$planned&title=Book+the+room")
            // The status name is among the texts waited for, along with both titles.
            listOf("Planned", "Pick a novel", "Book the room")
        }
        choose(main, 2, R.id.members)
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<CreationAssigneeBottomSheet>().firstOrNull() }
        // Waits for the contacts list to be shown with exactly one row, which is clicked next.
        until { sheet()?.binding?.contactsList?.let { it.isShown && it.childCount == 1 } == true }
        sheet()!!.binding!!.contactsList.getChildAt(0).performClick()
        until { !shownTexts(homeList(main)!!).contains("Pick a novel") && shownTexts(homeList(main)!!).contains("Book the room") }

        assertTrue(shownTexts(homeList(main)!!).contains("Book the room"))
        assertFalse(shownTexts(homeList(main)!!).contains("Pick a novel"))
        // Some recorded request must filter by the picked user's id.
        assertTrue(BackendStub.received().any { it.contains("assigneeId=${zuid()}") })
    }
}
