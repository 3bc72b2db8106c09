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
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** An edit made on a task's detail shows in the home list after going back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailBackToListTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun aNewTitleShowsInTheListAfterGoingBack() {
        // Assigned inside the sign-in block and used afterwards to read the task from the backend.
        lateinit var token: String
        val main = signedInHome {
            token = it
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), "Paint the fence", SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains("Paint the fence") } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, "Paint the fence")!!
        // Climbs to the item whose parent is an inner RecyclerView rather than the outer sections
        // list, so the whole row is clicked.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains("Paint the fence") }
        val entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        val title = (shown() as TaskDetailScreen).binding!!.titleInput
        title.setText("Paint the garden fence")
        // The done action is what saves the edited title.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Waits for the save before going back, so the edit has reached the backend before the
        // detail screen is left.
        until { postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId").contains("\"Paint the garden fence\"") }

        main.onBackPressedDispatcher.onBackPressed()
        until { homeList(main)?.let { shownTexts(it).contains("Paint the garden fence") } == true }

        assertTrue(shownTexts(homeList(main)!!).contains("Paint the garden fence"))
        // The old title must be gone, not merely joined by the new one.
        assertFalse(shownTexts(homeList(main)!!).contains("Paint the fence"))
    }
}
