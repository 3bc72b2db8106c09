package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** Assigning a task to a colleague from its detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailAssignTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by openTask, inside the home sign-in block and from the navigation arguments, and read
     * by stored(). Calling stored() before openTask throws, because both are still uninitialised.
     */
    private lateinit var token: String
    private lateinit var entityId: String

    /** A colleague signs in once; the owner runs admin (with the token) and seeds a task due today (assigned to the colleague, the owner, both or no one), opens the home list, taps the task's row and waits for its detail screen. */
    private fun openTask(title: String, colleague: String, assignedToColleague: Boolean = false, andOwner: Boolean = false, unassigned: Boolean = false, admin: (String) -> Unit = {}): Triple<MainActivity, TaskDetailScreen, String> {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        signIn(AuthManager.authSDK, background, colleague)
        background.shutdown()
        // Read before signedInHome runs, while the colleague is still the current user. Inside
        // that block the current user is the owner.
        val colleagueZuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val main = signedInHome {
            token = it
            admin(it)
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            // The assignee argument is a comma-separated list of user ids: the colleague alone;
            // colleague then owner when andOwner is set, shaped like C,O; empty when unassigned;
            // and the owner otherwise. assignedToColleague takes precedence over unassigned.
            seedTask(it, zuid, title, SimpleDateFormat("MM/dd/yyyy").format(Date()), if (assignedToColleague) colleagueZuid + (if (andOwner) ",$zuid" else "") else if (unassigned) "" else zuid)
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = shownText(sections, title)!!
        // Climbs from the matched text to the item whose parent is an inner RecyclerView, skipping
        // the outer sections list, so the whole task row is clicked rather than its text.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        // Re-reads the nav host's current destination on every call, since it changes after the
        // tap.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        // Waits until the detail screen is attached, visible and showing this title, so later
        // binding reads see the loaded task.
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return Triple(main, shown() as TaskDetailScreen, colleagueZuid)
    }

    private fun stored() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId")

    /** In the assignee sheet that opens, picks the colleague with this address and saves; waits until the stored task has them. */
    private fun pickInSheet(main: MainActivity, email: String, colleague: String) {
        // A lambda, so each poll looks the sheet up again; it returns null until the sheet has
        // been added.
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<MultipleAssigneeBottomSheet>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains(email) } == true }
        var row: View = shownText(sheet()!!.requireView(), email)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // Saves the selection. The wait that follows holds until the backend text contains the
        // colleague's id, so callers can read stored() straight away.
        sheet()!!.binding.doneTxt.performClick()
        until { stored().contains(colleague) }
    }

    @Test
    fun assigningAColleagueSavesAndShowsThem() {
        val (main, detail, colleague) = openTask("Order the chairs", "ann.colleague@example.com", unassigned = true)
        // Waits for the assignee field to be visible and laid out with a height before clicking
        // it.
        until { detail.binding!!.assigneeView.isShown && detail.binding!!.assigneeView.height > 0 }
        assertTrue(detail.binding!!.assigneeView.isShown && detail.binding!!.assigneeView.height > 0)
        detail.binding!!.assigneeView.performClick()
        pickInSheet(main, "ann.colleague@example.com", colleague)

        // The brackets confine the match to the assigneeIds array, and the word boundaries stop a
        // longer id from matching. With an array [15,250], id 250 matches but id 25 does not.
        assertTrue(Regex("\"assigneeIds\":\\[[^]]*\\b$colleague\\b").containsMatchIn(stored()))
        // The list shows the part of the colleague's address before the @.
        until { shownTexts(detail.binding!!.assigneeList).contains("ann.colleague") }
        assertTrue(shownTexts(detail.binding!!.assigneeList).contains("ann.colleague"))
    }

    @Test
    fun aTaskAssignedToAColleagueShowsThemOnOpening() {
        val (_, detail, _) = openTask("Collect the keys", "bob.colleague@example.com", assignedToColleague = true)
        until { shownTexts(detail.requireView()).contains("bob.colleague") }

        // The colleague's name must appear both in the single-assignee text and in the screen's
        // assignees list.
        assertEquals("bob.colleague", detail.binding!!.assigneeText.text.toString())
        assertTrue(detail.assignees.any { it.name == "bob.colleague" })
    }

    @Test
    fun aTaskWithTwoAssigneesListsBothOnOpening() {
        val (_, detail, _) = openTask("Carry the boxes", "cat.colleague@example.com", assignedToColleague = true, andOwner = true)
        // With two assignees, both names show in the detail's list; the owner's entry reads owner.
        until { shownTexts(detail.binding!!.recyclerView).containsAll(listOf("cat.colleague", "owner")) }

        assertTrue(shownTexts(detail.binding!!.recyclerView).containsAll(listOf("cat.colleague", "owner")))
    }

    /** The organisation's admin allows one assignee a task: the assignee opens the single-assignee sheet, whose pick is saved. */
    @Test
    fun withOneAssigneeAllowedThePickedMemberIsSaved() {
        // Starts empty and is filled by openTask's admin block before the task is seeded.
        var zoid = ""
        // The admin block reads the organisation id from the user-type response and turns off
        // multiple assignees for it. This happens before seeding, so the assignee field opens the
        // single-assignee sheet.
        val (main, detail, _) = openTask("Sort the mail", "dan.colleague@example.com", unassigned = true) { token ->
            zoid = Regex("\"zoid\":\"(\\d+)\"").find(postAsUser(token, "/zm/taskGetAPI.do?action=getTaskUserType"))!!.groupValues[1]
            BackendStub.setMultipleAssignee(zoid, false)
        }
        try {
            val owner = AuthManager.getCurrentUser()!!.zuid.toString()
            detail.binding!!.assigneeView.performClick()
            val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<CreationAssigneeBottomSheet>().firstOrNull() }
            // Waits for the contacts list to show exactly one row, which is then tapped; the
            // backend is expected to store the owner.
            until { sheet()?.binding?.contactsList?.let { it.isShown && it.childCount == 1 } == true }
            sheet()!!.binding!!.contactsList.getChildAt(0).performClick()
            // The array must hold the owner's id and nothing else.
            until { Regex("\"assigneeIds\":\\[$owner]").containsMatchIn(stored()) }

            assertTrue(BackendStub.received().any { "changeAssignee" in it && "assignee=$owner" in it })
            assertTrue(Regex("\"assigneeIds\":\\[$owner]").containsMatchIn(stored()))
        } finally {
            BackendStub.setMultipleAssignee(zoid, true)
        }
    }

    @Test
    fun tappingTheShownAssigneeAssignsAColleague() {
        // With no assignee flags set, the task is assigned to the owner.
        val (main, detail, colleague) = openTask("Sweep the porch", "abe.colleague@example.com")
        until { shownTexts(detail.binding!!.recyclerView).contains("owner") }
        var row: View = shownText(detail.binding!!.recyclerView, "owner")!!
        // Here the climb stops only at the item whose parent is the detail's own assignee list.
        while (row.parent !== detail.binding!!.recyclerView) row = row.parent as View
        row.performClick()
        // Tapping the shown assignee opens the same multiple-assignee sheet as the assignee field
        // does.
        pickInSheet(main, "abe.colleague@example.com", colleague)

        assertTrue(Regex("\"assigneeIds\":\\[[^]]*\\b$colleague\\b").containsMatchIn(stored()))
    }
}
