package com.zoho.mail.task.features.notificationcenter.view

import account.flows.AuthManager
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import app.network.client.shownTexts
import com.zoho.mail.task.features.todolist.view.shownText
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.google.firebase.messaging.RemoteMessage
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.core.fcm.TodoMessagingServices
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONArray
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** The notification feed opened from a push's notification lists the user's notifications; a row opens its task (a subtask's row the subtask screen), its buttons snooze or complete a reminder and accept an access request, and the menu clears all. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class NotificationFeedTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * These three are set in home(). Reading any of them before home() runs throws.
     */
    private lateinit var main: MainActivity
    private lateinit var token: String
    private lateinit var zuid: String

    /**
     * Encodes as form data in UTF-8, so a space becomes "+" and "/" and ":" are percent-encoded.
     */
    private fun enc(text: String) = URLEncoder.encode(text, "UTF-8")

    /** The owner signs in and starts the program; seed runs at the backend first. */
    private fun home(seed: () -> Unit) {
        // token and zuid are assigned before seed() runs, because the seeding calls read both.
        main = signedInHome {
            token = it
            zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            seed()
        }
    }

    /** A task of the owner's (a subtask of parent, if given) whose reminder came due a minute ago; gives its id. */
    private fun dueReminder(title: String, parent: String? = null): String {
        // Locale.US keeps the digits in ASCII form. Subtracting 60000 ms puts the reminder one
        // minute back, so it is already due.
        val past = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() - 60000))
        // Adds a pTaskId parameter only when a parent is given. For example, parent "42" yields
        // "&pTaskId=42" and no parent yields an empty string.
        val under = parent?.let { "&pTaskId=$it" } ?: ""
        val body = postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&title=${enc(title)}&reminderDate=${enc(past)}$under")
        // The add response is a JSON array, and the created task's TASKID is read from the object
        // at index 1.
        return JSONArray(body).getJSONObject(1).getString("TASKID")
    }

    private fun shown() = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** A push of type 50 reaches the messaging service as Firebase hands it; the user taps its notification and waits until the feed shows each text. */
    private fun openFeed(vararg texts: String): NotificationFeedPageFragment {
        // The message carries the user's zuid in both the target and the "uid" field. Its rfid
        // includes the type 50 the feed push uses.
        val message = RemoteMessage.Builder("$zuid@fcm.googleapis.com")
            .setData(mapOf("msg" to "You have new notifications", "from" to "mate@example.com", "rfid" to "$zuid#0#0#50#70001", "uid" to zuid, "addInfo" to "{}"))
            .build()
        // The service is created through Robolectric and onMessageReceived is called directly, as
        // the messaging library would call it.
        Robolectric.buildService(TodoMessagingServices::class.java).create().get().onMessageReceived(message)
        ShadowLooper.idleMainLooper()
        val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications
            .first { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
        // The PendingIntent's saved intent is delivered to the running activity through
        // onNewIntent, as a tap on the notification would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(notification.contentIntent).savedIntent)
        // Waits until every expected text is a substring of some text shown in the feed view.
        until { (shown() as? NotificationFeedPageFragment)?.view?.let { v -> texts.all { t -> shownTexts(v).any { t in it } } } == true }
        return shown() as NotificationFeedPageFragment
    }

    private fun row(feed: NotificationFeedPageFragment, text: String): View {
        val list = feed.binding!!.rdNotificationFeed
        // Only rows currently attached to the list are searched. first() throws if no row shows
        // the text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { v -> shownTexts(v).any { text in it } }
    }

    /**
     * True when a single received request contains every part, so parts spread across different
     * requests do not match.
     */
    private fun received(vararg parts: String) = BackendStub.received().any { line -> parts.all { it in line } }

    @Test
    fun feedListsTheNotificationsAndARowOpensItsTask() {
        lateinit var rentId: String
        home { dueReminder("Call the bank"); rentId = dueReminder("Pay rent") }

        val feed = openFeed("Call the bank", "Pay rent")
        // Two items, one for each reminder seeded above.
        assertEquals(2, feed.adapter.itemCount)
        row(feed, "Pay rent").performClick()

        until { main.navController.currentDestination?.id == R.id.taskDetailFragment }
        // The detail destination's entityId argument must be the id of the tapped reminder's task.
        assertEquals(rentId, main.navController.currentBackStackEntry!!.arguments!!.getString("entityId"))
    }

    @Test
    fun aSubtasksRowOpensTheSubtaskScreen() {
        lateinit var subtaskId: String
        home {
            val parent = JSONArray(postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&title=Move+house"))
                .getJSONObject(1).getString("TASKID")
            subtaskId = dueReminder("Pack the books", parent)
        }
        val feed = openFeed("Pack the books")

        row(feed, "Pack the books").performClick()

        until { main.navController.currentDestination?.id == R.id.subTaskDetailFragment }
        assertEquals(R.id.subTaskDetailFragment, main.navController.currentDestination?.id)
        assertEquals(subtaskId, main.navController.currentBackStackEntry!!.arguments!!.getString("entityId"))
        // The row stays in the feed: cleared at the backend, so the class's other tests see only their own.
        val nid = feed.adapter.snapshot().first { it?.eid == subtaskId }!!.nid
        postAsUser(token, "/zm/TaskNotifyAPI.do?entityType=3&mode=clear&nid=$nid&entityId=$subtaskId")
    }

    @Test
    fun snoozeSendsTheChosenTimeForTheTask() {
        lateinit var id: String
        home { id = dueReminder("Water the plants") }
        val feed = openFeed("Water the plants")

        row(feed, "Water the plants").findViewById<View>(R.id.primary_button)!!.performClick()
        // Looks the snooze container up among the nav host's children on each call. It returns
        // null once the container has closed.
        val container = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<SnoozeBottomSheetContainer>().firstOrNull() }
        // The snooze sheet sits inside a nested navigation host within the container.
        val sheet = { container()?.childFragmentManager?.findFragmentById(R.id.nav_host_fragment_snooze_bottom_sheet)?.childFragmentManager?.primaryNavigationFragment as? SnoozeBottomSheet }
        until { sheet()?.view?.isShown == true }
        shownText(sheet()!!.requireView(), "In 10 minutes")!!.performClick()

        // Snoozing must both send the snooze for this task and clear the notification.
        until { received("TaskSnoozeAPI.do", "entityId=$id", "mode=task") && received("TaskNotifyAPI.do", "mode=clear", "entityId=$id") }
        // The preset choice is sent as snoozeType=5 together with a time parameter.
        assertTrue(received("TaskSnoozeAPI.do", "snoozeType=5", "time="))
        // The flow ends only when the container has been dismissed.
        until { container() == null }
    }

    @Test
    fun aCustomSnoozeTimeIsSentForTheTask() {
        lateinit var id: String
        home { id = dueReminder("Walk the dog") }
        val feed = openFeed("Walk the dog")

        row(feed, "Walk the dog").findViewById<View>(R.id.primary_button)!!.performClick()
        val container = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<SnoozeBottomSheetContainer>().firstOrNull() }
        val host = { container()?.childFragmentManager?.findFragmentById(R.id.nav_host_fragment_snooze_bottom_sheet)?.childFragmentManager }
        until { (host()?.primaryNavigationFragment as? SnoozeBottomSheet)?.view?.isShown == true }
        shownText(host()!!.primaryNavigationFragment!!.requireView(), "Custom time")!!.performClick()
        until { (host()?.primaryNavigationFragment as? CustomReminderBottomSheet)?.view?.isShown == true }
        val custom = host()!!.primaryNavigationFragment as CustomReminderBottomSheet
        // The date and time the custom sheet shows are captured before confirming, so they can be
        // compared with what was sent.
        val time = custom.dateText + " " + custom.timeText
        custom.binding!!.customValue.performClick()

        until { received("TaskSnoozeAPI.do", "entityId=$id", "mode=task") && received("TaskNotifyAPI.do", "mode=clear", "entityId=$id") }
        // The request is decoded first because the time value holds characters the form encoding
        // escapes.
        assertTrue(URLDecoder.decode(BackendStub.received().single { "TaskSnoozeAPI.do" in it }, "UTF-8").contains("time=$time"))
        until { container() == null }
    }

    @Test
    fun completeFromANotificationCompletesTheTask() {
        lateinit var id: String
        home { id = dueReminder("File the taxes") }
        val feed = openFeed("File the taxes")

        row(feed, "File the taxes").findViewById<View>(R.id.secondary_button)!!.performClick()

        // Completing must send the complete action for this task and clear its notification.
        until { received("TaskRemAPI.do", "eid=$id", "mode=complete") && received("TaskNotifyAPI.do", "mode=clear", "entityId=$id") }
        // The owner reads the task back from the backend to confirm its status changed to
        // Completed.
        val detail = postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&groupId=$zuid&entityId=$id")
        assertTrue(detail, detail.contains("\"statusStr\":\"Completed\""))
    }

    @Test
    fun clearAllAsksFirstAndEmptiesTheFeed() {
        home { dueReminder("Book the dentist") }
        val feed = openFeed("Book the dentist")

        shadowOf(main).clickMenuItem(R.id.action_clearAll)
        // Clear-all asks for confirmation, and the dialog's yes button confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_btn)!!.performClick()

        // Waits both for the request and for the feed's empty view to be shown.
        until { received("TaskNotifyAPI.do", "mode=clearAll") && feed.binding!!.includedLayoutEmptyView.root.isShown }
        assertEquals(0, feed.adapter.itemCount)
        val dialog = ShadowDialog.getLatestDialog()
        shadowOf(main).clickMenuItem(R.id.action_clearAll)
        // On an empty feed, clear-all opens no new dialog, so the latest dialog is still the one
        // from before.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun acceptingAnAccessRequestLetsTheRequesterIn() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // The colleague signs in first, and signIn returns that session's token. getCurrentUser on
        // the next line therefore gives the colleague's zuid, before home() signs the owner in.
        val colleagueToken = signIn(AuthManager.authSDK, background, "ann.colleague@example.com")
        background.shutdown()
        val colleague = AuthManager.getCurrentUser()!!.zuid.toString()
        lateinit var id: String
        home {
            id = JSONArray(postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&title=Plan+the+trip"))
                .getJSONObject(1).getString("TASKID")
            // The colleague asks for access to the owner's task, which gives the owner the
            // notification the feed shows.
            postAsUser(colleagueToken, "/zm/PostAPI.do?mode=accessRequest&entityId=$id&groupId=$zuid")
        }
        val feed = openFeed("Plan the trip")

        // On an access request row, the primary button accepts the request.
        row(feed, "Plan the trip").findViewById<View>(R.id.primary_button)!!.performClick()

        // The accept must name the colleague as requester, and the notification for the task must
        // be cleared.
        until { received("PostAPI.do", "actionType=accept", "requesterId=$colleague") && received("TaskNotifyAPI.do", "mode=clear", "entityId=$id") }
        val detail = postAsUser(colleagueToken, "/zm/TaskStreamAPI.do?mode=singlePost&groupId=$zuid&entityId=$id")
        // The colleague reads the task with their own token, and the response must begin with
        // "[1".
        assertTrue(detail, detail.startsWith("[1"))
    }
}
