/*
 * Checks comment attachments end to end against BackendStub. One test sends a file picked on the
 * add-comment sheet with the comment. Another keeps a mention and a file in a draft across closing
 * and reopening the sheet. A third opens a comment's files in AttachmentViewerFragment from the
 * attachment count. openComments signs in, seeds a task due today, opens it from the home list and
 * then its comments, and fills token, zuid and entityId for later backend calls. Results are read
 * three ways: from the list's view holders, from the requests BackendStub recorded, and from the
 * comment list fetched back with postAsUser.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import account.flows.AuthManager
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import attachments.AttachmentViewHolder
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.attachments.view.AddAttachmentsFragment
import com.zoho.mail.task.features.common.attachments.view.AttachmentViewerFragment
import com.zoho.mail.task.features.common.attachments.view.takeInSheet
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.network.client.signInAtStandIn
import standin.BackendStub
import standin.FcmStandIn

/** A file attached to a new comment from the add-comment sheet, kept with the mentions in the sheet's draft; a comment's attachment count opens its files in the viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class CommentAttachmentsTest {

    companion object {
        /** The owner has a mail account, which the app's attachment views ask for. */
        @BeforeClass @JvmStatic
        fun hosts() {
            startStandIns()
            // The mail account is added once for the whole class, after startStandIns, because
            // every test shares that backend.
            BackendStub.addMailAccount("owner@example.com")
        }

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private lateinit var token: String
    private lateinit var zuid: String
    private lateinit var entityId: String
    private lateinit var main: MainActivity

    /**
     * Screens are children of the activity's primary navigation fragment, so this manager holds
     * the current screen and any sheet shown over it.
     */
    private fun screens(): FragmentManager = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager

    /** Seeds a task due today, opens it from the home list and taps its comment icon. */
    private fun openComments(title: String, seed: () -> Unit = {}): CommentsListFragment {
        // token and zuid are saved inside the seed, where the signed-in user is first available.
        // The due date is today's date formatted as MM/dd/yyyy, for example 03/07/2025.
        main = signedInHome {
            token = it
            zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            seedTask(it, zuid, title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(homeList(main)!!, title)!!
        // homeList holds sections that each have their own RecyclerView of tasks. The loop climbs
        // from the title's view until its parent is a RecyclerView other than homeList, which is
        // the task row.
        while (row.parent !is RecyclerView || row.parent === homeList(main)) row = row.parent as View
        row.performClick()
        until { (screens().primaryNavigationFragment as? TaskDetailScreen)?.view?.isShown == true }
        // entityId comes from the back stack entry's arguments, and every later backend URL uses
        // it.
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        // seed runs once the task is open but before the comments list is opened, so comments it
        // posts already exist when the list is first shown.
        seed()
        (screens().primaryNavigationFragment as TaskDetailScreen).binding!!.commentIcon.performClick()
        until { (screens().primaryNavigationFragment as? CommentsListFragment)?.view?.isShown == true }
        return screens().primaryNavigationFragment as CommentsListFragment
    }

    /**
     * Only attached children are mapped, so rows off screen are left out, and every row is cast to
     * CommentViewHolder.
     */
    private fun rows(list: CommentsListFragment) = list.binding.recyclerView.let { rows ->
        (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as app.comments.CommentViewHolder }
    }

    /** The add-comment sheet's attach button, a file picked in the sheet it opens, which hands it back. */
    private fun attach(sheet: AddCommentBottomSheet, name: String, text: String) {
        // takeInSheet gives the picker sheet the file's name and bytes. The wait ends once no
        // AddAttachmentsFragment is left among the screens.
        sheet.binding!!.addAttachmentButton.performClick()
        takeInSheet(main, name, text.toByteArray())
        until { screens().fragments.none { it is AddAttachmentsFragment } }
    }

    @Test
    fun fileAttachedOnTheAddSheetIsSentWithTheComment() {
        val list = openComments("Plan the move")
        // assignTask is the control on this list that brings up AddCommentBottomSheet.
        list.binding.assignTask.performClick()
        // The sheet is looked up afresh on each call, not held, so a replaced instance is never
        // read.
        val sheet = { screens().fragments.filterIsInstance<AddCommentBottomSheet>().firstOrNull() }
        until { sheet()?.view?.isShown == true }

        attach(sheet()!!, "boxes.txt", "twelve boxes")
        sheet()!!.requireView().findViewById<EditText>(R.id.comment_input)!!.setText("Box list attached")
        sheet()!!.requireView().findViewById<View>(R.id.send_button)!!.performClick()

        // A row counts as sent only when it shows both the text and an attachment count of 1.
        until { rows(list).any { it.binding.subtitle.text.toString() == "Box list attached" && it.binding.attachmentCount.text.toString() == "1" } }
        // The add request must carry an attachstore parameter, the same parameter the third test
        // fills from an upload's sN value.
        assertTrue(BackendStub.received().any { "mode=add" in it && "attachstore=" in it })
        val stored = postAsUser(token, "/zm/TaskCommentAPI.do?mode=list&groupId=$zuid&entityId=$entityId&count=20")
        assertTrue(stored, "\"fn\":\"boxes.txt\"" in stored && "Box list attached" in stored)
        val count = rows(list).first().binding.attachmentCount
        assertTrue(count.isShown && count.text.toString() == "1")
    }

    @Test
    fun draftWithAMentionAndAFileComesBackWhole() {
        // The colleague signs in first only to learn their zuid, which the sent mentions parameter
        // must contain.
        signInAtStandIn("ann.colleague@example.com")
        val ann = AuthManager.getCurrentUser()!!.zuid.toString()
        val list = openComments("Pack the kitchen")
        val sheet = { screens().fragments.filterIsInstance<AddCommentBottomSheet>().firstOrNull() }
        // Each opening waits for the old sheet to be gone and then for a new instance that is not
        // the old one, so the draft is read from a fresh sheet.
        val openSheet = { old: AddCommentBottomSheet? ->
            until { sheet() == null }
            list.binding.assignTask.performClick()
            until { sheet()?.let { it !== old && it.view?.isShown == true } == true }
            sheet()!!
        }
        val first = openSheet(null)
        first.binding!!.commentInput.setText("Ask @ann")
        // Typing @ann must list exactly one match. Tapping it puts the colleague's name into the
        // input.
        until { first.binding!!.mentionsList.isShown && first.binding!!.mentionsList.childCount == 1 }
        first.binding!!.mentionsList.getChildAt(0).performClick()
        until { "ann.colleague" in first.binding!!.commentInput.text.toString() }
        attach(first, "plates.txt", "wrap the plates")
        // The trimmed text is kept to compare against what the reopened sheet shows.
        val drafted = first.binding!!.commentInput.text.toString().trim()
        first.dismiss()

        val second = openSheet(first)
        // Only the text is compared here. The file is checked later through the sent request and
        // the stored comment.
        until { second.binding!!.commentInput.text.toString() == drafted }
        second.binding!!.sendButton.performClick()

        until { rows(list).any { "ann.colleague" in it.binding.subtitle.text.toString() && it.binding.attachmentCount.text.toString() == "1" } }
        // last picks the most recent add request in the recorded list.
        val sent = BackendStub.received().last { "mode=add" in it }
        assertTrue(sent, "attachstore=" in sent && "mentions=$ann" in sent)
        val stored = postAsUser(token, "/zm/TaskCommentAPI.do?mode=list&groupId=$zuid&entityId=$entityId&count=20")
        assertTrue(stored, "\"fn\":\"plates.txt\"" in stored)
    }

    @Test
    fun attachmentCountOpensTheCommentsFilesInTheViewer() {
        val list = openComments("Book the van") {
            // The comment and its file are made on the backend directly. The multipart upload
            // answers with a JSON array whose second element holds sN, and that value is sent as
            // attachstore on the add call.
            val file = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("attach", "quote.txt", "van for Saturday".toByteArray().toRequestBody()).build()
            val upload = Request.Builder().url(BackendStub.baseUrl() + "/zm/taskAtt.do?entityType=3&method=uploadAttachmentTemp")
                .header("Authorization", "Zoho-oauthtoken $token").post(file).build()
            val store = JSONArray(OkHttpClient().newCall(upload).execute().body!!.string()).getJSONObject(1).getString("sN")
            postAsUser(token, "/zm/TaskCommentAPI.do?mode=add&groupId=$zuid&entityId=$entityId&attachstore=$store&comments=" + URLEncoder.encode("Van quote", "UTF-8"))
        }
        until { rows(list).any { it.binding.subtitle.text.toString() == "Van quote" } }

        // The task has only this one comment, so first() is its row.
        rows(list).first().binding.attachmentCount.performClick()

        val viewer = { screens().primaryNavigationFragment as? AttachmentViewerFragment }
        // Waiting until position 0 has a holder means the list has bound an item before itemCount
        // is read.
        until { viewer()?.view?.isShown == true && viewer()!!.binding.attachmentList.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, viewer()!!.adapter.itemCount)
        val file = viewer()!!.binding.attachmentList.findViewHolderForAdapterPosition(0) as AttachmentViewHolder
        assertEquals("quote.txt", file.binding.title.text.toString())
    }
}
