/*
 * Checks that picking an existing tag in the tags sheet of a task's detail screen is saved at the
 * backend and shown on the screen. The block given to signedInHome keeps the token, creates the
 * tag Errands and seeds a task due today. The test opens the task from the home list, reads its
 * entityId from the navigation arguments, opens the tag sheet, picks Errands and presses done. It
 * then polls the task's stored record until its label array holds just the new tag id, and finally
 * looks for Errands on the detail screen.
 */
package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** Adding an existing tag to a task on its detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailTagsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun addingATagSavesIt() {
        val title = "Return the library books"
        lateinit var token: String
        var tagId = ""
        val main: MainActivity = signedInHome {
            token = it
            // Captures the digits of the quoted tagId in the reply, so {"tagId":"77"} gives 77; a
            // reply with no match makes the !! throw.
            tagId = Regex("\"tagId\":\"(\\d+)\"").find(postAsUser(it, "/api/v1/tasks/tags?tagName=Errands"))!!.groupValues[1]
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Stops at the row inside a nested list: the first ancestor whose parent is a RecyclerView
        // other than the sections list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val sheets = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager }
        val shown = { sheets().primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        val detail = shown() as TaskDetailScreen
        // The id the detail screen was opened with, used later to fetch the task from the backend.
        val entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!

        // Clicking this view is what opens the TagsBottomSheet waited for below.
        detail.binding!!.checklistTitleText.performClick()
        val sheet = { sheets().fragments.filterIsInstance<TagsBottomSheet>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("Errands") } == true }
        var tag: View = com.zoho.mail.task.features.todolist.view.shownText(sheet()!!.requireView(), "Errands")!!
        while (tag.parent !is RecyclerView) tag = tag.parent as View
        tag.performClick()
        sheet()!!.binding!!.doneButton.performClick()
        // A lambda so each poll fetches the task again.
        val stored = { postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId") }
        // Requires exactly one label, the new tag, so an extra or a missing tag keeps the wait
        // going.
        until { stored().contains("\"label\":[\"$tagId\"]") }

        until { shownTexts(detail.requireView()).contains("Errands") }
        assertTrue(shownTexts(detail.requireView()).contains("Errands"))
    }
}
