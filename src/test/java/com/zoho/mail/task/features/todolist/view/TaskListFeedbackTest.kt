package com.zoho.mail.task.features.todolist.view

import app.network.client.startStandIns
import com.zoho.mail.task.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** Feedback in the list's more menu opens the feedback screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class TaskListFeedbackTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun feedbackInTheMoreMenuOpensTheFeedbackScreen() {
        val main = signedInHome { }
        // Clicking More only shows the popup; Robolectric then hands back the latest popup so its
        // items can be reached.
        shadowOf(main).clickMenuItem(R.id.menuMore)
        val more = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly, as tapping the Feedback item would.
        shadowOf(more).onMenuItemClickListener.onMenuItemClick(more.menu.findItem(R.id.menu_feedback))
        ShadowLooper.idleMainLooper()

        // Robolectric records started activities without launching them, so the intent is read
        // from the application's shadow.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(IZAFeedbackActivity::class.java.name, started.component!!.className)
        assertEquals("0", started.getStringExtra("source"))
    }
}
