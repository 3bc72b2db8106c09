package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** L5: in personal tasks grouped by category, the Archived filter lists the archived task and Clear shows the open one again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ListFilterTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private fun action(token: String, query: String, key: String): String {
        val post = URL(BackendStub.baseUrl() + "/zm/taskActionAPI.do?$query").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        return Regex("\"$key\":\"?(\\w+)").find(post.inputStream.bufferedReader().readText())?.groupValues?.get(1).orEmpty()
    }

    private fun chip(main: MainActivity, filterId: Int): View {
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        until { (chips.adapter as FilterAdapter).currentList.any { it.filterId == filterId } }
        val position = (chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == filterId }
        until { chips.findViewHolderForAdapterPosition(position) != null }
        return chips.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun choose(main: MainActivity, filterId: Int, itemId: Int) {
        chip(main, filterId).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    @Test
    fun archivedFilterListsTheArchivedTaskAndClearShowsTheOpenOne() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val category = action(token, "taction=addCategory&groupId=$zuid&categoryName=Home", "categoryId")
        val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
        for (title in listOf("Old receipts", "Pay rent"))
            action(token, "taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&categoryId=$category&dueDate=$due&title=" + URLEncoder.encode(title, "UTF-8"), "TASKID")
        val archived = action(token, "taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&categoryId=$category&dueDate=$due&title=Tax+papers", "TASKID")
        action(token, "taction=archiveTask&groupId=$zuid&entityId=$archived", "TASKID")
        RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", 0).edit().putString("USER_PREF_PAGE", "Personal tasks").commit()

        val main = openHomeList("Pay rent").get()
        shadowOf(main).clickMenuItem(R.id.filterTab)
        choose(main, 1, R.id.category)
        until { shownTexts(homeList(main)!!).contains("Home") }
        choose(main, 2, R.id.archieve)
        until { shownTexts(homeList(main)!!).contains("Tax papers") }

        assertFalse(shownTexts(homeList(main)!!).contains("Pay rent"))
        choose(main, 2, R.id.filter_clear)
        until { shownTexts(homeList(main)!!).contains("Pay rent") }
        assertTrue(shownTexts(homeList(main)!!).containsAll(listOf("Home", "Old receipts", "Pay rent")))
        assertFalse(shownTexts(homeList(main)!!).contains("Tax papers"))
    }
}
