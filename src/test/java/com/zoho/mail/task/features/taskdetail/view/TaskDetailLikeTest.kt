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
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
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

/** Liking and unliking a task from its detail screen's like icon. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailLikeTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private lateinit var token: String
    private lateinit var entityId: String

    /** Seeds a task due today, opens the home list, taps its row and waits for its detail screen. */
    private fun openTask(title: String): Pair<MainActivity, TaskDetailScreen> {
        val main = signedInHome {
            token = it
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Climbs from the matched text to the row held by an inner RecyclerView nested in
        // sections; stopping at a child of sections itself would tap a whole section rather than
        // the task.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        // A lambda rather than a value, because the primary fragment changes once the tap
        // navigates, so each check reads it afresh.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        // The entityId comes from the navigation arguments of the detail destination and is the id
        // that stored() asks the backend for.
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return main to shown() as TaskDetailScreen
    }

    private fun stored() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId")

    @Test
    fun likeIconLikesAndUnlikesTheTask() {
        val (_, detail) = openTask("Tune the piano")
        val binding = detail.binding!!
        // With no likes yet the count is not visible, so the first tap must make it visible with
        // "1".
        assertTrue(binding.likeCountText.visibility != View.VISIBLE)

        binding.likeIcon.performClick()
        until { stored().contains("\"like\":true") }
        assertTrue(stored().contains("\"like\":true"))
        assertEquals(View.VISIBLE, binding.likeCountText.visibility)
        assertEquals("1", binding.likeCountText.text.toString())

        binding.likeIcon.performClick()
        // Waits for the stored flag and the hidden count together, since the backend write and the
        // screen update can land in either order.
        until { stored().contains("\"like\":false") && binding.likeCountText.visibility != View.VISIBLE }
        assertTrue(stored().contains("\"like\":false"))
        assertTrue(binding.likeCountText.visibility != View.VISIBLE)
    }

    @Test
    fun likeCountOpensWhoLiked() {
        val (main, detail) = openTask("Polish the boots")
        detail.binding!!.likeIcon.performClick()
        until { stored().contains("\"like\":true") && detail.binding!!.likeCountText.visibility == View.VISIBLE }
        detail.binding!!.likeCountText.performClick()
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<LikesBottomSheetFragment>().firstOrNull() }
        // The likes sheet is looked up among the nav host's child fragments; waiting for one
        // adapter item means the list of likers has loaded before the counts are compared.
        until { sheet()?.view?.isShown == true && sheet()!!.adapter?.itemCount == 1 }

        assertEquals(1, sheet()!!.likeCount)
        assertEquals("1", sheet()!!.binding.countText.text.toString())
        assertEquals("1", detail.binding!!.likeCountText.text.toString())
    }
}
