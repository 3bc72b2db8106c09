/*
 * Checks the task detail's more sheet under Robolectric: its timeline lists a closed task's
 * activity, its link is copied and shared, and its comments and invites switches save at the
 * backend. openMore creates a task through the task action API, keeps the TASKID from the reply,
 * closes the task when asked, opens its detail from the home list and then calls openSheet.
 * openSheet taps the toolbar's more item and returns a lambda that digs the current screen out of
 * the sheet's own navigation host, so callers see it change when the sheet navigates, as the
 * timeline test needs.
 */
package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** The detail's more sheet shows the task's timeline, copies and shares its link, and turns comments and invites off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailMoreMenuTest {

    /**
     * One backend for the class, started before the first test and stopped after the last, so each
     * test seeds its own task with its own title.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private lateinit var token: String
    private lateinit var taskId: String

    /** Seeds a task due today (closing it first when asked), opens it from the home list and opens its more sheet. */
    private fun openMore(title: String, close: Boolean = false): Pair<MainActivity, () -> androidx.fragment.app.Fragment?> {
        val main = signedInHome { token ->
            this.token = token
            val zuid = AuthManager.getCurrentUser()!!.zuid
            // The regex takes the digits of the first "TASKID" in the creation reply; if none is
            // there the !! throws and the test fails before any screen opens. The date is
            // formatted MM/dd/yyyy and URL-encoded because its slashes sit inside a query string.
            taskId = Regex("\"TASKID\":\"(\\d+)\"").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=" +
                URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8")))!!.groupValues[1]
            // The status change is posted right after creation, within the same seeding block, and
            // only for the timeline test.
            if (close) postAsUser(token, "/zm/taskActionAPI.do?taction=changeStatus&groupId=$zuid&entityId=$taskId&status=3")
        }
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        until { title in shownTexts(sections) }
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Climbs from the matched text to the row held by an inner RecyclerView; a child of
        // sections itself would be a whole section rather than the task.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val detail = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as? TaskDetailScreen }
        until { detail()?.view?.isShown == true && title in shownTexts(detail()!!.requireView()) }
        return main to openSheet(main)
    }

    private fun openSheet(main: MainActivity): () -> androidx.fragment.app.Fragment? {
        shadowOf(main).clickMenuItem(R.id.more)
        // The chain runs from the activity's nav host through the BottomSheetContainerFragment to
        // the NavHostFragment in its container and takes that host's primary screen; it yields
        // null while no container is attached, but the cast throws if the container holds
        // something other than a NavHostFragment.
        val shown = {
            main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<BottomSheetContainerFragment>().firstOrNull()
                ?.childFragmentManager?.findFragmentById(R.id.container)?.let { it as NavHostFragment }?.childFragmentManager?.primaryNavigationFragment
        }
        until { (shown() as? TaskDetailMoreBottomSheet)?.view?.isShown == true }
        return shown
    }

    /**
     * Reads the task back from the backend as raw text; the tests match exact JSON fragments in
     * it, so any change in spacing or quoting of those pairs would break the checks.
     */
    private fun storedTask() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$taskId")

    @Test
    fun timelineListsTheTaskActivity() {
        val (_, shown) = openMore("Sort the receipts", close = true)
        (shown() as TaskDetailMoreBottomSheet).binding.parenttext.performClick()
        // Tapping parenttext moves the sheet's host to TaskTimeline, which the same lambda then
        // returns.
        until { (shown() as? TaskTimeline)?.view?.let { view -> shownTexts(view).any { "Closed" in it } } == true }

        assertTrue(shownTexts((shown() as TaskTimeline).requireView()).any { "Closed" in it })
    }

    @Test
    fun permalinkIsCopiedAndShared() {
        val (main, shown) = openMore("Plan the picnic")
        val sheet = shown() as TaskDetailMoreBottomSheet
        sheet.binding.nothingselected.performClick()
        // Tapping nothingselected puts the link on the clipboard; only its ending is checked, with
        // the user's zuid and the task id in the path.
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.endsWith("/zm/#task/tab/${AuthManager.getCurrentUser()!!.zuid}/$taskId/3/viewSelfData"))

        sheet.binding.time.performClick()
        // nextStartedActivity hands back the intent the time tap started; it must be a chooser
        // wrapping an ACTION_SEND that carries the same text as the clipboard.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(clip, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun commentsSwitchTurnsCommentsOff() {
        val (main, shown) = openMore("Fix the gate")
        val sheet = shown() as TaskDetailMoreBottomSheet
        // The switch starts unchecked for a new task, and checking it must store allowComments
        // false.
        assertTrue(!sheet.binding.fithestask.isChecked)
        sheet.binding.fithestask.performClick()
        until { storedTask().contains("\"allowComments\":false") }
        main.onBackPressedDispatcher.onBackPressed()
        // Waits for the sheet container to leave before reopening, so the second sheet is a new
        // instance and not the one already on screen.
        until { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.none { it is BottomSheetContainerFragment } }

        assertTrue(storedTask().contains("\"allowComments\":false"))
        // Reopening shows that the checked state survives closing the sheet.
        assertTrue((openSheet(main)() as TaskDetailMoreBottomSheet).binding.fithestask.isChecked)
    }

    @Test
    fun invitesSwitchLocksInvites() {
        val (_, shown) = openMore("Book the hall")
        val sheet = shown() as TaskDetailMoreBottomSheet
        // Here checked goes with locked invites: the tap must store lockInvites true and leave the
        // switch checked.
        assertTrue(!sheet.binding.leave.isChecked)
        sheet.binding.leave.performClick()
        until { storedTask().contains("\"lockInvites\":true") }

        assertTrue(storedTask().contains("\"lockInvites\":true"))
        assertTrue(sheet.binding.leave.isChecked)
    }
}
