/*
 * Robolectric UI tests drive a task's attachment flows, from its detail screen and its attachment
 * viewer. openTask seeds a task, and tapRow opens it from the home list and records its entityId.
 * attach and take hand a file to the add-attachment sheet through takeInSheet, which uses picked
 * to register a content Uri on the shadow content resolver, so the sheet reads that name and those
 * bytes. Each step is followed by until polling. Results are checked on screen and in the post
 * text that stored() fetches with the token and entityId saved on the fields, so openTask must run
 * before any other helper.
 */
package com.zoho.mail.task.features.common.attachments.view

import account.flows.AuthManager
import android.app.Dialog
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.attachments.ClickDispatcher
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import attachments.AttachmentViewHolder
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.io.ByteArrayInputStream
import java.text.SimpleDateFormat
import java.util.Date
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
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.BackendStub
import standin.FcmStandIn

/** The file the system picker hands back: a content Uri with its display name and bytes. */
private fun picked(main: MainActivity, name: String, bytes: ByteArray): Uri {
    // The given name is the Uri's last path segment, so each file name gets its own Uri.
    val uri = Uri.parse("content://picker.documents/$name")
    val resolver = shadowOf(main.contentResolver)
    // The cursor knows only the DISPLAY_NAME column, at index 0; every other column lookup returns
    // -1. getString returns name for any index and moveToFirst always reports a row, so a reader
    // of the display name always gets the given name.
    resolver.setCursor(uri, object : BaseCursor() {
        override fun getColumnIndex(columnName: String) = if (columnName == OpenableColumns.DISPLAY_NAME) 0 else -1
        override fun moveToFirst() = true
        override fun getString(columnIndex: Int) = name
        // close is overridden as a no-op, so closing the cursor after reading the name never
        // reaches BaseCursor's own close.
        override fun close() {}
    })
    // The supplier builds a new ByteArrayInputStream on every open, so each read of the Uri starts
    // again at byte 0 and sees all the bytes.
    resolver.registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
    return uri
}

/** Picks the file in the open add-attachment sheet and takes it (the sheet's copy-and-return step). */
fun takeInSheet(main: MainActivity, name: String, bytes: ByteArray) {
    // The lambda looks the sheet up again on every call, among the nav host's child fragments, and
    // returns null until an AddAttachmentsFragment is attached.
    val sheet = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<AddAttachmentsFragment>().firstOrNull() }
    // Waiting for the sheet's view to be shown keeps the Uri from being handed over before the
    // sheet exists.
    until { sheet()?.view?.isShown == true }
    val uri = picked(main, name, bytes)
    // The Uri is selected first and then taken through ClickDispatcher at position 0. Its onClick
    // gets a null view, so this path relies on the click not using its view argument.
    sheet()!!.onUriSelected(uri)
    ClickDispatcher(0, sheet()!!, uri).onClick(null)
}

/** Attaching a file to a task from its detail screen, a second one from its attachment viewer, viewing it, saving an image to Downloads, deleting it; a refused upload. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class AttachmentsTest {

    companion object {
        /** The owner has a mail account, which the app's attachment views ask for. */
        @BeforeClass @JvmStatic
        fun hosts() {
            startStandIns()
            BackendStub.addMailAccount("owner@example.com")
        }

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * token and main are set by openTask, and entityId by tapRow. stored() needs both token and
     * entityId, so a test must open a task before calling it.
     */
    private lateinit var token: String
    private lateinit var entityId: String
    private lateinit var main: MainActivity

    /**
     * These are the fragments under the nav host; their primaryNavigationFragment is the screen
     * currently on top.
     */
    private fun screens(): FragmentManager = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager

    /** Seeds a task due today, opens the home list, taps its row and waits for its detail screen. */
    private fun openTask(title: String): TaskDetailScreen {
        main = signedInHome {
            token = it
            // The task is seeded for the signed-in user, due today in month/day/year form, so it
            // shows in the home list that signedInHome opens.
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), title, SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        return tapRow(title)
    }

    /** Taps the task's row in the home list and waits for its detail screen. */
    private fun tapRow(title: String): TaskDetailScreen {
        // Waits until the home list exists and shows the title, because the seeded task loads
        // after the list opens.
        until { homeList(main)?.let { shownTexts(it).contains(title) } == true }
        val sections = homeList(main)!!
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(sections, title)!!
        // Climbs from the title's text view to the view whose parent is a RecyclerView other than
        // the home list itself. That is the task's row inside a section's inner list, not the
        // section holding it.
        while (row.parent !is RecyclerView || row.parent === sections) row = row.parent as View
        row.performClick()
        val shown = { screens().primaryNavigationFragment!! }
        // The wait needs all three checks: the top screen is a TaskDetailScreen, it is shown, and
        // it shows the title, so it is the tapped task and not an earlier screen.
        until { shown() is TaskDetailScreen && shown().view?.isShown == true && shownTexts(shown().requireView()).contains(title) }
        // The entityId comes from the back-stack entry's arguments and is the id stored() queries.
        // It is refreshed on every tapRow, so a reopened task keeps it current.
        entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        return shown() as TaskDetailScreen
    }

    /**
     * The single-post response comes back as text, and the tests check it with contains for file
     * names and fields.
     */
    private fun stored() = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId")

    /** Taps the detail's attachment entry, picks the file in the add-attachment sheet and takes it (the sheet's copy-and-return step). */
    private fun attach(detail: TaskDetailScreen, name: String, bytes: ByteArray) {
        // The entry is clicked only once it is shown, because a click on a view that is not shown
        // may not reach it.
        until { detail.binding!!.attachmentText.isShown }
        detail.binding!!.attachmentText.performClick()
        take(name, bytes)
    }

    private fun take(name: String, bytes: ByteArray) = takeInSheet(main, name, bytes)

    private fun openViewer(detail: TaskDetailScreen): AttachmentViewerFragment {
        // Called only after a file is attached. Here the same entry that opened the sheet in
        // attach is expected to open AttachmentViewerFragment.
        detail.binding!!.attachmentText.performClick()
        val viewer = { screens().primaryNavigationFragment as? AttachmentViewerFragment }
        // The wait also needs the view holder at position 0, because row() casts that holder
        // directly and would fail on null.
        until { viewer()?.view?.isShown == true && (viewer()!!.binding.attachmentList.findViewHolderForAdapterPosition(0) != null) }
        return viewer()!!
    }

    private fun row(viewer: AttachmentViewerFragment) = viewer.binding.attachmentList.findViewHolderForAdapterPosition(0) as AttachmentViewHolder

    @Test
    fun attachedFileIsListedAndViewable() {
        val detail = openTask("File the receipts")
        attach(detail, "receipts.txt", "paid in full".toByteArray())
        // The wait needs both the backend record and the on-screen count ("1 ..."), because the
        // two update separately.
        until { stored().contains("receipts.txt") && detail.binding!!.attachmentText.text.startsWith("1 ") }
        assertTrue(stored().contains("receipts.txt"))
        // "paid in full" is 12 bytes, so the stored size field must read "12".
        assertTrue(stored().contains("\"size\":\"12\""))
        assertTrue(detail.binding!!.attachmentText.text.startsWith("1 "))

        val viewer = openViewer(detail)
        assertEquals(1, viewer.adapter.itemCount)
        assertEquals("receipts.txt", row(viewer).binding.title.text.toString())

        // Tapping the row's thumbnail opens FullAttachmentViewer, which must show the file's name.
        row(viewer).binding.thumbnail.performClick()
        val full = { screens().primaryNavigationFragment as? FullAttachmentViewer }
        until { full()?.view?.isShown == true }
        assertTrue(shownTexts(full()!!.requireView()).contains("receipts.txt"))
    }

    @Test
    fun secondFileIsAddedFromTheViewer() {
        val detail = openTask("Collect the invoices")
        attach(detail, "march.txt", "march".toByteArray())
        until { stored().contains("march.txt") && detail.binding!!.attachmentText.text.startsWith("1 ") }

        openViewer(detail)
        // The send item is used only once it is visible in the toolbar menu. Triggering it from
        // the viewer opens the add-attachment sheet that take then fills.
        until { main.binding.toolbar.menu.findItem(R.id.action_send)?.isVisible == true }
        main.binding.toolbar.menu.performIdentifierAction(R.id.action_send, 0)
        take("april.txt", "april".toByteArray())
        until { stored().contains("april.txt") }
        assertTrue(stored().contains("march.txt") && stored().contains("april.txt"))

        // The first back returns to the detail screen. The test waits until that screen has a view
        // before pressing back again to reach the home list, and tapRow then reopens the task so
        // its count is read afresh.
        main.onBackPressedDispatcher.onBackPressed()
        until { screens().primaryNavigationFragment is TaskDetailScreen && screens().primaryNavigationFragment!!.view != null }
        main.onBackPressedDispatcher.onBackPressed()
        val reopened = tapRow("Collect the invoices")
        until { reopened.binding!!.attachmentText.text.startsWith("2 ") }
        val viewer = openViewer(reopened)
        assertEquals(2, viewer.adapter.itemCount)
    }

    @Test
    fun fullViewerSavesTheImageToDownloads() {
        val detail = openTask("Frame the photo")
        // Encodes a real 8x8 RGB PNG in memory with javax.imageio, so the attachment is an image
        // the full viewer can save.
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        attach(detail, "photo.png", png)
        until { stored().contains("photo.png") && detail.binding!!.attachmentText.text.startsWith("1 ") }

        row(openViewer(detail)).binding.thumbnail.performClick()
        val full = { screens().primaryNavigationFragment as? FullAttachmentViewer }
        until { full()?.view?.isShown == true }
        full()!!.requireView().findViewById<View>(R.id.download_button)!!.performClick()
        // A save to Downloads shows up as an insert on the application's content resolver. The
        // shadow records these inserts, and the check looks for one whose DISPLAY_NAME is
        // photo.png.
        val saved = { shadowOf(main.application.contentResolver).insertStatements.any { it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) == "photo.png" } }
        until { saved() }
        assertTrue(saved())
    }

    @Test
    fun deletedAttachmentLeavesTheTask() {
        val detail = openTask("Scan the warranty")
        attach(detail, "warranty.txt", "two years".toByteArray())
        until { stored().contains("warranty.txt") && detail.binding!!.attachmentText.text.startsWith("1 ") }

        val viewer = openViewer(detail)
        row(viewer).binding.removeButton.performClick()
        // The remove button opens a confirmation dialog. The view with this numeric id in the
        // latest dialog is clicked to confirm.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(2131363502)!!.performClick()
        until { !stored().contains("warranty.txt") }

        assertFalse(stored().contains("warranty.txt"))
        // After deletion the viewer's list is empty, and the dialog must have closed.
        assertEquals(0, viewer.adapter.itemCount)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun uploadOverTheSizeLimitIsRefused() {
        val detail = openTask("Send the scans")
        // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one byte over 10 MiB.
        attach(detail, "scans.bin", ByteArray(10 * 1024 * 1024 + 1))
        val failed = main.getString(R.string.UPDATE_REQUEST_FAILED)
        // The failure toast is the last one shown, and the file-size toast must have appeared
        // earlier. The file must never reach the stored post.
        until { ShadowToast.getTextOfLatestToast() == failed }

        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowToast.showedToast(main.getString(R.string.file_size_error)))
        assertFalse(stored().contains("scans.bin"))
    }
}
