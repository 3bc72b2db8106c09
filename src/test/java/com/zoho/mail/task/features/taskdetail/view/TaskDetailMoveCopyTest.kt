package com.zoho.mail.task.features.taskdetail.view

import app.network.client.createGroup
import account.flows.AuthManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** The more sheet's move (to another group or category) and copy screens save the task at the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskDetailMoveCopyTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private lateinit var token: String
    private lateinit var taskId: String

    /** Seeds a task due today (and what seed adds), opens it from the home list and opens its more sheet. */
    private fun openMore(title: String, seed: (zuid: String) -> Unit = {}): Pair<MainActivity, TaskDetailMoreBottomSheet> {
        val main = signedInHome { token ->
            this.token = token
            val zuid = AuthManager.getCurrentUser()!!.zuid
            // seed runs inside the sign-in block after token is set, so group() and postAsUser
            // calls in it already have a token, and whatever it creates exists before the task
            // does.
            seed(zuid)
            // The task id from the creation reply feeds stored(); a reply without TASKID fails the
            // !! here.
            taskId = Regex("\"TASKID\":\"(\\d+)\"").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&dueDate=" +
                URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8")))!!.groupValues[1]
        }
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        until { title in shownTexts(sections) }
        var row: View = shownText(sections, title)!!
        // Climbs from the matched text to the row held by an inner RecyclerView, not a whole
        // section of sections.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val detail = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as? TaskDetailScreen }
        until { detail()?.view?.isShown == true && title in shownTexts(detail()!!.requireView()) }
        shadowOf(main).clickMenuItem(R.id.more)
        // Waits until the sheet's host shows the more sheet before handing it back.
        until { (shown(main) as? TaskDetailMoreBottomSheet)?.view?.isShown == true }
        return main to shown(main) as TaskDetailMoreBottomSheet
    }

    /** The screen shown in the more sheet's own navigation host. */
    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<BottomSheetContainerFragment>().firstOrNull()
            ?.childFragmentManager?.findFragmentById(R.id.container)?.let { it as NavHostFragment }?.childFragmentManager?.primaryNavigationFragment

    /** Waits for the screen of type T in the sheet's host. */
    private inline fun <reified T : Fragment> screen(main: MainActivity): T {
        // Because T is reified, the as? checks the runtime type, so the wait lasts until exactly
        // that kind of screen is on top and visible.
        until { (shown(main) as? T)?.view?.isShown == true }
        return shown(main) as T
    }

    /** Taps the text in the picker's list (or the row holding it), once it shows it. */
    private fun pick(main: MainActivity, text: String) {
        until { shown(main)?.view?.let { text in shownTexts(it) } == true }
        var row: View = shownText(shown(main)!!.requireView(), text)!!
        // Climbs until a view with a click listener or a direct child of a RecyclerView, whichever
        // comes first; a row that handles taps on an inner container stops at the first test, a
        // plain list row at the second.
        while (!row.hasOnClickListeners() && row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /** Creates a group of the owner alone at the backend; gives its id. */
    private fun group(name: String): String = createGroup(token, name)

    private fun stored() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$taskId")

    @Test
    fun moveToAnotherGroupSavesIt() {
        // gid starts empty and is set by the seed lambda while openMore runs, so the later waits
        // match the new group's real id.
        var gid = ""
        val (main, sheet) = openMore("Prune the roses") { gid = group("Garden club") }
        sheet.binding.parentlayout.performClick()
        screen<MoveTask>(main).binding.groupLabel.performClick()
        pick(main, "Garden club")
        until { screen<MoveTask>(main).binding.groupLabel.text.toString() == "Garden club" }
        screen<MoveTask>(main).binding.saveButton.performClick()
        // The stored task must name the picked group with its id under shgrp; the exact fragment
        // requires name before id, with no spacing.
        until { stored().contains("\"shgrp\":{\"name\":\"Garden club\",\"id\":\"$gid\"}") }

        assertTrue(stored().contains("\"title\":\"Prune the roses\""))
        // After saving, the sheet's host returns to the more sheet itself.
        until { shown(main) is TaskDetailMoreBottomSheet }
        assertEquals(TaskDetailMoreBottomSheet::class, shown(main)!!::class)
    }

    @Test
    fun moveToAnotherCategorySavesIt() {
        var category = ""
        // The category regex makes the quote before the digits optional, so "categoryId":"42" and
        // "categoryId":42 both give 42.
        val (main, sheet) = openMore("Oil the hinges") { zuid ->
            category = Regex("\"categoryId\":\"?(\\d+)").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addCategory&groupId=$zuid&categoryName=Repairs"))!!.groupValues[1]
        }
        sheet.binding.parentlayout.performClick()
        screen<MoveTask>(main).binding.categoryLabel.performClick()
        pick(main, "Repairs")
        until { screen<MoveTask>(main).binding.categoryLabel.text.toString() == "Repairs" }
        screen<MoveTask>(main).binding.saveButton.performClick()
        // The stored categoryId is matched quoted, and the category name is checked separately
        // below.
        until { stored().contains("\"categoryId\":\"$category\"") }

        assertTrue(stored().contains("\"category\":\"Repairs\""))
    }

    @Test
    fun copyMakesANewTaskInAnotherGroup() {
        var gid = ""
        val (main, sheet) = openMore("Sweep the porch") { gid = group("Porch club") }
        sheet.binding.watchtext.performClick()
        screen<CopyTask>(main).binding.groupValue.performClick()
        pick(main, "Porch club")
        until { screen<CopyTask>(main).binding.groupValue.text.toString() == "Porch club" }
        val copy = screen<CopyTask>(main)
        // A new title tells the copy apart from the original, which must keep its own title.
        copy.binding.titleInput.setText("Sweep the back porch")
        copy.binding.saveButton.performClick()
        // The search runs in the target group for part of the new title, URL-encoded because of
        // the space.
        val found = { postAsUser(token, "/zm/TaskStreamAPI.do?mode=searchStreams&groupId=$gid&title=" + URLEncoder.encode("back porch", "UTF-8")) }
        until { found().contains("Sweep the back porch") }

        assertTrue(stored().contains("\"title\":\"Sweep the porch\""))
        until { shown(main) is TaskDetailMoreBottomSheet }
        assertEquals(TaskDetailMoreBottomSheet::class, shown(main)!!::class)
    }

    @Test
    fun copyTakesThePickedCategory() {
        var category = ""
        val (main, sheet) = openMore("Mend the gate") { zuid ->
            category = Regex("\"categoryId\":\"?(\\d+)").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addCategory&groupId=$zuid&categoryName=Fencing"))!!.groupValues[1]
        }
        sheet.binding.watchtext.performClick()
        screen<CopyTask>(main).binding.categoryValue.performClick()
        pick(main, "Fencing")
        until { screen<CopyTask>(main).binding.categoryValue.text.toString() == "Fencing" }
        screen<CopyTask>(main).binding.saveButton.performClick()
        // Checks the request log rather than a stored copy: some copyTask call must carry toCatId
        // with the picked category id.
        until { BackendStub.received().any { "copyTask" in it && "toCatId=$category" in it } }

        assertTrue(stored().contains("\"title\":\"Mend the gate\""))
        // last picks the most recent copyTask request, so an earlier one cannot satisfy the check.
        assertTrue(BackendStub.received().last { "copyTask" in it }.contains("toCatId=$category"))
    }
}
