/*
 * Handles Firebase push messages for the task app. A message with a non-empty msg field may post a
 * notification, and its data is then handed to requestChannel whatever the notification checks
 * decide. The notification path splits the '#'-separated rfid value into group, entity, project,
 * type and detail parts. It then checks the settings flag, sign-in state and the current user's
 * zuid, and may post a per-message notification, a shared group summary and a local broadcast. New
 * FCM tokens are stored under FCM_Push_Key.
 */
package com.zoho.mail.task.core.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.session.a_2
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import account.flows.AuthManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.task.RequestFactory
import java.util.HashMap

class TodoMessagingServices : FirebaseMessagingService() {
    override fun onMessageReceived(p0: RemoteMessage) {
        // Messages without msg are dropped entirely, so neither the notification nor the forward
        // to requestChannel happens.
        if (p0.data["msg"].isNullOrEmpty()) {
            return
        }

        // return@notify leaves only this block, so a suppressed notification still lets the data
        // reach requestChannel below.
        run notify@{
            // The flag counts as true when a_2.a is null or holds no value for this key.
            val notificationsEnabled = a_2.a?.getBoolean("IS_NOTIFICATION_ENABLE", true) ?: true
            if (!notificationsEnabled || !AuthManager.isSignedIn()) {
                return@notify
            }

            val context = applicationContext
            val notificationId = System.currentTimeMillis()
            val title = context.getString(2132017601)
            val assignee = p0.data["from"]
            val commentID = p0.data["rfid"]
            val desc = p0.data["addInfo"]

            // On a parse failure the value is null.
            val commentiID = try {
                val gson = Gson()
                // A null, malformed or non-object addInfo ends in the catch, and commentiID is
                // then null.
                val map = gson.fromJson(desc, HashMap<Any?, Any?>().javaClass) as HashMap<*, *>
                map["commentId"]
            } catch (ignore: Exception) {
                null
            }?.toString()

            // Example: rfid "g1#e2#7#3#55" gives five parts. Trailing empty parts are removed, so
            // "g1#e2##" gives only [g1, e2].
            val ids = commentID?.split("#".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()

            var groupId1 = ""
            var entId1 = ""
            var projId1 = 0
            var notificationType = 0
            var notificationDetail = ""

            ids?.let { idsLet ->
                groupId1 = idsLet.getOrNull(0) ?: ""
                entId1 = idsLet.getOrNull(1) ?: ""

                // Once a third part exists, parts 2 and 3 are read as integers; missing or
                // non-numeric parts keep their defaults.
                if (idsLet.size > 2) {
                    projId1 = idsLet[2].toIntOrNull() ?: 0
                    notificationType = idsLet.getOrNull(3)?.toIntOrNull() ?: 0
                    notificationDetail = idsLet.getOrNull(4) ?: ""
                }
            }

            try {
                // A fourth part of exactly "0", as in "g#e#1#0", suppresses the notification.
                if (ids?.get(3) == "0") {
                    return@notify
                }
            } catch (e: Exception) {
                // ids with fewer than four parts
            }

            val groupId = groupId1
            val entId = entId1

            try {
                if (ids?.get(4) != null && ids[3] != null) {
                    // When the fifth part contains the current user's zuid as text, the
                    // notification is suppressed unless the type part is "42". With fewer than
                    // five parts, get throws, the exception is ignored and processing continues.
                    if (ids[4]?.contains(AuthManager.getCurrentUser()?.zuid.toString())!! && ids[3] != "42") {
                        return@notify
                    }
                }
            } catch (e: Exception) {
            }

            val uid = p0.data["uid"]
            // A uid that differs from the signed-in user's zuid, compared case-sensitively,
            // suppresses the notification. An absent uid skips this check.
            if (uid != null && !AuthManager.getCurrentUser()?.zuid.equals(uid, ignoreCase = false)) {
                return@notify
            }

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // This call repeats for every message, and Android keeps a single channel per id.
            NotificationChannel(
                "zoho_Todo",
                "Zoho Todo notification", NotificationManager.IMPORTANCE_HIGH
            )
                .also { notificationManager.createNotificationChannel(it) }
            val notification = p0.data["msg"]

            // The extras tell MainActivity which group, entity and comment to open. commentId here
            // is the value parsed from addInfo, not from rfid.
            val notificationIntent = Intent(this, MainActivity::class.java)
            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            notificationIntent.putExtra("groupId", groupId)
            notificationIntent.putExtra("entityId", entId)
            notificationIntent.putExtra("commentId", commentiID)

            notificationIntent.putExtra(
                RequestFactory.notificationTypeKey,
                notificationType
            )
            notificationIntent.putExtra("notification", "notification")
            // The request code is the current time truncated to Int, so separate notifications
            // normally get distinct PendingIntents instead of FLAG_UPDATE_CURRENT overwriting an
            // earlier one's extras.
            val intent = PendingIntent.getActivity(
                context,
                System.currentTimeMillis().toInt(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val groupKey = "group_key_emails"

            val builder = NotificationCompat.Builder(this, "zoho_Todo")
                .setSmallIcon(R.drawable.status_icon)
                .setContentTitle(title)
                .setContentText(notification)
                .setAutoCancel(true)
                .setGroupSummary(false)
                .setGroup(groupKey)
                .setContentIntent(intent)

            // The summary holds one line built from the latest message only.
            var summaryNotification = "$title ${p0.data["msg"]}"
            val summary = NotificationCompat.Builder(this, "zoho_Todo")
                .setSmallIcon(R.drawable.status_icon)
                .setStyle(
                    NotificationCompat.InboxStyle()
                        .addLine(summaryNotification)
                        .setBigContentTitle("New Notifications")
                        .setSummaryText("")
                )
                .setGroup(groupKey)
                .setGroupSummary(true)
                .setAutoCancel(true)
                .build()

            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
            // The summary always uses id 0, so each message replaces the previous summary, while
            // each child gets a time-based id.
            notificationManager.notify(0, summary)

            // The broadcast carries no extras and only signals, to receivers registered for this
            // action, that a notification was posted.
            val intent1 = Intent("com.zoho.mail.task.TodoMessagingServices")
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.sendBroadcast(intent1)
        }

        // Runs on the main dispatcher for every message that has msg. Nothing is sent when
        // requestChannel is null.
        MainScope().launch {
            requestChannel?.send(p0.data)
        }
    }


    override fun onNewToken(p0: String) {
        // The token is not saved when a_2.a is null.
        a_2.a?.edit { putString("FCM_Push_Key", p0) }
    }
}
