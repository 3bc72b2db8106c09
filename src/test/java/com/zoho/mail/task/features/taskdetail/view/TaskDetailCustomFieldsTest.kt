package com.zoho.mail.task.features.taskdetail.view

import app.network.client.createGroup
import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.creation.view.CreationGroupBottomsheet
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

/** The detail's CUSTOM_FIELD action (the group name) opens the group sheet; picking a group moves the task there. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailCustomFieldsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun pickingAGroupMovesTheTask() {
        val title = "Water the seedlings"
        lateinit var token: String
        // Filled with the id createGroup returns, so the stored group can be matched by id as well
        // as by name.
        var groupId = ""
        val main: MainActivity = signedInHome {
            token = it
            groupId = createGroup(it, "Garden club")
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Climbs to the item whose parent is an inner RecyclerView rather than the outer sections
        // list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        // Read afresh on each call. The nav host's child fragment manager holds both the current
        // destination and the sheet the detail screen opens.
        val sheets = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager }
        val shown = { sheets().primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        val detail = shown() as TaskDetailScreen
        val entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!

        detail.binding!!.groupNameText.performClick()
        val sheet = { sheets().fragments.filterIsInstance<CreationGroupBottomsheet>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("Garden club") } == true }
        // The group's text view is clicked directly, without climbing to a list row.
        com.zoho.mail.task.features.todolist.view.shownText(sheet()!!.requireView(), "Garden club")!!.performClick()
        val stored = { postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId") }
        // The stored task must pair the group name with the created group's id, in that order and
        // with no spaces.
        until { stored().contains("\"name\":\"Garden club\",\"id\":\"$groupId\"") }

        assertTrue(stored().contains("\"name\":\"Garden club\",\"id\":\"$groupId\""))
        assertTrue(shownTexts(detail.requireView()).contains("Garden club"))
    }
}
