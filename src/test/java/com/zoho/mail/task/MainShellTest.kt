package com.zoho.mail.task

import app.network.client.createGroup
import account.flows.AuthManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.network.client.homeList
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.google.gson.JsonParser
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** The main screen's drawer, its pinned lists (after a folder too), profile card and refresh buttons, the no-network banner, and links opened from a browser. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class MainShellTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Children in layout order; for a RecyclerView these are only the rows currently bound, not
     * the whole adapter.
     */
    private fun rows(list: ViewGroup): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** Plays the drawer's frames with the clock moving (a frame's draw is what moves its slide on), until condition holds. */
    private fun settled(drawer: DrawerLayout, condition: () -> Boolean): Boolean {
        // 16 ms per step is about one frame at 60 Hz. The return value checks condition once more,
        // so the caller asserts on the final state.
        until { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); drawer.computeScroll(); condition() }
        return condition()
    }

    @Test
    fun theBottomBarOpensTheDrawerAndBackClosesIt() {
        val main = signedInHome {}
        val drawer = main.binding.drawerLayout
        // The first ImageButton among the bottom bar's children is the one clicked here; another
        // button placed before it would change what this clicks.
        rows(main.binding.bottomAppBar).filterIsInstance<ImageButton>().first().performClick()
        assertTrue(settled(drawer) { drawer.isDrawerOpen(GravityCompat.START) })

        // Back is sent through the dispatcher as the system would send it. Once the drawer is no
        // longer visible, the home list must still be there.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(settled(drawer) { !drawer.isDrawerVisible(GravityCompat.START) })
        assertNotNull(homeList(main))
    }

    @Test
    fun aPinnedListChosenInTheDrawerBecomesTheListsView() {
        val main = signedInHome {}
        // Passing false opens the drawer without animation, so its rows can be read without
        // playing frames.
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val pinned = main.binding.navDrawer.pinnedSection.recyclerView
        // The click waits for the pinned row to be bound, and then the test waits until the
        // backend has been asked for that label's tasks.
        until { shownTexts(pinned).contains("Created by me") }
        rows(pinned).first { shownTexts(it).contains("Created by me") }.performClick()
        until { BackendStub.received().any { it.contains("labelId=createdbyme") } }

        assertEquals("Created by me", main.supportActionBar?.title?.toString())
        assertTrue(BackendStub.received().any { it.contains("labelId=createdbyme") })
    }

    @Test
    fun aPinnedListAfterAFolderTakesThePinnedListsMenu() {
        // A folder is chosen first, which sets the title to its name. Picking a pinned list
        // afterwards must also drop the member list and delete items from the overflow menu.
        val main = signedInHome { token -> createGroup(token, "Chess club") }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val folders = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(folders).contains("Chess club") }
        rows(folders).first { shownTexts(it).contains("Chess club") }.performClick()
        until { main.supportActionBar?.title?.toString() == "Chess club" }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val pinned = main.binding.navDrawer.pinnedSection.recyclerView
        rows(pinned).first { shownTexts(it).contains("Created by me") }.performClick()
        until { BackendStub.received().any { it.contains("labelId=createdbyme") } }

        // clickMenuItem opens the overflow, and ShadowPopupMenu gives the last popup shown, whose
        // menu is checked.
        shadowOf(main).clickMenuItem(R.id.menuMore)
        val more = ShadowPopupMenu.getLatestPopupMenu().menu
        assertEquals("Created by me", main.supportActionBar?.title?.toString())
        assertNull(more.findItem(R.id.member_list))
        assertNull(more.findItem(R.id.delete))
    }

    @Test
    fun theProfileImageShowsTheUsersCard() {
        val main = signedInHome {}
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        main.binding.navDrawer.profileImage.performClick()
        val card = ShadowDialog.getLatestDialog()

        assertTrue(card.isShowing)
        assertEquals("owner", card.findViewById<TextView>(R.id.user_name_text)!!.text.toString())
        assertEquals("owner@example.com", card.findViewById<TextView>(R.id.user_email_text)!!.text.toString())
    }

    @Test
    fun theRefreshButtonsBringAFolderAndATagMadeElsewhere() {
        // The block only captures the token, so the screen loads before the folder and tag exist;
        // they are created afterwards to stand for changes made elsewhere.
        var token = ""
        val main = signedInHome { token = it }
        createGroup(token, "Book club")
        postAsUser(token, "/api/v1/tasks/tags?tagName=Errands")

        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val folders = main.binding.navDrawer.folderSection.recyclerView
        val tags = main.binding.navDrawer.tagSection.recyclerView
        // The loaded folder list must not yet contain the new folder, so any later appearance
        // comes from the refresh buttons.
        assertFalse(shownTexts(folders).contains("Book club"))
        main.binding.navDrawer.folderSection.refreshButton.performClick()
        main.binding.navDrawer.tagSection.refreshButton.performClick()
        until { shownTexts(folders).contains("Book club") && shownTexts(tags).contains("Errands") }

        // The shown texts are the failure message, so a failed run prints what the list did hold.
        assertTrue(shownTexts(folders).toString(), shownTexts(folders).contains("Book club"))
        assertTrue(shownTexts(tags).toString(), shownTexts(tags).contains("Errands"))
    }

    @Test
    fun aCommentLinkFromTheBrowserOpensTheTasksComments() {
        var link = ""
        var commentId = ""
        val home = signedInHome { token ->
            val zuid = AuthManager.getCurrentUser()!!.zuid
            val task = postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&title=Mend+the+fence")
            // The task id is element 1's TASKID in the reply array, and the comment id is cid from
            // the comment reply. Both go into a view link of the form
            // #task/group/task/0/view/comment.
            val taskId = JsonParser.parseString(task).asJsonArray[1].asJsonObject["TASKID"].asString
            val comment = postAsUser(token, "/zm/TaskCommentAPI.do?mode=add&groupId=$zuid&entityId=$taskId&comments=Posts+are+loose")
            commentId = JsonParser.parseString(comment).asJsonArray[1].asJsonObject["cid"].asString
            link = "https://tasks.taskvendor.com.example/zm/#task/$zuid/$taskId/0/view/$commentId"
        }
        // The browser starts the app with the link; the app only parses it.
        home.finish()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // The screen sits in a nested navigation host, so shown reads the primary fragment of the
        // host's child manager. It is called again on every check because the fragment changes
        // while navigation runs.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        until { (shown() as? CommentsListFragment)?.view?.let { shownTexts(it).contains("Posts are loose") } == true }

        assertTrue(shownTexts(shown()!!.requireView()).contains("Posts are loose"))
        // The link's last segment must reach the comments adapter as the highlighted comment id.
        assertEquals(commentId, (shown() as CommentsListFragment).commentsAdapter.highlightedCommentId)
    }

    @Test
    fun aLinkOfAnotherPageLeavesTheHomeList() {
        signedInHome {}.finish()
        // A settings link is not a task link, and the activity must still end on the home list.
        val link = "https://tasks.taskvendor.com.example/zm/#settings/general"
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        until { homeList(main) != null }

        assertNotNull(homeList(main))
    }

    @Test
    fun theNoNetworkBannerShowsWhileTheNetworkIsLost() {
        val main = signedInHome { }
        val connectivity = main.getSystemService(ConnectivityManager::class.java)!!
        // These are the callbacks the screen registered with the shadow connectivity manager. The
        // test waits until at least one exists, then calls onLost and onAvailable on each itself.
        val callbacks = shadowOf(connectivity).networkCallbacks
        until { callbacks.isNotEmpty() }
        val banner = main.findViewById<View>(R.id.network_banner)!!
        // The same active network is passed to both events, and only the banner's visibility is
        // checked: VISIBLE after the loss, GONE once the network is back.
        callbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        until { banner.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, banner.visibility)
        callbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        until { banner.visibility == View.GONE }
        assertEquals(View.GONE, banner.visibility)
    }
}
