package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** The people invited to a task, seen from its detail screen, and a request for access to a task one cannot see. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailInvitesTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by openTask, which every test here that reads entityId calls first.
     */
    private lateinit var token: String
    private lateinit var entityId: String

    /** Signs email in at the accounts stand-in on a background thread, as the sign-in screen does; returns its token. */
    private fun signInAs(email: String): String {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // Shuts the executor down once signIn has returned, and hands back the token signIn gave.
        return signIn(AuthManager.authSDK, background, email).also { background.shutdown() }
    }

    /** Hands the program the task's link, as a tapped link does; returns the shown screen's reader. */
    private fun openByLink(main: MainActivity, owner: String, task: String): () -> androidx.fragment.app.Fragment? {
        // onNewIntent is protected on the activity, so it is called through reflection, with a
        // view intent whose path carries the owner and task ids.
        ReflectionHelpers.callInstanceMethod<Unit>(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://tasks.taskvendor.com.example/zm/#task/$owner/$task/0/view/"))))
        // Nullable and read afresh on each call, since the destination may not be shown yet.
        return { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
    }

    /** A colleague signs in once; the owner seeds a task due today, opens the home list, taps the task's row and waits for its detail screen. */
    private fun openTask(title: String, colleague: String): Triple<MainActivity, TaskDetailScreen, String> {
        signInAs(colleague)
        // Read while the colleague is still the current user, before signedInHome signs the owner
        // in.
        val colleagueZuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val main = signedInHome {
            token = it
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = shownText(sections, title)!!
        // Climbs to the item whose parent is an inner RecyclerView rather than the outer sections
        // list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        // The task id comes from the navigation arguments and is used by the invite request.
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return Triple(main, shown() as TaskDetailScreen, colleagueZuid)
    }

    @Test
    fun theInviteCountOpensTheTasksInvitees() {
        val (main, detail, colleague) = openTask("Plan the offsite", "bob.invitee@example.com")
        // Invites the colleague after the screen is open, using the owner's token and the
        // colleague's id.
        postAsUser(token, "/zm/TaskPostAPI.do?mode=invite&actionType=addInvitee&entityId=$entityId&fZuid=$colleague")
        detail.binding!!.inviteCountText.performClick()
        // The invite list sits three fragments deep: a container sheet, its NavHostFragment, then
        // the list fragment. Any of these steps may be missing while the sheet is opening, hence
        // the null-safe chain.
        val sheet = {
            main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<InvitesBottomSheetContainerFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<androidx.navigation.fragment.NavHostFragment>()?.firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<InvitesBottomSheetFragment>()?.firstOrNull()
        }
        until { sheet()?.view?.let { shownTexts(it).contains("bob.invitee") } == true }

        assertTrue(shownTexts(sheet()!!.requireView()).contains("bob.invitee"))
        // The invites must be exactly the colleague, matched by id.
        assertEquals(listOf(colleague), sheet()!!.invites.map { (it as com.zoho.mail.task.features.taskdetail.data.InvitesModel).id })
    }

    @Test
    fun aTaskWithoutAccessRequestsIt() {
        val ownerToken = signInAs("carol.planner@example.com")
        // Read right after signInAs, so this is the owner's id.
        val owner = AuthManager.getCurrentUser()!!.zuid.toString()
        // The owner creates a task assigned to themselves directly on the backend, and its id is
        // read from the TASKID field of the response.
        val task = Regex("\"TASKID\":\"(\\d+)\"").find(postAsUser(ownerToken, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$owner&assigneeIds=$owner&title=Budget"))!!.groupValues[1]
        val main = signedInHome { token = it }
        // signedInHome has signed a different user in, and that user makes the access request.
        val requester = AuthManager.getCurrentUser()!!.zuid.toString()
        val shown = openByLink(main, owner, task)
        // Waits for the detail screen's action button, which the test expects to offer an access
        // request for a task the user cannot see.
        until { (shown() as? TaskDetailScreen)?.binding?.sectionBinding?.actionButton?.isShown == true }
        val button = (shown() as TaskDetailScreen).binding!!.sectionBinding.actionButton as Button
        assertEquals("Request Access", button.text.toString())
        button.performClick()
        // The owner accepts the request. The call is polled until its response begins with [1, and
        // the last response is kept for the assertion below.
        val accept = { postAsUser(ownerToken, "/zm/PostAPI.do?mode=accessRequest&actionType=accept&entityType=3&groupId=$owner&entityId=$task&requesterId=$requester") }
        var accepted = ""
        until { accept().also { accepted = it }.startsWith("[1") }

        assertEquals("Access Requested", button.text.toString())
        // The final accept response must be exactly [1,true].
        assertEquals("[1,true]", accepted)
    }

    @Test
    fun anInviteeSeesTheDescriptionOfATaskThatTheyCannotEdit() {
        val ownerToken = signInAs("dana.owner@example.com")
        val owner = AuthManager.getCurrentUser()!!.zuid.toString()
        // The summary is percent-encoded in the query, with %20 for each space, and is expected to
        // show as Bring the slides.
        val task = Regex("\"TASKID\":\"(\\d+)\"").find(postAsUser(ownerToken,
            "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$owner&assigneeIds=$owner&title=Review&summary=Bring%20the%20slides"))!!.groupValues[1]
        val main = signedInHome { token = it }
        // The owner invites the user that signedInHome signed in, so that user can open the task
        // by its link.
        postAsUser(ownerToken, "/zm/TaskPostAPI.do?mode=invite&actionType=addInvitee&entityId=$task&fZuid=${AuthManager.getCurrentUser()!!.zuid}")
        val shown = openByLink(main, owner, task)
        // Waits until the linked task's detail screen shows the description.
        until { (shown() as? TaskDetailScreen)?.view?.let { shownTexts(it).contains("Bring the slides") } == true }

        val detail = shown() as TaskDetailScreen
        // The invitee can read the description but cannot edit it.
        assertFalse(detail.binding!!.descriptionInput.isEnabled)
        assertTrue(shownTexts(detail.requireView()).contains("Bring the slides"))
    }
}
