package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import androidx.core.view.GravityCompat
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import java.net.URLEncoder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** A tag in the drawer's tag section opens the list of that tag's tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TagTasksListScreenTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /** Tags "Buy milk" with a new tag (and adds an untagged "Pay rent"), then opens the tag from the drawer. */
    private fun openTagList(tag: String): Pair<MainActivity, TagTasksListScreen> {
        // The seed runs after sign-in but before the activity starts, so the first sync already
        // finds the tag and both tasks.
        val main = signedInHome { token ->
            val tagId = Regex("\"tagId\":\"(\\d+)\"").find(postAsUser(token, "/api/v1/tasks/tags?tagName=$tag"))!!.groupValues[1]
            // The tag id is taken from the digits in the tag-creation reply. The current user's
            // zuid is used as both group and assignee.
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            // Buy milk gets the new tag id as labelId and Pay rent an empty one, so the list can
            // be checked both for including one task and for leaving out the other.
            for ((title, labels) in listOf("Buy milk" to tagId, "Pay rent" to "")) {
                postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&labelId=$labels&title=" +
                    URLEncoder.encode(title, "UTF-8"))
            }
        }
        // The tag section lives in the navigation drawer, so the drawer is opened first.
        main.binding.drawerLayout.openDrawer(GravityCompat.START)
        val tags = main.binding.navDrawer.tagSection.recyclerView
        // The tag rows fill in asynchronously; waiting for the tag's name keeps the click from
        // coming before the row exists.
        until { shownTexts(tags).contains(tag) }
        // Clicks the first row; the wait above only shows that the tag's name appears somewhere in
        // the section.
        tags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The activity's primary navigation fragment is the nav host, and the primary fragment of
        // its child manager is the current screen.
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        // as? keeps the condition false while another screen is still current.
        until { (host.primaryNavigationFragment as? TagTasksListScreen)?.let { shownTexts(it.binding.recyclerView).isNotEmpty() } == true }
        return main to host.primaryNavigationFragment as TagTasksListScreen
    }

    @Test
    fun aTagInTheDrawerListsItsTasks() {
        val (main, screen) = openTagList("Home")
        assertEquals(R.id.tasksByTagFragment, main.navController.currentDestination?.id)
        // Filtering to the two seeded titles ignores every other text in the rows, so this asserts
        // that Buy milk is listed and Pay rent is not.
        assertEquals(listOf("Buy milk"), shownTexts(screen.binding.recyclerView).filter { it == "Buy milk" || it == "Pay rent" })
    }

    @Test
    fun aRowOfTheTagListOpensTheTaskAndBackReturnsToIt() {
        val (main, screen) = openTagList("Errands")
        // Row 0 is expected to be Buy milk, the only task with this tag.
        screen.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A lambda, so each call reads the screen current at that moment.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        until { (shown() as? TaskDetailScreen)?.view?.let { shownTexts(it).contains("Buy milk") } == true }

        assertEquals(R.id.taskDetailFragment, main.navController.currentDestination?.id)
        assertTrue(shownTexts(shown()!!.requireView()).contains("Buy milk"))

        // Back: the detail hands its state back under zTaskDetail_status, and the tag list reloads.
        main.onBackPressedDispatcher.onBackPressed()
        // Waits until the tag list is current again and the original screen's recycler view lists
        // Buy milk once more.
        until { (shown() as? TagTasksListScreen)?.view?.let { shownTexts(screen.binding.recyclerView).contains("Buy milk") } == true }
        assertEquals(R.id.tasksByTagFragment, main.navController.currentDestination?.id)
    }
}
