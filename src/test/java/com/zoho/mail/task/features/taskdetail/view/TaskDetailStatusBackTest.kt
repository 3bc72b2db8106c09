package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.TaskListAdapter
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** A status changed on a task's detail shows on its home list row after going back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailStatusBackTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun aNewStatusShowsInTheListAfterGoingBack() {
        // Filled inside the signedInHome block and read only in the final assertion.
        lateinit var statusId: String
        val main = signedInHome {
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            // Takes the last run of digits in the reply as the status id, so a reply such as
            // {"code":200,"id":"5012"} gives 5012.
            statusId = Regex("\\d+").findAll(postAsUser(it, "/zm/taskActionAPI.do?taction=addCustomStatus&groupId=$zuid&statusName=Waiting&statusColour=%23FFAA00")).last().value
            seedTask(it, zuid, "Oil the hinges", SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains("Oil the hinges") } == true }
        // Climbs from the title's TextView until its parent is a RecyclerView other than the home
        // list itself, which gives the task's row inside a nested list. It is a lambda so it finds
        // the row again after going back.
        val row = { var view: View = shownText(homeList(main)!!, "Oil the hinges")!!; while (view.parent !is RecyclerView || view.parent === homeList(main)) view = view.parent as View; view }
        row().performClick()
        // The current screen under the navigation host; it is read again on each call because it
        // changes as the test navigates.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains("Oil the hinges") }
        (shown() as TaskDetailScreen).binding!!.statusText.performClick()
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<StatusBottomSheetFragment>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("Waiting") } == true }
        var pick: View = shownText(sheet()!!.requireView(), "Waiting")!!
        // Climbs to the direct child of the sheet's list so the click lands on the item view, not
        // the bare TextView.
        while (pick.parent !is RecyclerView) pick = pick.parent as View
        pick.performClick()
        // Waits for both the new text and the closed sheet, so the back press that follows is sent
        // with the sheet already gone.
        until { (shown() as? TaskDetailScreen)?.binding?.statusText?.text?.toString() == "Waiting" && sheet() == null }

        main.onBackPressedDispatcher.onBackPressed()
        until { homeList(main)?.let { shownTexts(it).contains("Oil the hinges") } == true }

        val rows = (row().parent as RecyclerView).adapter as TaskListAdapter
        // Checks the adapter's task data rather than the row's text; statusId is the string read
        // from the backend, so it is parsed to an Int before comparing.
        assertEquals(statusId.toInt(), rows.tasks.first { it.TITLE == "Oil the hinges" }.STATUS)
    }
}
