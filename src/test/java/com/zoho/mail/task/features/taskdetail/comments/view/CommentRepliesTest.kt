/*
 * Tests reply features of task comments under Robolectric against BackendStub. One test opens the
 * answered comment from a reply's label. Others show and add private replies under a colleague's
 * comment, keep a private reply's typed draft across sheets, and delete one private reply.
 * openTask signs the owner in, seeds a task assigned to the owner and optionally a colleague,
 * opens it, and records token, zuid and entityId. postComment then adds comments on the backend
 * directly with those values. Comments are posted before openComments, which waits until the given
 * texts are shown.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import account.flows.AuthManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import app.network.client.signIn
import com.zoho.accounts.zohoaccounts.IAMConfig
import java.util.concurrent.Executors
import org.json.JSONArray
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** A reply row's label opens the replied comment; replying privately from a comment's private replies, and the reply sheet's typed draft (the list's rows offer no reply). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class CommentRepliesTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private lateinit var token: String
    private lateinit var zuid: String
    private lateinit var entityId: String
    private lateinit var main: MainActivity

    /** The owner seeds a task, opens it from the home list and waits for its detail. */
    private fun openTask(title: String, colleague: String = ""): TaskDetailScreen {
        main = signedInHome {
            token = it
            zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            // Assignees are joined with commas, and an empty colleague is filtered out, so the
            // default gives only the owner's zuid.
            seedTask(it, zuid, title, SimpleDateFormat("MM/dd/yyyy").format(Date()), listOf(zuid, colleague).filter { it.isNotEmpty() }.joinToString(","))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // The loop climbs to the task row, the first ancestor whose parent is a RecyclerView other
        // than the sections list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        // The wait also needs the title in the detail view, so the detail shows this task before
        // entityId is read.
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return shown() as TaskDetailScreen
    }

    /**
     * Returns the screen now on the nav host, and the !! fails the test when none is shown.
     */
    private fun shown() = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * as_ chooses whose token posts. The text is URL-encoded as UTF-8, while extra is appended as
     * is, so it must begin with & and already be encoded, for example &replyTo=<cid>.
     */
    private fun postComment(text: String, extra: String = "", as_: String = token) =
        postAsUser(as_, "/zm/TaskCommentAPI.do?mode=add&groupId=$zuid&entityId=$entityId&comments=" + URLEncoder.encode(text, "UTF-8") + extra)

    private fun openComments(detail: TaskDetailScreen, vararg texts: String): CommentsListFragment {
        detail.binding!!.commentIcon.performClick()
        // The list is returned only once every given text is shown in it.
        until { (shown() as? CommentsListFragment)?.view?.let { v -> texts.all { it in shownTexts(v) } } == true }
        return shown() as CommentsListFragment
    }

    /**
     * The reply sheet is found among the child fragments, not as the primary one, and the result
     * is null when no sheet is open.
     */
    private fun sheet() = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<AddReplyBottomSheet>().firstOrNull()

    /** The colleague Ann signs in at the accounts stand-in; gives her token and zuid. */
    private fun ann(): Pair<String, String> {
        // The accounts base URL is set before signIn. The zuid read afterwards is the colleague's,
        // since they are the current user right after signIn. Their executor is shut down at once
        // because only this sign-in uses it.
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        val annToken = signIn(AuthManager.authSDK, background, "ann.colleague@example.com")
        background.shutdown()
        return annToken to AuthManager.getCurrentUser()!!.zuid.toString()
    }

    @Test
    fun replyRowsLabelOpensTheRepliedComment() {
        val detail = openTask("Stain the deck")
        // The add response is a JSON array whose second element holds the new comment's cid. The
        // third post answers that comment through replyTo.
        val cid = JSONArray(postComment("Which stain?")).getJSONObject(1).getString("cid")
        postComment("Deck is dry")
        postComment("Walnut", "&replyTo=$cid")
        val list = openComments(detail, "Which stain?", "Walnut")
        val items = list.commentsAdapter.snapshot().items
        assertEquals(cid, items.first { it.text == "Walnut" }.replyTo)
        // In the adapter's order, the reply must come after the comment it answers.
        assertTrue(items.indexOfFirst { it.text == "Walnut" } > items.indexOfFirst { it.id == cid })
        val rows = list.binding.recyclerView
        val row = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as app.comments.CommentViewHolder }
            .first { it.binding.subtitle.text.toString() == "Walnut" }

        // Tapping the reply row's label brings up a RepliedComment fragment, which is looked for
        // among the child fragments.
        row.binding.label.performClick()

        val replied = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<RepliedComment>().firstOrNull() }
        until { replied()?.view?.isShown == true }
        assertEquals("Which stain?", replied()!!.itemBinding!!.commentText.text.toString())
    }

    @Test
    fun privateReplyJoinsTheCommentsPrivateReplies() {
        val (annToken, annZuid) = ann()
        // The colleague is passed in as an assignee, and their comment is posted with their own
        // token.
        val detail = openTask("Rake the leaves", annZuid)
        val annComment = JSONArray(postComment("Bags or bins?", as_ = annToken)).getJSONObject(1).getString("cid")
        // A private reply is a comment whose parentId is the parent's cid and whose privateZuid is
        // the colleague's zuid. It is posted here as the owner.
        postComment("Bags", "&parentId=$annComment&privateZuid=$annZuid")
        val list = openComments(detail, "Bags or bins?")
        val rows = list.binding.recyclerView
        val row = rows.getChildViewHolder(rows.getChildAt(0)) as app.comments.CommentViewHolder
        // Row 0 is the colleague's comment, and its containerB must be shown, because containerB
        // is what opens the private replies.
        assertTrue(row.binding.containerB.isShown)

        row.binding.containerB.performClick()
        until { (shown() as? PrivateReplyfragment)?.view?.isShown == true }
        val replies = shown() as PrivateReplyfragment
        until { replies.binding.replyList.isShown && "Bags" in shownTexts(replies.binding.replyList) }
        assertTrue(shownTexts(replies.requireView()).toString(), "Bags" in shownTexts(replies.binding.replyList))
        assertTrue(replies.binding.addReply.isShown)
        replies.binding.addReply.performClick()
        until { sheet()?.view?.isShown == true }
        // fromState on the sheet must say it was opened to add a private reply.
        assertEquals("from_state_add_private_reply", sheet()!!.fromState)
        sheet()!!.requireView().findViewById<EditText>(R.id.input_edit_text)!!.setText("Twenty bags")
        sheet()!!.requireView().findViewById<View>(R.id.send_button)!!.performClick()

        val stored = { postAsUser(token, "/zm/TaskCommentAPI.do?mode=list&groupId=$zuid&entityId=$entityId&count=20") }
        until { "Twenty bags" in stored() }
        val sent = BackendStub.received().last { "mode=add" in it }
        // The reply sent from the sheet must carry parentId and privateZuid and must not carry
        // replyTo.
        assertTrue(sent, "parentId=$annComment" in sent && "privateZuid=$annZuid" in sent && "replyTo" !in sent)
        val listed = JSONArray(stored()).getJSONObject(1)
        // order must list only the parent's cid, so the private replies did not become separate
        // top-level entries.
        assertEquals(annComment, listed.getJSONArray("order").join(",").replace("\"", ""))
        // Private replies are stored under comments, then the parent's cid, then private, then the
        // colleague's zuid, in posting order: first the seeded Bags, then Twenty bags from the
        // sheet.
        val privateReplies = listed.getJSONObject("comments").getJSONObject(annComment).getJSONObject("private").getJSONArray(annZuid)
        assertEquals(listOf("Bags", "Twenty bags"), (0 until privateReplies.length()).map { privateReplies.getJSONObject(it).getString("text") })
    }

    @Test
    fun privateReplyDraftComesBackWhenTheSheetReopens() {
        val (annToken, annZuid) = ann()
        val detail = openTask("Sand the door", annZuid)
        val annComment = JSONArray(postComment("Grit 120?", as_ = annToken)).getJSONObject(1).getString("cid")
        postComment("Maybe", "&parentId=$annComment&privateZuid=$annZuid")
        val list = openComments(detail, "Grit 120?")
        (list.binding.recyclerView.let { it.getChildViewHolder(it.getChildAt(0)) } as app.comments.CommentViewHolder).binding.containerB.performClick()
        until { (shown() as? PrivateReplyfragment)?.view?.isShown == true }
        val replies = shown() as PrivateReplyfragment
        // Each opening waits for no sheet, taps addReply, then waits for an instance that is not
        // old, so the second sheet is a new one.
        val openReply = { old: AddReplyBottomSheet? ->
            until { sheet() == null }
            replies.binding.addReply.performClick()
            until { sheet()?.let { it !== old && it.view?.isShown == true } == true }
            sheet()!!
        }
        val first = openReply(null)
        first.binding!!.inputEditText.setText("Grit 80 first")
        // Dismissing without sending is what leaves the typed text behind as a draft.
        first.dismiss()

        val second = openReply(first)

        // The draft may be filled in after the sheet is shown, so the test waits for it before the
        // assertions.
        until { second.binding!!.inputEditText.text.toString() == "Grit 80 first" }
        assertEquals("Grit 80 first", second.binding!!.inputEditText.text.toString())
        assertEquals("from_state_add_private_reply", second.fromState)
    }

    @Test
    fun deletedPrivateReplyLeavesThePrivateReplies() {
        val (annToken, annZuid) = ann()
        val detail = openTask("Prune the roses", annZuid)
        val annComment = JSONArray(postComment("Thorny ones first?", as_ = annToken)).getJSONObject(1).getString("cid")
        postComment("Gloves on", "&parentId=$annComment&privateZuid=$annZuid")
        postComment("Shears ready", "&parentId=$annComment&privateZuid=$annZuid")
        val list = openComments(detail, "Thorny ones first?")
        (list.binding.recyclerView.let { it.getChildViewHolder(it.getChildAt(0)) } as app.comments.CommentViewHolder).binding.containerB.performClick()
        until { (shown() as? PrivateReplyfragment)?.view?.isShown == true }
        val replies = shown() as PrivateReplyfragment
        until { replies.binding.replyList.isShown && "Gloves on" in shownTexts(replies.binding.replyList) }
        val rows = replies.binding.replyList
        // Rows of the private reply list are ReplyHolders, and the one showing Gloves on is picked
        // by its text.
        val row = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as app.comments.ReplyHolder }
            .first { "Gloves on" in shownTexts(it.itemView) }

        // detail opens a popup menu. Its item listener is called directly with the delete item,
        // and the confirm dialog's tvOk is then clicked.
        row.binding.detail.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.delete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk)!!.performClick()

        val stored = { postAsUser(token, "/zm/TaskCommentAPI.do?mode=list&groupId=$zuid&entityId=$entityId&count=20") }
        // The stored list is polled until the deleted reply is gone. Idling then lets the reply
        // list redraw before its texts are read.
        until { "Gloves on" !in stored() }
        ShadowLooper.idleMainLooper()
        assertTrue("Gloves on" !in shownTexts(replies.binding.replyList) && "Shears ready" in shownTexts(replies.binding.replyList))
        assertTrue(BackendStub.received().any { "mode=del" in it })
        // The other private reply and the parent comment must still be stored after the delete.
        assertTrue(stored().let { "Shears ready" in it && "Thorny ones first?" in it })
    }
}
