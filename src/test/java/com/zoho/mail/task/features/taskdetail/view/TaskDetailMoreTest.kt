package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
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
import org.robolectric.shadows.ShadowDialog
import standin.BackendStub
import standin.FcmStandIn

/** The task detail's more sheet (from the toolbar's more item) deletes, archives, copies, watches and moves the task. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailMoreTest {

    /**
     * One backend for the class, started before the first test and stopped after the last.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private lateinit var token: String
    private lateinit var taskId: String

    /** Seeds a task due today, opens it from the home list and opens its more sheet. */
    private fun openMore(title: String): Pair<MainActivity, TaskDetailMoreBottomSheet> {
        val main = signedInHome { token ->
            this.token = token
            val zuid = AuthManager.getCurrentUser()!!.zuid
            // Keeps the task id from the creation reply for storedTask(); a reply without TASKID
            // fails the !! here, before any screen opens.
            taskId = Regex("\"TASKID\":\"(\\d+)\"").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=" +
                URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8")))!!.groupValues[1]
        }
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        until { title in shownTexts(sections) }
        var row: View = textView(sections, title)!!
        // Climbs from the matched text to the row held by an inner RecyclerView, not a whole
        // section of sections.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val detail = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as? TaskDetailScreen }
        until { detail()?.view?.isShown == true && title in shownTexts(detail()!!.requireView()) }
        // Fires the toolbar's more item as if tapped; the sheet then opens inside a
        // BottomSheetContainerFragment, which the lambda below searches.
        shadowOf(main).clickMenuItem(R.id.more)
        val sheet = {
            main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<BottomSheetContainerFragment>().firstOrNull()
                ?.childFragmentManager?.findFragmentById(R.id.container)?.let { it as NavHostFragment }?.childFragmentManager?.primaryNavigationFragment as? TaskDetailMoreBottomSheet
        }
        until { sheet()?.view?.isShown == true }
        return main to sheet()!!
    }

    /**
     * Depth-first search for the first shown TextView whose text equals text exactly; a hidden
     * view ends its branch, since nothing under it is shown, and null comes back when nothing
     * matches. For example a row showing "Cancel the gym early" does not match "Cancel the gym".
     */
    private fun textView(view: View, text: String): View? = when {
        !view.isShown -> null
        view is android.widget.TextView -> view.takeIf { it.text.toString() == text }
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Taps tvConfirm on the newest dialog; the !! fails the test if that dialog has no such view.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm)!!.performClick()

    /**
     * Gives an empty list once the list view is gone, so a title missing from it proves little
     * alone; the delete test therefore also checks the destination.
     */
    private fun listed(main: MainActivity) = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)?.let { shownTexts(it) }.orEmpty()

    private fun storedTask() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$taskId")

    @Test
    fun deleteRemovesTheTask() {
        val (main, sheet) = openMore("Cancel the gym")
        sheet.binding.optionText.performClick()
        confirm()
        // Both the return to the task list and the vanished row are awaited, since either could
        // come first.
        until { main.navController.currentDestination?.id == R.id.taskListFragment && "Cancel the gym" !in listed(main) }

        assertEquals(R.id.taskListFragment, main.navController.currentDestination?.id)
        assertTrue("Cancel the gym" !in listed(main))
        // The backend answers ENTITY_NOT_FOUND for the deleted id, which shows the delete reached
        // the server and not only the list.
        assertTrue(storedTask().contains("ENTITY_NOT_FOUND"))
    }

    @Test
    fun archiveKeepsTheDetailOpen() {
        val (main, sheet) = openMore("Renew the passport")
        sheet.binding.subTaskTV.performClick()
        confirm()
        // Archiving closes the sheet's container but, unlike delete, leaves the detail open, as
        // the next assert checks.
        until { storedTask().contains("\"isArchived\":true") && main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.none { it is BottomSheetContainerFragment } }

        assertTrue(storedTask().contains("\"isArchived\":true"))
        assertEquals(R.id.taskDetailFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun watchSwitchWatchesTheTask() {
        val (_, sheet) = openMore("Water the ferns")
        // The fiveday switch starts checked and turns unchecked when tapped, while the stored task
        // turns to watching true, so checked here is the opposite of watching.
        assertTrue(sheet.binding.fiveday.isChecked)
        sheet.binding.fiveday.performClick()
        until { storedTask().contains("\"watching\":true") }

        assertTrue(storedTask().contains("\"watching\":true"))
        assertTrue(!sheet.binding.fiveday.isChecked)
    }
}
