package com.zoho.zennonix.feedback.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import standin.BackendStub
import standin.FcmStandIn

/** Feedback written on the feedback screen, with a picked and annotated screenshot, reaches the feedback upload; a failed send and an empty message. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class FeedbackTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** On a connected device: the list's more menu, Feedback; the feedback screen the app starts, with its account list loaded. */
    private fun openFeedback(): IZAFeedbackActivity {
        val main = signedInHome { }
        // The feedback flow runs on an active network reported to have internet capability.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        shadowOf(main).clickMenuItem(R.id.menuMore)
        val more = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(more).onMenuItemClickListener.onMenuItemClick(more.menu.findItem(R.id.menu_feedback))
        ShadowLooper.idleMainLooper()
        val started = shadowOf(app).nextStartedActivity
        // Builds the feedback activity from the recorded intent, since Robolectric did not launch
        // it.
        val screen = Robolectric.buildActivity(IZAFeedbackActivity::class.java, started).setup().get()
        // The account list adapter is set only once the screen has loaded that list.
        until { screen.mailLayout.adapter != null }
        return screen
    }

    /** The attach item opens the image picker; the picker hands back a screenshot file with its name and size. */
    private fun pickScreenshot(screen: IZAFeedbackActivity): ByteArray {
        shadowOf(screen).clickMenuItem(R.id.menu_attach)
        val picker = shadowOf(screen).nextStartedActivityForResult
        // A 40 by 30 solid red PNG at quality 100; its bytes are returned to compare with the
        // annotated file later.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val file = File(app.filesDir, "screenshot.png").apply { writeBytes(png) }
        val uri = Uri.fromFile(file)
        // Fakes the resolver's query result for the file URI: moveToNext always answers true,
        // column 0 is the display name and column 1 the size as a string.
        shadowOf(app.contentResolver).setCursor(uri, object : BaseCursor() {
            override fun moveToNext() = true
            // A column name outside the two known ones maps to -1.
            override fun getColumnIndex(columnName: String) = listOf("_display_name", "_size").indexOf(columnName)
            override fun isNull(columnIndex: Int) = false
            override fun getString(columnIndex: Int) = if (columnIndex == 0) file.name else png.size.toString()
            override fun close() {}
        })
        // Returns the picker's result with the file URI, as the system would after the user picks
        // the file.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        return png
    }

    /** Taps the listed screenshot, scribbles on it in the annotation screen and saves; the annotation screen's result goes back. */
    private fun annotate(screen: IZAFeedbackActivity): File {
        // The attachment row appears asynchronously after the picker result.
        until { screen.attachmentsList.findViewHolderForAdapterPosition(0) != null }
        screen.attachmentsList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        val annotation = Robolectric.buildActivity(IZAImageAnnotationActivity::class.java, request.intent).setup().get()
        val canvas = annotation.findViewById<View>(R.id.scribblingView)!!
        // Touches are sent only after layout has given the canvas a size.
        until { canvas.width > 0 }
        // A stroke from (10,10) to (60,60): down, move, then up, all at event time 0.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f).forEach { (action, at) ->
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0))
        }
        shadowOf(annotation).clickMenuItem(R.id.save_image)
        until { annotation.isFinishing }
        // Passes the annotation screen's own result code and intent back to the feedback screen.
        shadowOf(screen).receiveResult(request.intent, shadowOf(annotation).resultCode, shadowOf(annotation).resultIntent)
        // The annotated image is expected in the annotation screen's cache directory, under the
        // fileName extra of the request.
        return File(annotation.cacheDir, request.intent.getStringExtra("fileName")!!)
    }

    private fun submit(screen: IZAFeedbackActivity, message: String) {
        screen.feedbackMessage.setText(message)
        shadowOf(screen).clickMenuItem(R.id.zapptics_submit)
    }

    /** The feedback the upload received with this message, if any. */
    private fun sent(message: String) = BackendStub.feedback().singleOrNull { it.getAsJsonObject("feedinfo").get("report").asString == message }

    /**
     * True if a toast with that string resource's text has been shown.
     */
    private fun toast(screen: IZAFeedbackActivity, id: Int): Boolean = ShadowToast.showedToast(screen.getString(id))

    @Test
    fun feedbackWithAnAnnotatedScreenshotReachesTheFeedbackUpload() {
        val screen = openFeedback()
        val png = pickScreenshot(screen)
        // The picked file must be listed as the one attachment before it is annotated.
        until { screen.viewModel.attachments.size == 1 }
        val annotated = annotate(screen)
        // The expected label is the view model's formatting of the annotated file's byte length,
        // passed as a string.
        val annotatedSize = ZennonixFeedbackViewModel.formatFileSize(annotated.length().toString())
        // Waits until the row shows the annotated file's size in place of the original's.
        until { screen.findViewById<TextView>(R.id.file_size)!!.text.toString() == annotatedSize }
        assertEquals(annotatedSize, screen.findViewById<TextView>(R.id.file_size)!!.text.toString())
        submit(screen, "The list forgets my sort order")
        until { screen.isFinishing }
        assertTrue(toast(screen, R.string.zennonix_feedback_success))

        val sent = sent("The list forgets my sort order")!!
        assertEquals(1, sent.getAsJsonObject("feedinfo").get("attachmentcount").asInt)
        // Polls the recorded upload until it lists one attachment.
        until { sent.getAsJsonArray("attachments").size() == 1 }
        val attachment = sent.getAsJsonArray("attachments").single().asJsonObject
        assertEquals("attachment", attachment.get("name").asString)
        // The decoded upload must equal the annotated file, and that file must differ from the
        // picked PNG, so the upload carries the annotation.
        assertArrayEquals(annotated.readBytes(), Base64.getDecoder().decode(attachment.get("bytes").asString))
        assertFalse(png.contentEquals(annotated.readBytes()))
    }

    @Test
    fun aFailedSendKeepsTheScreenOpenForAnotherTry() {
        val screen = openFeedback()
        BackendStub.setDown("/sdk/", true)
        submit(screen, "Reminders come late")
        until { toast(screen, R.string.zennonix_something_went_wrong) }
        // After the failure the screen stays open for another try.
        assertFalse(screen.isFinishing)
        assertEquals(null, sent("Reminders come late"))

        BackendStub.setDown("/sdk/", false)
        submit(screen, "Reminders come late")
        until { screen.isFinishing }
        assertTrue(sent("Reminders come late") != null)
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        val screen = openFeedback()
        // A message of only spaces is treated as empty.
        submit(screen, "  ")
        ShadowLooper.idleMainLooper()

        // The warning is an AlertDialog whose message text must match the empty-message string.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(screen.getString(R.string.zennonix_feedback_empty_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(screen.isFinishing)
        assertEquals(null, sent("  "))
    }
}
