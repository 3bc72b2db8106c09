/*
 * Robolectric tests of the full task-creation form. fullForm signs in, seeds a task, opens the
 * home list and the quick sheet, then navigates with QuickCreationSaveAction carrying
 * QuickCreationData due today, which brings up FullCreationScreen. Each test fills fields, opens
 * the form's sheets to pick values, and taps menu_done. It then checks the home list and the
 * single addTaskSubtask request string from BackendStub.received() that matches the test's title.
 * The internal top-level helpers dayFromToday, setDueDateNextWeek and openUpcoming drive
 * MaterialDatePicker through its text input and open the list's Upcoming section. Every UI step is
 * followed by until polling.
 */
package com.zoho.mail.task.features.creation.view

import account.flows.AuthManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.creation.ui.QuickCreationSaveAction
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.view.CategoryListBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.postAsUser
import java.net.URLDecoder
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** MM/dd/yyyy of the day the given number of days from today. */
internal fun dayFromToday(days: Int): String = SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().apply { add(Calendar.DATE, days) }.time)

/**
 * The due date row of a creation form takes a day next week, and the start date row then refuses the day after it
 * (its picker is cancelled).
 */
internal fun setDueDateNextWeek(form: Fragment, dueRow: View, startRow: View) {
    // Takes the last MaterialDatePicker among the form's child fragments. It is null when no
    // picker is open, and typed uses that to wait for the previous picker to close.
    val picker = { form.childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().lastOrNull() }
    // For one row and one date, typed waits for any open picker to close, opens the row's picker,
    // and switches the header toggle to text input. It then types the date, idles the main looper
    // so the input is parsed and the confirm button updated, and returns the picker's view.
    val typed = { row: View, date: String ->
        until { picker() == null }
        row.performClick()
        until { picker()?.view?.isShown == true }
        val view = picker()!!.requireView()
        view.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick()
        until { view.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date) != null }
        view.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date)!!.editText!!.setText(date)
        ShadowLooper.idleMainLooper()
        view
    }
    // The due date row gets today plus 7 days. Its confirm button must become enabled before it is
    // clicked.
    val due = typed(dueRow, dayFromToday(7)).findViewById<Button>(com.google.android.material.R.id.confirm_button)!!
    until { due.isEnabled }
    assertTrue("the due date row refuses next week", due.isEnabled)
    due.performClick()
    // The start date row gets today plus 8 days, one day after the due date. Its confirm button
    // must stay disabled, so the test cancels that picker instead.
    val start = typed(startRow, dayFromToday(8))
    assertFalse(start.findViewById<Button>(com.google.android.material.R.id.confirm_button)!!.isEnabled)
    start.findViewById<Button>(com.google.android.material.R.id.cancel_button)!!.performClick()
    // Waits for the cancelled picker to leave, so later steps start with no picker open.
    until { picker() == null }
}

/** Scrolls the home list to its Upcoming section, which starts closed, opens it and waits until the list shows the text. */
internal fun openUpcoming(main: MainActivity, text: String) {
    // Reads the home list again on every call, because the view can be replaced while the app
    // navigates.
    val sections = { homeList(main)!! }
    // Waits until the home list is the current destination and has at least one section, since
    // scrolling an empty adapter to itemCount - 1 would pass -1.
    until { main.navController.currentDestination?.id == R.id.taskListFragment && (sections().adapter?.itemCount ?: 0) > 0 }
    // Scrolling to the last section brings Upcoming on screen, so its child view exists.
    sections().scrollToPosition(sections().adapter!!.itemCount - 1)
    until { shownTexts(sections()).contains("Upcoming") }
    // Only children that are attached are searched. first() finds the Upcoming section because the
    // wait above has seen its text.
    val upcoming = (0 until sections().childCount).map { sections().getChildAt(it) as android.view.ViewGroup }.first { shownTexts(it).contains("Upcoming") }
    // Clicking the section header opens the closed section so its tasks are shown.
    upcoming.findViewById<android.view.ViewGroup>(R.id.main_layout_item)!!.performClick()
    until { shownTexts(sections()).contains(text) }
}

/** The full creation form, opened as the quick sheet's expand action opens it, saves its task and the list shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class FullCreationTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /** Signs in, seeds one task due today, opens the home list, the quick sheet and from it the full form (as its save-only path does) due today. */
    private fun fullForm(seeded: String, seed: (token: String, zuid: String) -> Unit = { _, _ -> }): Pair<MainActivity, FullCreationScreen> {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val today = SimpleDateFormat("MM/dd/yyyy").format(Date())
        // The seeded task is due today and gives openHomeList a title to wait for before the quick
        // sheet is opened.
        seedTask(token, zuid, seeded, today)
        seed(token, zuid)
        val main = openHomeList(seeded).get()
        // The data carries the signed-in user as assignee, today as due date, and the priority and
        // status codes as given.
        val data = QuickCreationData(zuid, assignee = zuid, dueDate = today, priority = "3", status = "2")
        // The fab opens the quick sheet destination first, so the save action is navigated from
        // there, as the sheet does.
        main.findViewById<android.view.View>(R.id.fab)!!.performClick()
        until { main.navController.currentDestination?.id == R.id.quickCreationBottomSheetFragment }
        main.navController.navigate(QuickCreationSaveAction(data))
        // The form is the top fragment under the nav host, looked up again on each poll until it
        // is a shown FullCreationScreen.
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        until { (shown() as? FullCreationScreen)?.view?.isShown == true }
        return main to shown() as FullCreationScreen
    }

    @Test
    fun savedTaskIsShownInTheList() {
        val (main, form) = fullForm("Water the plants")
        form.binding!!.editHelper.setText("Plan the trip")
        form.binding!!.descriptionInput.setText("Book the flights")
        setDueDateNextWeek(form, form.binding!!.startDateText, form.binding!!.emptyStateText)
        // menu_done on the activity's menu submits the form.
        shadowOf(main).clickMenuItem(R.id.menu_done)
        openUpcoming(main, "Plan the trip")

        assertTrue(shownTexts(homeList(main)!!).toString(), shownTexts(homeList(main)!!).contains("Plan the trip"))
        // single() also asserts that exactly one matching addTaskSubtask request was sent. The
        // request is URL-decoded so that the slashes of the MM/dd/yyyy due date can be compared as
        // typed.
        val sent = URLDecoder.decode(BackendStub.received().single { it.contains("addTaskSubtask") && it.contains("title=Plan") }, "UTF-8")
        // The due date must be next week's, which shows the refused start date left the due date
        // unchanged.
        assertTrue(sent, sent.contains("summary=Book") && sent.contains("dueDate=${dayFromToday(7)}"))
    }

    /** A daily recurrence from the recurrence sheet and a reminder from the reminder sheet go with the created task. */
    @Test
    fun recurrenceAndReminderGoWithTheTask() {
        val (main, form) = fullForm("Feed the cat")
        form.binding!!.editHelper.setText("Morning run")
        val sheets = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments }
        // This field opens the recurrence sheet. Pressing done without changing it sets
        // recurringType to 1, which the request carries as RPT=1.
        form.binding!!.commentCountText.performClick()
        until { sheets().filterIsInstance<TaskRecurringBottomSheet>().firstOrNull()?.binding != null }
        sheets().filterIsInstance<TaskRecurringBottomSheet>().first().binding!!.doneAction.performClick()
        // Waits for both the new recurrence value and the return to the form, so the next sheet
        // opens from the form.
        until { form.creationData.recurringType == 1 && main.navController.currentDestination?.id == R.id.fullCreationScreen }
        form.binding!!.watcherText.performClick()
        until { sheets().filterIsInstance<ReminderBottomSheetFragment>().firstOrNull()?.viewBinding != null }
        // Saving the reminder sheet as opened sets creationData.reminder, which the request sends
        // as reminderDueDate.
        sheets().filterIsInstance<ReminderBottomSheetFragment>().first().viewBinding!!.saveButton.performClick()
        until { form.creationData.reminder != null && main.navController.currentDestination?.id == R.id.fullCreationScreen }
        shadowOf(main).clickMenuItem(R.id.menu_done)
        until { main.navController.currentDestination?.id == R.id.taskListFragment && homeList(main)?.let { shownTexts(it).contains("Morning run") } == true }

        val sent = BackendStub.received().single { it.contains("addTaskSubtask") && it.contains("title=Morning") }
        // Only substrings without encoded characters are checked here, so the raw request is
        // searched without decoding.
        assertTrue(sent, sent.contains("RPT=1") && sent.contains("reminderDueDate="))
        assertTrue(shownTexts(homeList(main)!!).contains("Morning run"))
    }

    /** A monthly recurrence on a day picked from the sheet's day menu goes with the created task. */
    @Test
    fun aMonthlyDayPickedFromItsMenuGoesWithTheTask() {
        val (main, form) = fullForm("Feed the cat")
        form.binding!!.editHelper.setText("Pay the rent")
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<TaskRecurringBottomSheet>().firstOrNull() }
        form.binding!!.commentCountText.performClick()
        until { sheet()?.binding?.typeList?.let { shownTexts(it).contains("Monthly") } == true }
        // Walks up from the "Monthly" text to the row directly under the type RecyclerView, which
        // is the view that takes the click.
        var typeRow: View = shownText(sheet()!!.binding!!.typeList, "Monthly")!!
        while (typeRow.parent !is RecyclerView) typeRow = typeRow.parent as View
        typeRow.performClick()
        val monthly = sheet()!!.binding!!.monthly
        until { monthly.root.isShown }
        monthly.dayRadio.performClick()
        monthly.dayLayout.performClick()
        // The day layout opens a popup menu. Its click listener is called directly with the
        // "fifteen" item, as a tap on that item would call it, and the day text must then read
        // "15".
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.fifteen))
        assertEquals("15", monthly.dayText.text.toString())
        sheet()!!.binding!!.doneAction.performClick()
        // A monthly recurrence is recurringType 3. The request carries it as RPT=3, with the
        // picked day as MRD=15.
        until { form.creationData.recurringType == 3 && main.navController.currentDestination?.id == R.id.fullCreationScreen }
        shadowOf(main).clickMenuItem(R.id.menu_done)
        until { BackendStub.received().any { it.contains("addTaskSubtask") && it.contains("title=Pay") } }

        val sent = BackendStub.received().single { it.contains("addTaskSubtask") && it.contains("title=Pay") }
        assertTrue(sent, sent.contains("RPT=3") && sent.contains("MRD=15"))
    }

    /** A recurrence cleared in the recurrence sheet leaves no saved draft of it that a later form would restore. */
    @Test
    fun aClearedRecurrenceLeavesNoDraft() {
        val (main, form) = fullForm("Feed the cat")
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<TaskRecurringBottomSheet>().firstOrNull() }
        // Reads the current value of the restoration flow stored under the recurrence draft key. A
        // null value means no draft is kept.
        val draft = { runBlocking { form.mainViewModel.taskService.observeRestorationByKey("restore_creation_recurring_add_key").first() } }
        form.binding!!.commentCountText.performClick()
        until { sheet()?.binding != null }
        sheet()!!.binding!!.doneAction.performClick()
        // The wait needs three things: the recurrence is set, the sheet is gone, and a draft
        // exists. Only then can the clear step show that the draft is removed.
        until { form.creationData.recurringType == 1 && sheet() == null && draft() != null }
        form.binding!!.commentCountText.performClick()
        until { sheet()?.binding != null }
        sheet()!!.binding!!.clearAction.performClick()
        // Clearing resets recurringType to 0, removes the draft and empties the recurrence text on
        // the form.
        until { form.creationData.recurringType == 0 && draft() == null }

        assertEquals("", form.binding!!.commentCountText.text.toString())
        assertNull(draft())
    }

    /** The form's priority opens the priority sheet, and the priority picked there goes with the created task. */
    @Test
    fun pickedPriorityGoesWithTheTask() {
        val (main, form) = fullForm("Mow the lawn")
        form.binding!!.editHelper.setText("Trim the hedge")
        form.binding!!.commentText.performClick()
        val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<PriorityBottomSheetFragment>().firstOrNull() }
        until { sheet()?.view?.let { shownTexts(it).contains("High") } == true }
        var row: View = shownText(sheet()!!.requireView(), "High")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // Picking "High" sets creationData.priority to "2", and the request sends the same value
        // as priority=2.
        until { form.creationData.priority == "2" && main.navController.currentDestination?.id == R.id.fullCreationScreen }
        shadowOf(main).clickMenuItem(R.id.menu_done)
        until { BackendStub.received().any { it.contains("addTaskSubtask") && it.contains("title=Trim") } }

        assertEquals("High", form.binding!!.commentText.text.toString())
        assertTrue(BackendStub.received().single { it.contains("addTaskSubtask") && it.contains("title=Trim") }.contains("priority=2"))
    }

    /** The category and the assignee picked on the form are shown there and go with the created task. */
    @Test
    fun pickedCategoryAndAssigneeGoWithTheTask() {
        // The colleague is signed in first so that the account exists and its zuid is known.
        // fullForm then signs in again as the owner.
        signInAtStandIn("mia.colleague@example.com")
        val colleague = AuthManager.getCurrentUser()!!.zuid.toString()
        var category = ""
        val (main, form) = fullForm("Sort the mail") { token, zuid ->
            category = Regex("\"categoryId\":\"?(\\d+)").find(postAsUser(token, "/zm/taskActionAPI.do?taction=addCategory&groupId=$zuid&categoryName=Logos"))!!.groupValues[1]
        }
        form.binding!!.editHelper.setText("Print the flyers")
        val sheets = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments }
        // This field opens the category sheet. Once the pick has gone through, the form shows
        // "Logos" in the same field.
        form.binding!!.assigneeNameText.performClick()
        pick({ sheets().filterIsInstance<CategoryListBottomSheetFragment>().firstOrNull() }, "Logos")
        until { form.binding!!.assigneeNameText.text.toString() == "Logos" && main.navController.currentDestination?.id == R.id.fullCreationScreen }
        form.binding!!.priorityText.performClick()
        // This field opens the assignee sheet. The pick is confirmed with doneTxt, and the form's
        // list then shows the colleague.
        pick({ sheets().filterIsInstance<MultipleAssigneeBottomSheet>().firstOrNull() }, "mia.colleague@example.com")
        sheets().filterIsInstance<MultipleAssigneeBottomSheet>().first().binding.doneTxt.performClick()
        until { shownTexts(form.binding!!.recyclerView).any { "mia.colleague" in it } }
        shadowOf(main).clickMenuItem(R.id.menu_done)
        val sent = { BackendStub.received().filter { it.contains("addTaskSubtask") && it.contains("title=Print") } }
        until { sent().isNotEmpty() }

        // The categoryId is checked in the raw request. The assignee check decodes it first: [^&]*
        // stays within the assigneeIds parameter, and \b keeps a longer id that contains the
        // colleague's zuid from matching.
        assertTrue(sent().single(), sent().single().contains("categoryId=$category") && Regex("assigneeIds=[^&]*\\b$colleague\\b").containsMatchIn(URLDecoder.decode(sent().single(), "UTF-8")))
    }

    /** Taps the row showing text in the sheet's list, once the list shows it. */
    private fun pick(sheet: () -> androidx.fragment.app.Fragment?, text: String) {
        until { sheet()?.view?.let { shownTexts(it).contains(text) } == true }
        // The shown text is a child of the row, so the code climbs to the view directly under the
        // RecyclerView and clicks that.
        var row: View = shownText(sheet()!!.requireView(), text)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }
}
