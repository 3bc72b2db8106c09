package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import androidx.core.view.GravityCompat
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import java.net.URLEncoder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** L18: a tag in the drawer's tag section opens the list of that tag's tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TagTasksListScreenTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun aTagInTheDrawerListsItsTasks() {
        val main = signedInHome { token ->
            val tagId = Regex("\"tagId\":\"(\\d+)\"").find(postAsUser(token, "/api/v1/tasks/tags?tagName=Home"))!!.groupValues[1]
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            for ((title, labels) in listOf("Buy milk" to tagId, "Pay rent" to "")) {
                postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&labelId=$labels&title=" +
                    URLEncoder.encode(title, "UTF-8"))
            }
        }
        main.binding.drawerLayout.openDrawer(GravityCompat.START)
        val tags = main.binding.navDrawer.tagSection.recyclerView
        until { shownTexts(tags).contains("Home") }
        tags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        until { (host.primaryNavigationFragment as? TagTasksListScreen)?.let { shownTexts(it.binding.recyclerView).isNotEmpty() } == true }
        val screen = host.primaryNavigationFragment as TagTasksListScreen
        assertEquals(R.id.tasksByTagFragment, main.navController.currentDestination?.id)
        assertEquals(listOf("Buy milk"), shownTexts(screen.binding.recyclerView).filter { it == "Buy milk" || it == "Pay rent" })
    }
}
