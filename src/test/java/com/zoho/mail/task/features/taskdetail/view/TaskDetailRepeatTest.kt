package com.zoho.mail.task.features.taskdetail.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.shownText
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
import standin.BackendStub
import standin.FcmStandIn

/** T10: changing a task's repeat on its detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailRepeatTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun makingAWeeklyTaskDailySavesIt() {
        var token = ""
        val title = "Water the ferns"
        val main = signedInHome {
            token = it
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
            postAsUser(it, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=$due&title=Water%20the%20ferns&RPT=2&RPTI=1&RL=2&DRWD=false&WRD=1,3")
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = shownText(sections, title)!!
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains("Weekly") }
        val detail = shown() as TaskDetailScreen
        val entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        val stored = { postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId") }

        detail.binding!!.recurrenceText.performClick()
        val sheet = { detail.parentFragmentManager.fragments.filterIsInstance<TaskRecurringBottomSheet>().firstOrNull() }
        until { sheet()?.binding?.typeList?.let { shownTexts(it).contains("Daily") } == true }
        var type: View = shownText(sheet()!!.binding!!.typeList, "Daily")!!
        while (type.parent !is RecyclerView) type = type.parent as View
        type.performClick()
        until { sheet()!!.binding!!.daily.root.isShown }
        sheet()!!.binding!!.doneAction.performClick()
        until { stored().contains("\"RPT\":1") && detail.binding!!.recurrenceText.text.toString() == "Daily" }

        assertTrue(stored().contains("\"RL\":2"))
    }

    @Test
    fun aTaskWithoutRepeatGetsOne() {
        var token = ""
        val title = "Feed the fish"
        val main = signedInHome {
            token = it
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
            postAsUser(it, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=$due&title=Feed%20the%20fish")
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = shownText(sections, title)!!
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        val detail = shown() as TaskDetailScreen
        val entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        val stored = { postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId") }

        detail.binding!!.recurrenceText.performClick()
        val sheet = { detail.parentFragmentManager.fragments.filterIsInstance<TaskRecurringBottomSheet>().firstOrNull() }
        until { sheet()?.binding?.typeList?.let { shownTexts(it).contains("Daily") } == true }
        var type: View = shownText(sheet()!!.binding!!.typeList, "Daily")!!
        while (type.parent !is RecyclerView) type = type.parent as View
        type.performClick()
        until { sheet()!!.binding!!.daily.root.isShown }
        sheet()!!.binding!!.daily.countInput.setText("2")
        sheet()!!.binding!!.doneAction.performClick()
        until { stored().contains("\"RPT\":1") && detail.binding!!.recurrenceText.text.toString() == "Daily" }

        assertTrue(stored().contains("\"RPTI\":2"))
        assertEquals("Daily", detail.binding!!.recurrenceText.text.toString())
    }
}
