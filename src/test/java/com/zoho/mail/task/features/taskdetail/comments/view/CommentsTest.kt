/*
 * Drives the app under Robolectric through a task's comments, with MainActivity talking to
 * BackendStub. Each test calls openTask first. openTask signs a colleague in, then the owner
 * through signedInHome, seeds a task and opens its detail. Along the way it fills the token, zuid,
 * entityId and colleague fields that postComment and the assertions read. Comments are either
 * posted straight to the comment API or added through openComments and openSheet. Each test then
 * checks the adapter snapshot, the drawn rows, and the requests or stored data the backend
 * reports.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import account.flows.AuthManager
import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** A task's comments opened from its detail screen, listed, added with a mention (none offered when "@" matches no one), liked and unliked, copied, and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class CommentsTest {

    /**
     * startStandIns runs once for the whole class and BackendStub stops after it, so
     * BackendStub.received() keeps requests from earlier tests; checks on it filter by this test's
     * entity or take the latest match.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by openTask: token and zuid belong to the owner, colleague is the zuid of the account
     * signed in first, and entityId is the opened task's id; reading any of them before openTask
     * throws.
     */
    private lateinit var token: String
    private lateinit var zuid: String
    private lateinit var entityId: String
    private lateinit var main: MainActivity
    private lateinit var colleague: String

    /** A colleague signs in once (so the org has someone to mention); the owner seeds a task, opens it from the home list and waits for its detail. */
    private fun openTask(title: String): TaskDetailScreen {
        // Points the accounts client at AccountsStub before any sign-in, then runs any work
        // pending on the main looper.
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // The colleague signs in on a background executor, and its zuid is read straight after
        // while that account is current, because the signedInHome callback reads the current user
        // again as the owner's zuid.
        signIn(AuthManager.authSDK, background, "ann.colleague@example.com")
        background.shutdown()
        colleague = AuthManager.getCurrentUser()!!.zuid.toString()
        main = signedInHome {
            token = it
            zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            // The due date is today's date in MM/dd/yyyy form, as seedTask takes it.
            seedTask(it, zuid, title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Climbs from the title text to its row: the loop stops at the first ancestor whose parent
        // is a RecyclerView other than the outer sections list, that is, an item of a nested list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        // The detail destination's entityId argument is what postComment, the request filters and
        // the link check use.
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return shown() as TaskDetailScreen
    }

    /**
     * The current screen: the activity's primary navigation fragment is the nav host, and its
     * child manager's primary navigation fragment is the shown destination; either !! throws if
     * there is none.
     */
    private fun shown() = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * The text is URL-encoded so spaces and symbols survive the query string; the response body is
     * returned, and privateMarkerOpensTheCommentsPrivateReplies parses it for the new comment's
     * id.
     */
    private fun postComment(text: String) =
        postAsUser(token, "/zm/TaskCommentAPI.do?mode=add&groupId=$zuid&entityId=$entityId&comments=" + URLEncoder.encode(text, "UTF-8"))

    /** Taps the detail's comment icon and waits for the comments list to show texts. */
    private fun openComments(detail: TaskDetailScreen, vararg texts: String): CommentsListFragment {
        detail.binding!!.commentIcon.performClick()
        // With no texts given, all() on an empty array is true, so this then only waits for the
        // comments fragment to have a view.
        until { (shown() as? CommentsListFragment)?.view?.let { v -> texts.all { it in shownTexts(v) } } == true }
        return shown() as CommentsListFragment
    }

    /** Taps the list's add button and waits for the add-comment sheet. */
    private fun openSheet(list: CommentsListFragment): AddCommentBottomSheet {
        list.binding.assignTask.performClick()
        // The sheet is looked up by type among the nav host's child fragments rather than as the
        // primary destination, and it is re-queried on each poll since it is absent until added.
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<AddCommentBottomSheet>().firstOrNull() }
        until { sheet()?.view?.isShown == true }
        return sheet()!!
    }

    @Test
    fun commentIconListsTheTasksComments() {
        val detail = openTask("Oil the hinges")
        postComment("Bought the oil")
        postComment("Front door done")

        val list = openComments(detail, "Bought the oil", "Front door done")

        // Both comments come back in the order they were posted.
        assertEquals(2, list.commentsAdapter.itemCount)
        assertEquals(listOf("Bought the oil", "Front door done"), list.commentsAdapter.snapshot().items.map { it.text })
    }

    @Test
    fun addedCommentWithAMentionIsListed() {
        val list = openComments(openTask("Paint the fence"))
        val sheet = openSheet(list)
        val input = sheet.requireView().findViewById<EditText>(R.id.comment_input)!!
        val mentions = sheet.requireView().findViewById<RecyclerView>(R.id.mentions_list)!!

        input.setText("Ask @ann")
        // An @ with a prefix matching the colleague must offer exactly one suggestion, and tapping
        // it must put the colleague's name into the input.
        until { mentions.isShown && mentions.childCount == 1 }
        mentions.getChildAt(0).performClick()
        until { input.text.toString().contains("ann.colleague") }
        sheet.requireView().findViewById<View>(R.id.send_button)!!.performClick()

        until { list.commentsAdapter.snapshot().items.any { "ann.colleague" in it.text } }
        // The latest add request must carry a numeric mentions parameter.
        val sent = BackendStub.received().last { "mode=add" in it }
        assertTrue(sent, Regex("mentions=\\d+").containsMatchIn(sent))
        assertEquals(1, list.commentsAdapter.itemCount)
        assertTrue(shownTexts(list.binding.recyclerView).any { "ann.colleague" in it })

        // Sending again from the same sheet with no mention must not repeat the mentions
        // parameter, so the earlier pick must not carry over after sending.
        input.setText("Thanks")
        sheet.requireView().findViewById<View>(R.id.send_button)!!.performClick()
        until { list.commentsAdapter.itemCount == 2 }
        assertFalse(BackendStub.received().last { "mode=add" in it }.contains("mentions="))
    }

    @Test
    fun atWithNoMatchShowsNoList() {
        val sheet = openSheet(openComments(openTask("Mow the lawn")))
        val input = sheet.requireView().findViewById<EditText>(R.id.comment_input)!!
        val mentions = sheet.requireView().findViewById<RecyclerView>(R.id.mentions_list)!!
        input.setText("Ask @ann")
        // The list is first seen with one match, so that its hiding below comes from the unmatched
        // prefix and not from it never having opened.
        until { mentions.isShown && mentions.childCount == 1 }

        input.setText("Ask @zed")

        until { !mentions.isShown }
        assertTrue(!mentions.isShown)
        assertEquals(0, mentions.adapter!!.itemCount)
    }

    @Test
    fun emptyCommentIsNotSent() {
        val list = openComments(openTask("Sweep the porch"))
        val sheet = openSheet(list)

        sheet.requireView().findViewById<View>(R.id.send_button)!!.performClick()
        // Nothing is expected to happen, so the looper is idled once instead of polling; the
        // request check filters by this entity because the log holds earlier tests' requests, and
        // the sheet must still be attached.
        ShadowLooper.idleMainLooper()

        assertTrue(BackendStub.received().none { "mode=add" in it && "entityId=$entityId" in it })
        assertTrue(sheet.isAdded)
        assertEquals(0, list.commentsAdapter.itemCount)
    }

    @Test
    fun deletedCommentLeavesTheList() {
        val detail = openTask("Wash the car")
        postComment("Wrong day")
        postComment("Saturday it is")
        val list = openComments(detail, "Wrong day", "Saturday it is")
        val rows = list.binding.recyclerView

        // Only laid-out child rows are searched, and the wanted one is matched by its subtitle
        // text.
        val row = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as app.comments.CommentViewHolder }
            .first { it.binding.subtitle.text.toString() == "Wrong day" }
        row.binding.detail.performClick()
        // The row's menu is driven through the popup-menu shadow by calling its listener with the
        // delete item; the confirm view of the latest dialog is clicked after that.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.action_delete_comment))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_dialog)!!.performClick()

        until { list.commentsAdapter.snapshot().items.map { it.text } == listOf("Saturday it is") }
        assertEquals(listOf("Saturday it is"), list.commentsAdapter.snapshot().items.map { it.text })
        // The list API confirms the comment is gone from storage, not only from the adapter.
        val stored = postAsUser(token, "/zm/TaskCommentAPI.do?mode=list&groupId=$zuid&entityId=$entityId&count=20")
        assertTrue(stored, "Saturday it is" in stored && "Wrong day" !in stored)
    }

    @Test
    fun rowMenuCopiesTheCommentsTextAndLink() {
        val detail = openTask("Fix the gate")
        postComment("Latch is loose")
        val list = openComments(detail, "Latch is loose")
        val rows = list.binding.recyclerView
        val row = rows.getChildViewHolder(rows.getChildAt(0)) as app.comments.CommentViewHolder
        val clipboard = main.getSystemService(ClipboardManager::class.java)!!
        // Opens the row's menu afresh for each pick, fires the given item and returns the text of
        // the clipboard's first item.
        val pick = { item: Int ->
            row.binding.detail.performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
            clipboard.primaryClip!!.getItemAt(0).text.toString()
        }

        assertEquals("Latch is loose", pick(R.id.action_copy_comment))
        val link = pick(R.id.action_copy_comment_link)
        // The link must hold the owner's zuid and the task's entityId in that path, and it must
        // end with the comment's id from the adapter.
        assertTrue(link, "/zm/#task/tab/$zuid/$entityId/3/" in link && link.endsWith("/" + list.commentsAdapter.snapshot().items[0].id))
    }

    @Test
    fun privateMarkerOpensTheCommentsPrivateReplies() {
        val detail = openTask("Trim the hedge")
        // The add response is a JSON array whose element at index 1 holds the new comment's cid.
        val cid = org.json.JSONArray(postComment("Hedge by Friday")).getJSONObject(1).getString("cid")
        postComment("Only the front")
        // Adds a reply under that comment, private to the colleague; its text is already
        // form-encoded.
        postAsUser(token, "/zm/TaskCommentAPI.do?mode=add&groupId=$zuid&entityId=$entityId&comments=Ask+Ann&parentId=$cid&privateZuid=$colleague")
        val list = openComments(detail, "Hedge by Friday", "Only the front")
        val rows = list.binding.recyclerView
        val row = { text: String -> (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as app.comments.CommentViewHolder }.first { it.binding.subtitle.text.toString() == text } }
        // Only the comment with a private reply shows containerB, and tapping it must open
        // PrivateReplyfragment with that comment as its parent.
        assertTrue(!row("Only the front").binding.containerB.isShown)
        assertTrue(row("Hedge by Friday").binding.containerB.isShown)

        row("Hedge by Friday").binding.containerB.performClick()

        until { (shown() as? PrivateReplyfragment)?.view?.isShown == true }
        assertEquals("Hedge by Friday", (shown() as PrivateReplyfragment).parrentComment.text)
    }

    @Test
    fun likeOnACommentLikesAndUnlikesIt() {
        val detail = openTask("Water the plants")
        postComment("Ferns first")
        val list = openComments(detail, "Ferns first")
        val rows = list.binding.recyclerView
        val row = rows.getChildViewHolder(rows.getChildAt(0)) as app.comments.CommentViewHolder
        // Both lambdas re-read on each call: stored fetches the stored list anew, and shownIcon
        // finds the holder at position 0 again and returns the resource its panel drawable was
        // created from.
        val stored = { postAsUser(token, "/zm/TaskCommentAPI.do?mode=list&groupId=$zuid&entityId=$entityId&count=20") }
        val shownIcon = {
            val panel = (rows.findViewHolderForAdapterPosition(0) as app.comments.CommentViewHolder).binding.panel
            assertTrue(panel.isShown)
            shadowOf(panel.drawable).createdFromResId
        }

        // A first tap likes the comment (liked true, one like) and a second unlikes it (liked
        // false, zero likes), with the icon switching between the selected and unselected
        // drawables.
        row.binding.panel.performClick()
        until { "\"liked\":true" in stored() }
        assertTrue(stored(), "\"liked\":true" in stored() && "\"likes\":1" in stored())
        assertTrue(list.commentsAdapter.snapshot().items[0].liked)
        assertEquals(R.drawable.icon_comment_like_selected, shownIcon())

        row.binding.panel.performClick()
        until { "\"liked\":false" in stored() }
        assertTrue(stored(), "\"liked\":false" in stored() && "\"likes\":0" in stored())
        assertEquals(R.drawable.icon_comment_like_un_selected, shownIcon())
    }
}
