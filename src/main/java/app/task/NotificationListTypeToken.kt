/*
 * Gives Gson the full generic type List<NotificationResponse> for deserializing notification
 * lists.
 */
package app.task

import com.google.gson.reflect.TypeToken
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse

class NotificationListTypeToken : TypeToken<List<NotificationResponse>>()
