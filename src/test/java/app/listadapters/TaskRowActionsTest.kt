/*
 * End-to-end Robolectric tests that drive the home list's task rows against BackendStub and check
 * each outcome both at the backend and on screen. homeList signs in, creates tasks due today
 * through the backend's HTTP API, launches MainActivity, waits for the sync screen's three loads,
 * continues and waits for the last title. row finds a row by walking the shown views for its
 * title, and rowMenu opens a row's popup by long press. detail reads a task back through call,
 * which sends the token homeList stored.
 */
package app.listadapters

import account.flows.AuthManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.view.MigrationScreen
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** A task row of the home list completes its task from the status icon, and its menu archives (shows the result, then offers unarchive), deletes and shares it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskRowActionsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by homeList; call sends it on every request, so homeList must run before call or detail.
     */
    private var token = ""

    private fun call(method: String, pathAndQuery: String): String {
        val connection = URL(BackendStub.baseUrl() + pathAndQuery).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        // Codes of 400 and above carry their body in the error stream, so a deleted task's error
        // text can still be matched.
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
    }

    /** Signs in, seeds tasks due today by title at the backend, starts the program and waits for the agenda's rows; gives the task ids. */
    private fun homeList(vararg titles: String): Pair<MainActivity, List<String>> {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        token = signIn(AuthManager.authSDK, background)
        background.shutdown()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // The due date uses MM/dd/yyyy and is URL-encoded, so its slashes become %2F in the query.
        val today = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
        // Ids come back in titles order, so ids[i] belongs to titles[i].
        val ids = titles.map {
            val created = call("POST", "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=$today&title=" + URLEncoder.encode(it, "UTF-8"))
            // Takes the digits of TASKID from the create response; with no match, the !! throws a
            // NullPointerException.
            Regex("\"TASKID\":\"(\\d+)\"").find(created)!!.groupValues[1]
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The sync screen is the primary fragment of the nav host's child manager; its three flags
        // turn true as contacts, groups and tags finish loading.
        val sync = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MigrationScreen
        until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
        // Clicking container passes the migration screen and opens the home list.
        main.findViewById<View>(R.id.container)!!.performClick()
        // Only the last title is waited for.
        until { row(main, titles.last()) != null }
        return main to ids
    }

    private fun row(main: MainActivity, title: String): View? {
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view) ?: return null
        // Hidden subtrees are skipped, so a row that is not shown is not found; a match returns
        // the title's parent, the row itself.
        fun find(view: View): View? = when {
            !view.isShown -> null
            view.id == R.id.task_title && (view as TextView).text.toString() == title -> view.parent as View
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(sections)
    }

    private fun detail(id: String) = call("GET", "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$id")

    @Test
    fun statusIconCompletesTheTask() {
        val (main, ids) = homeList("Call the bank", "Pay rent")
        row(main, "Pay rent")!!.findViewById<View>(R.id.status)!!.performClick()
        // Polls the backend until the second task reports status 3, while the first keeps status
        // 2, as the assertions below check.
        until { detail(ids[1]).contains("\"status\":\"3\"") }

        assertTrue(detail(ids[1]).contains("\"status\":\"3\""))
        assertTrue(detail(ids[0]).contains("\"status\":\"2\""))
        // The row's RecyclerView adapter holds the task models, so the local copy must show the
        // new status too.
        val rows = (row(main, "Pay rent")!!.parent as RecyclerView).adapter as TaskListAdapter
        assertEquals(3, rows.tasks.first { it.TITLE == "Pay rent" }.STATUS)
    }

    private fun rowMenu(main: MainActivity, title: String): View {
        // A long press opens the row menu as a popup window; idling the looper lets it show before
        // the latest popup is read.
        row(main, title)!!.performLongClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    @Test
    fun rowMenuDeletesTheTask() {
        val (main, ids) = homeList("Book the flight", "Water the plants")
        rowMenu(main, "Book the flight").findViewById<View>(R.id.delparent)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Delete first asks for confirmation in a dialog, and ok_btn confirms it.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_btn)!!.performClick()
        until { row(main, "Book the flight") == null }

        assertNull(row(main, "Book the flight"))
        // The backend answers for a deleted task with ENTITY_NOT_FOUND, while the other task keeps
        // status 2.
        assertTrue(detail(ids[0]).contains("ENTITY_NOT_FOUND"))
        assertTrue(detail(ids[1]).contains("\"status\":\"2\""))
    }

    @Test
    fun rowMenuArchivesTheTask() {
        val (main, ids) = homeList("Renew the passport", "File the taxes")
        rowMenu(main, "File the taxes").findViewById<View>(R.id.archiveparent)!!.performClick()
        until { detail(ids[1]).contains("\"isArchived\":true") }

        assertTrue(detail(ids[1]).contains("\"isArchived\":true"))
        assertTrue(detail(ids[0]).contains("\"isArchived\":false"))
        // The archive result appears as a toast; the wait covers the request's round trip.
        until { ShadowToast.getTextOfLatestToast() == main.getString(2132017899) }
        assertEquals(main.getString(2132017899), ShadowToast.getTextOfLatestToast())
        val again = rowMenu(main, "File the taxes").findViewById<TextView>(R.id.archive_btm_txt_title)!!
        // The same menu item now offers to unarchive the task.
        assertEquals(main.getString(R.string.modal_button_unarchive), again.text.toString())
    }
}
