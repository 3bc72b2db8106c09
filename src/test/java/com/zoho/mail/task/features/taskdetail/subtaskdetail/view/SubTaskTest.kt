/*
 * Drives subtasks under Robolectric, from a parent task's detail screen down to a subtask's own
 * screen. openTask seeds and opens a parent, and addSubtask types a title and presses done.
 * openSubtask chains them, waiting for each title before adding the next, then opens the first
 * subtask and returns its SubTaskDetailFragment. Each test acts through the subtask's binding2
 * views or sheets and checks the requests in BackendStub.received(), the entity JSON that stored
 * returns, and what the screen shows. The backend is shared across the class, so request checks
 * filter by this test's ids.
 */
package com.zoho.mail.task.features.taskdetail.subtaskdetail.view

import account.flows.AuthManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import app.tasks.util.toDisplayDate
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import androidx.navigation.fragment.NavHostFragment
import com.zoho.mail.task.features.common.attachments.view.AttachmentViewerFragment
import com.zoho.mail.task.features.common.attachments.view.takeInSheet
import com.zoho.mail.task.features.taskdetail.view.BottomSheetContainerFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import org.robolectric.Shadows.shadowOf
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.BackendStub
import standin.FcmStandIn

/** Adding subtasks from a task's detail, opening one, editing it and going back to the parent. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class SubTaskTest {

    /**
     * startStandIns runs once for the class and BackendStub stops after it, so anything a test
     * switches off on the backend must be switched back on before that test ends.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by openTask: the owner's token for direct API calls, and the activity under test.
     */
    private lateinit var token: String
    private lateinit var main: MainActivity

    /**
     * The current screen: the nav host's primary navigation fragment; either !! throws if there is
     * none.
     */
    private fun shown() = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** Seeds a task due today, opens the home list, taps its row and waits for its detail screen. */
    private fun openTask(title: String): TaskDetailScreen {
        main = signedInHome {
            token = it
            // The parent is due today, written as MM/dd/yyyy.
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = shownText(sections, title)!!
        // Climbs from the title text to its row: the first ancestor whose parent is a RecyclerView
        // other than the outer sections list.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        return shown() as TaskDetailScreen
    }

    /** Types a subtask title in the detail's subtask field and presses done. */
    private fun addSubtask(detail: TaskDetailScreen, title: String) {
        val input = detail.binding!!.subtaskInput
        input.setText(title)
        // Fires the field's done action as the keyboard would, and the tests rely on that to
        // submit the subtask.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /** Adds the subtasks to a new task from its detail, waits for them in its list and taps the first. */
    private fun openSubtask(parent: String, vararg titles: String): SubTaskDetailFragment {
        val detail = openTask(parent)
        titles.forEach { title ->
            addSubtask(detail, title)
            // Each title must show in historyList before the next one is typed into the same
            // field.
            until { shownTexts(detail.binding!!.historyList).contains(title) }
        }
        var row: View = shownText(detail.binding!!.historyList, titles[0])!!
        // Here the wanted ancestor is the direct child of historyList, the list the subtasks
        // appear in.
        while (row.parent !== detail.binding!!.historyList) row = row.parent as View
        row.performClick()
        until { shown() is SubTaskDetailFragment && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(titles[0]) }
        return shown() as SubTaskDetailFragment
    }

    /**
     * Fetches one entity's stored JSON as raw text; tests look for exact substrings, so the key
     * order and quoting they use must match the backend's output.
     */
    private fun stored(id: String) = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$id")

    @Test
    fun addingTwoSubtasksAndOpeningOne() {
        val subtask = openSubtask("Plan the trip", "Book the hotel", "Rent a car")
        // The subtask is now the current entry, so the parent's id comes from the previous
        // back-stack entry; exactly two add requests must name it as pTaskId.
        val parentId = main.navController.previousBackStackEntry!!.arguments!!.getString("entityId")!!
        val sent = BackendStub.received().filter { "addTaskSubtask" in it && "pTaskId=$parentId" in it }

        assertEquals(2, sent.size)
        assertTrue(stored(parentId).contains("\"title\":\"Rent a car\""))
        assertTrue(shownTexts(subtask.requireView()).contains("Book the hotel"))
    }

    @Test
    fun anEmptySubtaskTitleAddsNothing() {
        val detail = openTask("Clean the attic")
        val parentId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        // A whitespace-only title is refused with a toast; only the valid title after it is sent
        // and listed, which gives one request and one row.
        addSubtask(detail, "   ")
        assertEquals(main.getString(R.string.tasks_creation_empty_subtask_title), ShadowToast.getTextOfLatestToast())
        addSubtask(detail, "Sort the boxes")
        until { shownTexts(detail.binding!!.historyList).contains("Sort the boxes") }

        assertEquals(1, BackendStub.received().count { "addTaskSubtask" in it && "pTaskId=$parentId" in it })
        assertEquals(1, detail.binding!!.historyList.adapter!!.itemCount)
    }

    @Test
    fun settingASubtaskDueDateSavesIt() {
        val subtask = openSubtask("Move house", "Pack the books")
        val id = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        val format = SimpleDateFormat("MM/dd/yyyy")
        // Tomorrow is typed as MM/dd/yyyy, and Calendar.add rolls over month and year ends; the
        // stored duedate is expected as dd MMM yyyy with US month names, and the screen must show
        // toDisplayDate of the typed text.
        val tomorrow = format.format(Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time)
        val shownDate = SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(format.parse(tomorrow)!!)

        // emptyStateText opens a MaterialDatePicker as a child of the subtask screen; lastOrNull
        // takes the newest one if several exist.
        subtask.binding2!!.emptyStateText.performClick()
        val picker = { subtask.childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().lastOrNull() }
        until { picker()?.view?.isShown == true }
        val view = picker()!!.requireView()
        // The header toggle switches the picker to text entry, and that field appears only after
        // the switch, so the test waits for it before typing and confirming.
        view.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick()
        until { view.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date) != null }
        view.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date)!!.editText!!.setText(tomorrow)
        view.findViewById<Button>(com.google.android.material.R.id.confirm_button)!!.performClick()
        until { stored(id).contains("\"duedate\":\"$shownDate\"") }

        assertTrue(stored(id).contains("\"duedate\":\"$shownDate\""))
        assertEquals(toDisplayDate(tomorrow).toString(), subtask.binding2!!.dueDateText.text.toString())
    }

    @Test
    fun changingASubtaskStatusSavesIt() {
        val subtask = openSubtask("Paint the fence", "Sand the boards")
        val id = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        // A custom status named Waiting is created first, with its colour given as a URL-encoded
        // hex value, so the status sheet that assigneeLayout opens has it to offer.
        postAsUser(token, "/zm/taskActionAPI.do?taction=addCustomStatus&groupId=${AuthManager.getCurrentUser()!!.zuid}&statusName=Waiting&statusColour=%23FFAA00")
        subtask.binding2!!.assigneeLayout.performClick()
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<StatusBottomSheetFragment>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("Waiting") } == true }
        var row: View = shownText(sheet()!!.requireView(), "Waiting")!!
        // Climbs to the sheet's list item, the first ancestor whose parent is any RecyclerView;
        // the choice must then show both in storage as statusStr and in reminderText.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        until { stored(id).contains("\"statusStr\":\"Waiting\"") }

        assertTrue(stored(id).contains("\"statusStr\":\"Waiting\""))
        assertEquals("Waiting", subtask.binding2!!.reminderText.text.toString())
    }

    @Test
    fun commentsOfASubtaskOpenFromItsScreen() {
        val subtask = openSubtask("Fix the roof", "Buy the tiles")
        // groupId and entityId come from the subtask's own back-stack arguments, so the comment
        // lands on the subtask; captionText then opens its comments, which must list only that
        // one.
        val args = main.navController.currentBackStackEntry!!.arguments!!
        postAsUser(token, "/zm/TaskCommentAPI.do?mode=add&groupId=${args.getString("groupId")}&entityId=${args.getString("entityId")}&comments=" + URLEncoder.encode("Red ones", "UTF-8"))
        subtask.binding2!!.captionText.performClick()
        until { (shown() as? CommentsListFragment)?.view?.let { "Red ones" in shownTexts(it) } == true }

        assertEquals(listOf("Red ones"), (shown() as CommentsListFragment).commentsAdapter.snapshot().items.map { it.text })
    }

    @Test
    fun changingASubtaskPrioritySavesIt() {
        val subtask = openSubtask("Tidy the garage", "Sort the tools")
        val id = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        // statusText opens the priority sheet, and the row labelled High is expected to be stored
        // as priority "2".
        subtask.binding2!!.statusText.performClick()
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<PriorityBottomSheetFragment>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("High") } == true }
        var row: View = shownText(sheet()!!.requireView(), "High")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        until { stored(id).contains("\"priority\":\"2\"") }

        assertTrue(stored(id).contains("\"priority\":\"2\""))
    }

    @Test
    fun closingATaskFromItsDetailShowsItsSubtaskClosed() {
        val detail = openTask("Wash the car")
        val id = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        addSubtask(detail, "Buy the soap")
        until { shownTexts(detail.binding!!.historyList).contains("Buy the soap") }
        // The status icon must be shown and enabled before it is tapped. Once the parent's
        // change-status request is logged, its open subtask list must be empty and the subtask
        // counted in completedTasksText.
        assertTrue(detail.binding!!.statusIcon.isShown && detail.binding!!.statusIcon.isEnabled)
        detail.binding!!.statusIcon.performClick()
        until { BackendStub.received().any { "changeStatus" in it && "entityId=$id" in it } && detail.binding!!.completedTasksText.isShown && shownTexts(detail.binding!!.historyList).isEmpty() }

        assertEquals(emptyList<String>(), shownTexts(detail.binding!!.historyList))
        assertEquals("Show more 1 Completed task(s)", detail.binding!!.completedTasksText.text.toString())
    }

    @Test
    fun goingBackFromASubtaskShowsTheParentWithTheSubtaskOnce() {
        openSubtask("Bake a cake", "Buy the flour")
        // Back goes through the dispatcher as a system back would, and the parent must then list
        // its subtask exactly once.
        main.onBackPressedDispatcher.onBackPressed()
        until { shown() is TaskDetailScreen && shown().view?.isShown == true }

        val parent = shown() as TaskDetailScreen
        assertTrue(shownTexts(parent.requireView()).contains("Bake a cake"))
        assertEquals(listOf("Buy the flour"), shownTexts(parent.binding!!.historyList))
    }

    @Test
    fun moreOfASubtaskOpensTheMoreSheetForIt() {
        openSubtask("Plan a party", "Send the invites")
        val id = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        // Fires the activity's more menu item. The sheet sits inside a
        // BottomSheetContainerFragment whose container holds a NavHostFragment, whose primary
        // navigation fragment is the more sheet. Each safe call makes the lambda return null until
        // that chain exists, while the cast to NavHostFragment throws if the container holds
        // anything else.
        shadowOf(main).clickMenuItem(R.id.more)
        val sheet = {
            main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<BottomSheetContainerFragment>().firstOrNull()
                ?.childFragmentManager?.findFragmentById(R.id.container)?.let { it as NavHostFragment }?.childFragmentManager?.primaryNavigationFragment as? TaskDetailMoreBottomSheet
        }
        until { sheet()?.view?.isShown == true }
        // The task-only rows (Move, Convert) are not offered for a subtask.
        assertFalse(shownTexts(sheet()!!.requireView()).contains("Move") || sheet()!!.binding.subTaskTV.isShown)
        // fiveday is expected to turn watching on for the subtask.
        sheet()!!.binding.fiveday.performClick()
        until { stored(id).contains("\"watching\":true") }

        assertTrue(stored(id).contains("\"watching\":true"))
    }

    @Test
    fun aFileAddedToASubtaskOpensFromItsCount() {
        val subtask = openSubtask("Build a shed", "Draw the plan")
        val id = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        // The count view is tapped only once it has a click listener, and takeInSheet then
        // supplies a small text file. The wait needs both the stored name and a count starting
        // with "1 " before the second tap, which must open the attachment viewer.
        until { subtask.binding2!!.assigneeText.hasOnClickListeners() }
        subtask.binding2!!.assigneeText.performClick()
        takeInSheet(main, "plan.txt", "ten by twelve".toByteArray())
        until { stored(id).contains("plan.txt") && subtask.binding2!!.assigneeText.text.startsWith("1 ") }
        subtask.binding2!!.assigneeText.performClick()
        until { (shown() as? AttachmentViewerFragment)?.view?.let { "plan.txt" in shownTexts(it) } == true }

        assertEquals(R.id.attachment_fragment, main.navController.currentDestination?.id)
    }

    @Test
    fun assigneesPickedForASubtaskAreSaved() {
        val subtask = openSubtask("Plant a tree", "Dig the hole")
        val id = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        val owner = AuthManager.getCurrentUser()!!.zuid.toString()
        // priorityText opens the assignee sheet once shown; picking the owner's row and tapping
        // done must store assigneeIds as exactly that one zuid.
        until { subtask.binding2!!.priorityText.isShown }
        subtask.binding2!!.priorityText.performClick()
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<MultipleAssigneeBottomSheet>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("owner@example.com") } == true }
        var row: View = shownText(sheet()!!.requireView(), "owner@example.com")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        sheet()!!.binding.doneTxt.performClick()
        until { Regex("\"assigneeIds\":\\[$owner]").containsMatchIn(stored(id)) }

        assertTrue(Regex("\"assigneeIds\":\\[$owner]").containsMatchIn(stored(id)))
    }
    @Test
    fun aSubtaskThatFailsToLoadShowsTheErrorWithoutTheSpinner() {
        val detail = openTask("Fix the bike")
        addSubtask(detail, "Pump the tyres")
        until { shownTexts(detail.binding!!.historyList).contains("Pump the tyres") }
        var row: View = shownText(detail.binding!!.historyList, "Pump the tyres")!!
        while (row.parent !== detail.binding!!.historyList) row = row.parent as View
        // Only the subtask's load is made to fail, because the path is switched down after the
        // parent and subtask are shown; the finally block switches it back even if the wait fails,
        // since later tests in the class share the backend.
        BackendStub.setDown("/zm/TaskStreamAPI.do", true)
        try {
            row.performClick()
            until { (shown() as? SubTaskDetailFragment)?.binding2?.sectionBinding?.empty?.isShown == true }
        } finally {
            BackendStub.setDown("/zm/TaskStreamAPI.do", false)
        }
        val subtask = shown() as SubTaskDetailFragment

        // The failed load must leave the error text showing and the progress view hidden.
        assertFalse(subtask.binding2!!.progressBinding.root.isShown)
        assertTrue(shownTexts(subtask.requireView()).contains(main.getString(R.string.someting_went_wrong)))
    }
}
