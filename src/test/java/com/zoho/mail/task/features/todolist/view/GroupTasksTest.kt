/*
 * Tests two overflow actions of a group opened from the drawer: deleting tasks and listing
 * members. openGroup seeds the group and its tasks through the block given to signedInHome,
 * keeping the token and each task's TASKID in fields for later backend checks, then opens the
 * group and waits for its list. overflow clicks the menuMore item and feeds the chosen item
 * straight to the latest popup's listener. The delete test first groups by assignee, then deletes
 * and expects Mow the lawn gone from both the list and the backend. The member test expects the
 * members sheet to list owner and friend.
 */
package com.zoho.mail.task.features.todolist.view

import app.network.client.createGroup
import account.flows.AuthManager
import android.view.View
import android.widget.PopupMenu
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.net.URLEncoder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** A group opened from the drawer; its overflow deletes its completed tasks and lists its members. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class GroupTasksTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Maps each title to the TASKID of the task openGroup seeded; it is replaced on each openGroup
     * call.
     */
    private var taskIds = mapOf<String, String>()
    /**
     * Set inside the signedInHome block so later backend queries use the signed-in token.
     */
    private lateinit var token: String

    /** Creates the group with the members and tasks (title to status) at the backend, starts the program and opens the group from the drawer. */
    private fun openGroup(name: String, tasks: Map<String, String>, members: String = ""): Pair<MainActivity, RecyclerView> {
        val main = signedInHome { token ->
            this.token = token
            val gid = createGroup(token, name, members)
            // mapValues keeps the titles as keys and swaps each status for the TASKID captured
            // from the reply; a reply without a quoted TASKID makes the !! throw.
            taskIds = tasks.mapValues { (title, status) ->
                Regex("\"TASKID\":\"(\\d+)\"").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$gid&assigneeIds=${AuthManager.getCurrentUser()!!.zuid}&status=$status&title=" +
                    URLEncoder.encode(title, "UTF-8")))!!.groupValues[1]
            }
        }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val folders = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(folders).contains(name) }
        (0 until folders.childCount).map { folders.getChildAt(it) }.first { shownTexts(it).contains(name) }.performClick()
        val list = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        // Also waits for the group tasks source to hold a List, so the tests start only after the
        // group's data has arrived.
        until { shownTexts(list).containsAll(tasks.keys) && main.taskListViewModel.getGroupTasksSource().value is List<*> }
        return main to list
    }

    private fun overflow(main: MainActivity, itemId: Int) {
        shadowOf(main).clickMenuItem(R.id.menuMore)
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    @Test
    fun deleteRemovesTheGroupsCompletedTasks() {
        // linkedMapOf keeps the seeding order; the two tasks are given the statuses 3 and 2.
        val (main, list) = openGroup("Garden club", linkedMapOf("Mow the lawn" to "3", "Plant tulips" to "2"))
        shadowOf(main).clickMenuItem(R.id.filterTab)
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        // A lambda so the position and the holder are looked up again on each poll.
        val groupByChip = { chips.findViewHolderForAdapterPosition((chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == 1 }) }
        until { groupByChip() != null }
        groupByChip()!!.itemView.performClick()
        val groupBy: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(groupBy).onMenuItemClickListener.onMenuItemClick(groupBy.menu.findItem(R.id.assignee))
        // Waits until the filter records Assignee and both tasks are shown again after regrouping.
        until { main.taskListViewModel.todoRepository.filter.choosenGroupBy == "Assignee" && shownTexts(list).containsAll(listOf("Mow the lawn", "Plant tulips")) }
        overflow(main, R.id.delete)
        // Clicks the view with this resource id in the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(2131362324)!!.performClick()
        until { "Mow the lawn" !in shownTexts(list) }

        // Filtering to the two titles ignores headers and other texts, so the list must hold Plant
        // tulips and no longer hold Mow the lawn.
        assertEquals(listOf("Plant tulips"), shownTexts(list).filter { it == "Mow the lawn" || it == "Plant tulips" })
        // The deleted task's stored id must no longer be found at the backend.
        assertTrue(postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=" + taskIds["Mow the lawn"]).contains("ENTITY_NOT_FOUND"))
    }

    @Test
    fun memberListShowsTheGroupsMembers() {
        // The third argument is passed to createGroup as the members: here, one member given by
        // email address.
        val (main, _) = openGroup("Book club", linkedMapOf("Read chapter one" to "2"), "{\"emailAddress\":\"friend@example.com\"}")
        overflow(main, R.id.member_list)
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        val sheet = { host.fragments.filterIsInstance<MembersBottomSheet>().firstOrNull() }
        until { sheet()?.binding?.let { shownTexts(it.recyclerView).contains("friend") } == true }

        assertEquals(R.id.sectionMembers, main.navController.currentDestination?.id)
        // Keeps only the owner's and the friend's texts in shown order, so both the rows and their
        // order are checked, with name then email for each.
        assertEquals(listOf("owner", "owner@example.com", "friend", "friend@example.com"),
            shownTexts(sheet()!!.binding!!.recyclerView).filter { it.startsWith("owner") || it.startsWith("friend") })
    }
}
