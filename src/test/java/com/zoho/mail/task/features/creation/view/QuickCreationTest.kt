/*
 * Robolectric tests of QuickCreationBottomSheetFragment. openSheet opens it from the fab and
 * returns it once its view exists, and openGroup switches the home list to a group from the
 * drawer. Tests send titles and check the no-due-date section, the empty-title toast, and
 * restoration of an unsent title. They also check the assignee chip, that a new sheet does not
 * repeat the last result, and that a group with a mandatory custom field sends the title to
 * FullCreationScreen instead. Request strings from BackendStub.received() are URL-decoded before
 * field values are matched.
 */
package com.zoho.mail.task.features.creation.view

import account.flows.AuthManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.client.Success
import app.network.client.createGroup
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.google.gson.JsonParser
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.view.openHomeList
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.shownTexts
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.URLDecoder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.BackendStub
import standin.FcmStandIn
import standin.GroupCustomFields

/**
 * The list's "+" opens the quick sheet; a title sent from it becomes a task in the list's no-due-date section, an empty one is
 * refused; an unsent title comes back; the assignee chip picks the task's assignee; a group's mandatory custom field takes the
 * send to the full form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class QuickCreationTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private fun openSheet(main: MainActivity): QuickCreationBottomSheetFragment {
        main.findViewById<View>(R.id.fab)!!.performClick()
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        // The sheet is looked for among the nav host's child fragments and is returned only once
        // its view exists, since tests read views through requireView and binding.
        until { host.fragments.any { it is QuickCreationBottomSheetFragment && it.view != null } }
        return host.fragments.first { it is QuickCreationBottomSheetFragment } as QuickCreationBottomSheetFragment
    }

    @Test
    fun aTitleSentFromTheQuickSheetShowsInTheList() {
        val (main, _) = openHomeList(listOf("Call the bank"))
        val sheet = openSheet(main)
        sheet.requireView().findViewById<EditText>(R.id.et_task_title)!!.setText("Water the plants")
        sheet.requireView().findViewById<View>(R.id.send)!!.performClick()
        // The title field is checked right after the click, with no polling, so the sheet must
        // clear it during the click.
        assertEquals("", sheet.requireView().findViewById<EditText>(R.id.et_task_title)!!.text.toString())
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        // Finds the attached section whose texts include "Noduedate". The section's count must
        // reach "1" before it is opened.
        val noDueDate = { (0 until sections.childCount).map { sections.getChildAt(it) as ViewGroup }.first { shownTexts(it).contains("Noduedate") } }
        until { shownTexts(noDueDate()).contains("1") }
        // The sheet is dismissed before the section is tapped, so the click reaches the home list.
        sheet.dismiss()
        noDueDate().findViewById<ViewGroup>(R.id.main_layout_item)!!.performClick()
        until { shownTexts(sections).contains("Water the plants") }
        assertTrue(shownTexts(sections).contains("Water the plants"))
    }

    @Test
    fun anEmptyTitleIsRefused() {
        val (main, _) = openHomeList(listOf("Feed the cat"))
        val sheet = openSheet(main)
        // A title made only of spaces counts as empty and must bring the plz_enter_task toast.
        sheet.requireView().findViewById<EditText>(R.id.et_task_title)!!.setText("  ")
        sheet.requireView().findViewById<View>(R.id.send)!!.performClick()
        until { ShadowToast.getTextOfLatestToast() == main.getString(R.string.plz_enter_task) }
        assertEquals(main.getString(R.string.plz_enter_task), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUnsentTitleIsRestoredWhenTheSheetOpensAgain() {
        val (main, _) = openHomeList(listOf("Post the letters"))
        val sheet = openSheet(main)
        sheet.requireView().findViewById<EditText>(R.id.et_task_title)!!.setText("Buy stamps")
        sheet.dismiss()
        // Waits until the old sheet is removed, so openSheet returns a new instance rather than
        // the closing one.
        until { !sheet.isAdded }
        val again = openSheet(main)
        // The restored title arrives after the sheet opens, so the field is polled until it reads
        // "Buy stamps".
        until { again.requireView().findViewById<EditText>(R.id.et_task_title)!!.text.toString() == "Buy stamps" }
        assertEquals("Buy stamps", again.requireView().findViewById<EditText>(R.id.et_task_title)!!.text.toString())
    }

    /** Opens the group from the drawer and waits for its list. */
    private fun openGroup(main: MainActivity, name: String, gid: String) {
        // The drawer is opened without animation, so its folder list can be read at once.
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val folders = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(folders).contains(name) }
        (0 until folders.childCount).map { folders.getChildAt(it) }.first { shownTexts(it).contains(name) }.performClick()
        // The wait needs both personalTaskId to equal the group's id and the section list to be
        // shown, so the sheet opened next belongs to that group.
        until { main.taskListViewModel.personalTaskId.value == gid && main.findViewById<RecyclerView>(R.id.section_header_recycler_view)?.isShown == true }
    }

    @Test
    fun theAssigneeChipPicksTheTasksAssignee() {
        // The colleague signs in first so the account exists and its zuid is known. signedInHome
        // then opens the home list with no seeded tasks.
        signInAtStandIn("dan.colleague@example.com")
        val colleague = AuthManager.getCurrentUser()!!.zuid.toString()
        val main = signedInHome { }
        val sheet = openSheet(main)
        sheet.binding.assigneeOne.performClick()
        val picker = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<MultipleAssigneeBottomSheet>().firstOrNull() }
        until { picker()?.view?.let { shownTexts(it).contains("dan.colleague@example.com") } == true }
        var row: View = shownText(picker()!!.requireView(), "dan.colleague@example.com")!!
        // Climbs to the view directly under the picker's RecyclerView, which is the row that takes
        // the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        picker()!!.binding.doneTxt.performClick()
        until { sheet.binding.assigneeOne.text.endsWith("dan.colleague") }
        sheet.binding.etTaskTitle.setText("Book the room")
        sheet.binding.send.performClick()
        val created = { BackendStub.received().filter { it.contains("addTaskSubtask") && it.contains("title=Book") } }
        until { created().isNotEmpty() }

        // After the pick, the chip lists the owner and the colleague, comma-separated.
        assertEquals("owner, dan.colleague", sheet.binding.assigneeOne.text.toString())
        // [^&]* stays within the assigneeIds parameter, and \b keeps a longer id that contains the
        // colleague's zuid from matching.
        assertTrue(created().single(), Regex("assigneeIds=[^&]*\\b$colleague\\b").containsMatchIn(URLDecoder.decode(created().single(), "UTF-8")))
    }

    /** A sheet opened later, in another group, does not take the last sheet's creation again. */
    @Test
    fun aNewSheetDoesNotReplayTheLastCreation() {
        var porch = ""
        var patio = ""
        // Both groups are created while seeding, and their ids are kept so openGroup can wait on
        // personalTaskId.
        val main = signedInHome { token ->
            porch = createGroup(token, "Porch club")
            patio = createGroup(token, "Patio club")
        }
        openGroup(main, "Porch club", porch)
        val sheet = openSheet(main)
        sheet.binding.etTaskTitle.setText("Sand the railings")
        sheet.binding.send.performClick()
        // Waits for the sheet's creation result to be Success. idleMainLooper then runs the queued
        // work that handles it, before the sheet is dismissed.
        until { sheet.creationViewModel.creationResult.value is Success<*> }
        ShadowLooper.idleMainLooper()
        sheet.dismiss()
        until { main.navController.currentDestination?.id == R.id.taskListFragment }
        // The toast count is taken here, once the first creation has been fully handled.
        val toasts = ShadowToast.shownToastCount()

        openGroup(main, "Patio club", patio)
        openSheet(main)
        // Idling lets anything the new sheet does on opening run before the counts are compared.
        ShadowLooper.idleMainLooper()

        // An equal count means the second sheet showed no toast. The second group's list must also
        // not show the first group's task.
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertFalse(shownTexts(main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!).contains("Sand the railings"))
    }

    @Test
    fun aGroupsMandatoryCustomFieldTakesTheSendToTheFullForm() {
        var strict = ""
        var plain = ""
        val main = signedInHome { token ->
            strict = createGroup(token, "Design team")
            plain = createGroup(token, "Garden club")
            // The strict group gets one custom field marked mandatory (mandFld true). The plain
            // group gets none.
            GroupCustomFields.set(strict, JsonParser.parseString("[{\"fldId\":\"71\",\"fldName\":\"Ticket\",\"fldType\":\"TEXT\",\"mandFld\":true}]").asJsonArray)
        }
        // Collects the decoded addTaskSubtask requests for one group id, so each group's creation
        // is checked on its own.
        val created = { gid: String -> BackendStub.received().filter { it.contains("addTaskSubtask") && it.contains("groupId=$gid") }.map { URLDecoder.decode(it, "UTF-8") } }

        openGroup(main, "Design team", strict)
        val sheet = openSheet(main)
        // Waits until the sheet has switched to saveOnly for this group, so the send goes to the
        // full form.
        until { sheet.saveOnly }
        sheet.binding.etTaskTitle.setText("Draw the logo")
        sheet.binding.send.performClick()
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        // The wait needs the full form with the title carried over and the "Ticket" field shown in
        // its field list.
        until { (shown() as? FullCreationScreen)?.binding?.let { it.editHelper.text.toString() == "Draw the logo" && shownTexts(it.attachmentList).contains("Ticket") } == true }
        val form = shown() as FullCreationScreen
        val field = form.binding!!.attachmentList.getChildAt(0).findViewById<EditText>(R.id.secondary_text)!!
        field.setText("T-42")
        // The done editor action commits the typed value to the form before menu_done is pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(main).clickMenuItem(R.id.menu_done)
        until { created(strict).isNotEmpty() && main.navController.currentDestination?.id == R.id.taskListFragment }
        // The decoded request carries the field value keyed by its fldId.
        assertTrue(created(strict).single(), created(strict).single().contains("title=Draw the logo") && created(strict).single().contains("customFields={\"71\":[\"T-42\"]}"))

        openGroup(main, "Garden club", plain)
        val again = openSheet(main)
        // Waits until the filter selection source holds an empty list for the plain group, before
        // sending.
        until { ((main.taskListViewModel.getFilterSelectionSource().value as? Success<*>)?.data as? List<*>)?.isEmpty() == true }
        again.binding.etTaskTitle.setText("Prune the roses")
        again.binding.send.performClick()
        until { created(plain).isNotEmpty() }

        assertTrue(created(plain).single().contains("title=Prune the roses"))
        // Without a mandatory field the title is sent straight from the sheet. The title is then
        // cleared, and the sheet stays the current destination.
        assertEquals("", again.binding.etTaskTitle.text.toString())
        assertEquals(R.id.quickCreationBottomSheetFragment, main.navController.currentDestination?.id)
    }
}
