/*
 * Provides helpers for starting the program on its home list and for reading what it shows.
 * openHomeList signs in and posts one task due today per title straight to BackendStub. It then
 * starts MainActivity, waits for the sync screen's three flags, clicks on to the home list and
 * waits for the last title. shownTexts and shownText walk a view tree depth first in child order,
 * skipping any view that is not shown.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.client.signInAtStandIn
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.view.MigrationScreen
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import standin.BackendStub

/** Signs in, seeds tasks due today at the backend stand-in, starts MainActivity and waits for the home list showing the last title; gives the task ids. */
internal fun openHomeList(titles: List<String>): Pair<MainActivity, List<String>> {
    val token = signInAtStandIn()
    val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
    val today = SimpleDateFormat("MM/dd/yyyy").format(Date())
    val ids = titles.map { title ->
        val post = URL(BackendStub.baseUrl() + "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=" +
            URLEncoder.encode(today, "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8")).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        // A reply other than 200 fails here, before the body is parsed.
        assertEquals(200, post.responseCode)
        // The reply is read as a JSON array whose second element carries the new task's TASKID.
        JSONArray(post.inputStream.bufferedReader().readText()).getJSONObject(1).getString("TASKID")
    }
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Runs the posted startup work so the navigation host already holds its first screen.
    ShadowLooper.idleMainLooper()
    val sync = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MigrationScreen
    until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
    // Clicking the container moves from the sync screen to the home list.
    main.findViewById<View>(R.id.container)!!.performClick()
    // Only the last title is waited for; the others are not checked.
    until { main.findViewById<RecyclerView>(R.id.section_header_recycler_view)?.let { shownTexts(it).contains(titles.last()) } == true }
    return main to ids
}

/** The texts of the shown TextViews under view. */
internal fun shownTexts(view: View): List<String> = when {
    // isShown is false when the view or any ancestor is not visible, so a hidden subtree adds
    // nothing.
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The shown TextView under view with this text. */
internal fun shownText(view: View, text: String): TextView? = when {
    !view.isShown -> null
    view is TextView -> view.takeIf { it.text.toString() == text }
    // Returns the first match in depth-first order, or null when none is shown.
    view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownText(view.getChildAt(it), text) }
    else -> null
}
