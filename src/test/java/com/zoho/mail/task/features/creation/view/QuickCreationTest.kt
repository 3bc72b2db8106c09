package com.zoho.mail.task.features.creation.view

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.view.openHomeList
import com.zoho.mail.task.features.todolist.view.shownTexts
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.BackendStub
import standin.FcmStandIn

/** C1: the list's "+" opens the quick sheet; a title sent from it becomes a task in the list's no-due-date section, an empty one is refused; M15: an unsent title comes back. */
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
        until { host.fragments.any { it is QuickCreationBottomSheetFragment && it.view != null } }
        return host.fragments.first { it is QuickCreationBottomSheetFragment } as QuickCreationBottomSheetFragment
    }

    @Test
    fun aTitleSentFromTheQuickSheetShowsInTheList() {
        val (main, _) = openHomeList(listOf("Call the bank"))
        val sheet = openSheet(main)
        sheet.requireView().findViewById<EditText>(R.id.et_task_title)!!.setText("Water the plants")
        sheet.requireView().findViewById<View>(R.id.send)!!.performClick()
        assertEquals("", sheet.requireView().findViewById<EditText>(R.id.et_task_title)!!.text.toString())
        val sections = main.findViewById<RecyclerView>(R.id.section_header_recycler_view)!!
        val noDueDate = { (0 until sections.childCount).map { sections.getChildAt(it) as ViewGroup }.first { shownTexts(it).contains("Noduedate") } }
        until { shownTexts(noDueDate()).contains("1") }
        sheet.dismiss()
        noDueDate().findViewById<ViewGroup>(R.id.main_layout_item)!!.performClick()
        until { shownTexts(sections).contains("Water the plants") }
        assertTrue(shownTexts(sections).contains("Water the plants"))
    }

    @Test
    fun anEmptyTitleIsRefused() {
        val (main, _) = openHomeList(listOf("Feed the cat"))
        val sheet = openSheet(main)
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
        until { !sheet.isAdded }
        val again = openSheet(main)
        until { again.requireView().findViewById<EditText>(R.id.et_task_title)!!.text.toString() == "Buy stamps" }
        assertEquals("Buy stamps", again.requireView().findViewById<EditText>(R.id.et_task_title)!!.text.toString())
    }
}
