package com.zoho.mail.task.features.todolist.view

import android.widget.PopupMenu
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** L16: a group opened from the drawer; its overflow lists its members. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class GroupTasksTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private var taskIds = mapOf<String, String>()
    private lateinit var token: String

    /** Creates the group with the members and tasks (title to status) at the backend, starts the program and opens the group from the drawer. */
    private fun openGroup(name: String, tasks: Map<String, String>, members: String = ""): Pair<MainActivity, RecyclerView> {
        val main = signedInHome { token ->
            this.token = token
            val create = URL(BackendStub.baseUrl() + "/api/v1/streams/groups").openConnection() as HttpURLConnection
            create.requestMethod = "POST"
            create.doOutput = true
            create.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
            create.outputStream.use { it.write("{\"name\":\"$name\",\"membersWithEMail\":[$members]}".toByteArray()) }
            val gid = Regex("\"id\":\"(\\d+)\"").find(create.inputStream.bufferedReader().readText())!!.groupValues[1]
            taskIds = tasks.mapValues { (title, status) ->
                Regex("\"TASKID\":\"(\\d+)\"").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$gid&status=$status&title=" +
                    URLEncoder.encode(title, "UTF-8")))!!.groupValues[1]
            }
        }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val folders = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(folders).contains(name) }
        (0 until folders.childCount).map { folders.getChildAt(it) }.first { shownTexts(it).contains(name) }.performClick()
        val list = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        until { shownTexts(list).containsAll(tasks.keys) && main.taskListViewModel.getGroupTasksSource().value is List<*> }
        return main to list
    }

    private fun overflow(main: MainActivity, itemId: Int) {
        shadowOf(main).clickMenuItem(R.id.menuMore)
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    @Test
    fun memberListShowsTheGroupsMembers() {
        val (main, _) = openGroup("Book club", linkedMapOf("Read chapter one" to "2"), "{\"emailAddress\":\"friend@example.com\"}")
        overflow(main, R.id.member_list)
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        val sheet = { host.fragments.filterIsInstance<MembersBottomSheet>().firstOrNull() }
        until { sheet()?.binding?.let { shownTexts(it.recyclerView).contains("friend") } == true }

        assertEquals(R.id.sectionMembers, main.navController.currentDestination?.id)
        assertEquals(listOf("owner", "owner@example.com", "friend", "friend@example.com"),
            shownTexts(sheet()!!.binding!!.recyclerView).filter { it.startsWith("owner") || it.startsWith("friend") })
    }
}
