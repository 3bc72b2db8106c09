package com.zoho.mail.task.core.fcm

import account.flows.AuthManager
import android.app.Notification
import android.app.NotificationManager
import android.support.v4.media.session.a_2
import androidx.core.content.edit
import androidx.test.platform.app.InstrumentationRegistry
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.BackendStub
import standin.FcmStandIn

/** A push handed to the messaging service as Firebase would, the notification it posts and opens, and a new token. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class PushTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @After
    fun notificationsBackOn() = a_2.a?.edit { remove("IS_NOTIFICATION_ENABLE") } ?: Unit

    /** Hands the messaging service a push whose rfid is groupId#entityId#projId#type#detail, for the signed-in user. */
    private fun receive(rfid: String, addInfo: String = "{}") {
        val zuid = AuthManager.getCurrentUser()!!.zuid
        // Both the sender prefix and uid are the signed-in user's zuid. The msg value is the text
        // the first test expects on the notification.
        val message = RemoteMessage.Builder("$zuid@fcm.googleapis.com")
            .setData(mapOf("msg" to "Mend the fence was assigned to you", "from" to "mate@example.com", "rfid" to rfid, "uid" to zuid, "addInfo" to addInfo))
            .build()
        // A new service is created for each push. Idling the main looper lets work it posted to
        // the main thread run before notifications are read.
        Robolectric.buildService(TodoMessagingServices::class.java).create().get().onMessageReceived(message)
        ShadowLooper.idleMainLooper()
    }

    /** Adds the task "Mend the fence" for the user at the backend stand-in; gives its id. */
    private fun addTask(token: String): String {
        val zuid = AuthManager.getCurrentUser()!!.zuid
        val body = postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&title=Mend+the+fence")
        // The reply is a JSON array whose element 1 holds TASKID; a reply of any other shape makes
        // this throw.
        return JsonParser.parseString(body).asJsonArray[1].asJsonObject["TASKID"].asString
    }

    private fun posted(): List<Notification> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }

    @Test
    fun pushOfATaskAssignedByAnotherUserOpensTheTask() {
        var taskId = ""
        val main = signedInHome { taskId = addTask(it) }
        // Following receive's format, the group is the user's zuid and the entity is the new task.
        // The comment test uses a different type and an addInfo.
        receive("${AuthManager.getCurrentUser()!!.zuid}#$taskId#0#1#70001")

        // single fails the test unless exactly one non-summary notification was posted.
        val notification = posted().single()
        assertEquals("zoho_Todo", notification.channelId)
        assertEquals("Mend the fence was assigned to you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The app is open: the tapped notification's intent reaches the running MainActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(notification.contentIntent).savedIntent)
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        // The detail screen counts only when it is the nested host's primary fragment, its view is
        // shown and its texts include the task title. After that, the back stack entry's entityId
        // must be the task's id.
        until { shown() is TaskDetailScreen && shown()!!.view?.isShown == true && shownTexts(shown()!!.requireView()).contains("Mend the fence") }
        assertTrue(shownTexts(shown()!!.requireView()).contains("Mend the fence"))
        assertEquals(taskId, main.navController.currentBackStackEntry!!.arguments!!.getString("entityId"))
    }

    @Test
    fun pushOfACommentOpensTheTasksComments() {
        var taskId = ""
        var commentId = ""
        val home = signedInHome { token ->
            taskId = addTask(token)
            val comment = postAsUser(token, "/zm/TaskCommentAPI.do?mode=add&groupId=${AuthManager.getCurrentUser()!!.zuid}&entityId=$taskId&comments=Posts+are+loose")
            commentId = JsonParser.parseString(comment).asJsonArray[1].asJsonObject["cid"].asString
        }
        // addInfo carries the comment id as JSON. The notification must then lead to the comments
        // list with that comment highlighted.
        receive("${AuthManager.getCurrentUser()!!.zuid}#$taskId#0#31#70001", "{\"commentId\":\"$commentId\"}")
        // The app is not running: the tapped notification's intent starts a new MainActivity.
        home.finish()
        // The saved content intent starts a new activity, so navigation here comes from the launch
        // intent and not from onNewIntent.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(posted().single().contentIntent).savedIntent).setup().get()
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        until { (shown() as? CommentsListFragment)?.view?.let { shownTexts(it).contains("Posts are loose") } == true }
        assertTrue(shownTexts(shown()!!.requireView()).contains("Posts are loose"))
        assertEquals(commentId, (shown() as CommentsListFragment).commentsAdapter.highlightedCommentId)
    }

    @Test
    fun notificationsSwitchedOffPostNothing() {
        signedInHome {}
        // With the flag false, the push still reaches the service but posts nothing.
        a_2.a!!.edit { putBoolean("IS_NOTIFICATION_ENABLE", false) }
        receive("${AuthManager.getCurrentUser()!!.zuid}#1#0#1#70001")
        assertEquals(0, posted().size)
    }

    @Test
    fun ownActionPostsNothing() {
        signedInHome {}
        val zuid = AuthManager.getCurrentUser()!!.zuid
        // The last rfid field is the user's own zuid, and that push must post nothing.
        receive("$zuid#1#0#1#$zuid")
        assertEquals(0, posted().size)
    }

    @Test
    fun newTokenIsStored() {
        // MainActivity is set up before the service receives the token. The token is then expected
        // in a_2.a under FCM_Push_Key.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Robolectric.buildService(TodoMessagingServices::class.java).create().get().onNewToken("token-from-firebase")
        assertEquals("token-from-firebase", a_2.a!!.getString("FCM_Push_Key", null))
    }
}
