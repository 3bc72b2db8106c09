package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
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
import standin.BackendStub
import standin.FcmStandIn

/** Editing a task's title, description, status and priority on its detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailEditTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by openTask and read by stored(); calling stored() first throws, because both are still
     * uninitialised.
     */
    private lateinit var token: String
    private lateinit var entityId: String

    /** Seeds a task due today, opens the home list, taps its row and waits for its detail screen. */
    private fun openTask(title: String): Pair<MainActivity, TaskDetailScreen> {
        val main = signedInHome {
            token = it
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Climbs to the item whose parent is an inner RecyclerView rather than the outer sections
        // list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        // Re-reads the nav host's current destination on every call, since it changes after the
        // tap.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        // The task id comes from the navigation arguments, which is how stored() finds the task.
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return main to shown() as TaskDetailScreen
    }

    /** Taps the row showing text in the sheet's list, once the list shows it. */
    private fun pick(sheet: () -> androidx.fragment.app.Fragment?, text: String) {
        // The sheet lambda is polled, so it may return null until the sheet has been added.
        until { sheet()?.view?.let { shownTexts(it).contains(text) } == true }
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sheet()!!.requireView(), text)!!
        // Climbs to the item whose parent is the sheet's list, so the whole row is clicked.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    private fun stored() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId")

    @Test
    fun editingTheTitleSavesIt() {
        val (_, detail) = openTask("Water the plants")
        val title = detail.binding!!.titleInput
        title.setText("Water the garden plants")
        title.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // This wait accepts the new title anywhere in the response; the assertion below then ties
        // it to the title key.
        until { stored().contains("\"Water the garden plants\"") }

        assertTrue(stored().contains("\"title\":\"Water the garden plants\""))
        // The title is expected to be the first text the screen shows.
        assertEquals("Water the garden plants", shownTexts(detail.requireView()).first())
    }

    @Test
    fun editingTheDescriptionSavesIt() {
        val (_, detail) = openTask("Renew the passport")
        val description = detail.binding!!.descriptionInput
        description.setText("Bring two photos")
        description.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The description is stored under the summary key.
        until { stored().contains("\"summary\":\"Bring two photos\"") }

        assertTrue(stored().contains("\"summary\":\"Bring two photos\""))
        assertTrue(shownTexts(detail.requireView()).contains("Bring two photos"))
    }

    @Test
    fun changingTheStatusSavesIt() {
        val (main, detail) = openTask("Service the bike")
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // Adds a custom status named Waiting to the owner's group, using the owner's id as the
        // group id and a percent-encoded colour. The status sheet opened next is expected to list
        // it.
        postAsUser(token, "/zm/taskActionAPI.do?taction=addCustomStatus&groupId=$zuid&statusName=Waiting&statusColour=%23FFAA00")
        detail.binding!!.statusText.performClick()
        // Sheets opened from the detail screen are children of the nav host's child fragment
        // manager.
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        pick({ host.fragments.filterIsInstance<StatusBottomSheetFragment>().firstOrNull() }, "Waiting")
        until { stored().contains("\"statusStr\":\"Waiting\"") }

        assertTrue(stored().contains("\"statusStr\":\"Waiting\""))
        assertEquals("Waiting", detail.binding!!.statusText.text.toString())
    }

    @Test
    fun changingThePrioritySavesIt() {
        val (main, detail) = openTask("Book the dentist")
        detail.binding!!.priorityText.performClick()
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        pick({ host.fragments.filterIsInstance<PriorityBottomSheetFragment>().firstOrNull() }, "High")
        // The test expects the High option to be stored as the string 2.
        until { stored().contains("\"priority\":\"2\"") }

        assertTrue(stored().contains("\"priority\":\"2\""))
        assertEquals("High", detail.binding!!.priorityText.text.toString())
    }
}
