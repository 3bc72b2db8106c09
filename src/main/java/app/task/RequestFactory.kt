/*
 * Builds Glide requests that carry a User-Agent header and, when a user is signed in, the auth
 * headers from the token fetchers; it also holds task link patterns and string keys. Both builders
 * block the calling thread on Dispatchers.IO until the suspending token fetch returns, then freeze
 * the headers with LazyHeaders.
 */
package app.task

import navigation.NavHelper
import urls.UriBuilders
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zoho.mail.task.ToDoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object RequestFactory {

    /**
     * Captures the domain suffix, two numeric ids and a word token; the third numeric segment is
     * matched but not captured, so for "#task/12/34/56/abc" the groups are 12, 34 and abc.
     */
    val taskUrlPattern = Regex("(?:https://)?(?:tasks|mail|todo|task)\\.taskvendor\\." +
            "(com.cn|com|in|eu)\\.example/zm(?:/task)?/(?:#(?:stream|task)(?:/tab)?|task/#" +
            "(?:stream|task)(?:/tab)?)/(\\d+)/(\\d+)/\\d+/(\\w+)/?")

    /**
     * Same prefix and groups as taskUrlPattern, plus a fifth group for the numeric segment after
     * the word token.
     */
    val commentUrlPattern = Regex("(?:https://)?(?:tasks|mail|todo|task)\\." +
            "taskvendor\\.(com.cn|com|in|eu)\\.example/zm(?:/task)?/(?:#stream/tab/|#stream/|#task/tab/|#task" +
            "/|task/#stream/tab/|task/#stream/|task/#task/tab/|task/#task/)(\\d+)/(\\d+)/\\d+/(\\w+)/(\\d+)/?")

    const val groupIdKey = "groupId"
    const val entityIdKey = "entityId"
    const val ownerIdKey = "ownerid"
    const val commentIdKey = "commentid"
    const val fromNotificationKey = "fromNotification"
    const val groupIdExtraKey = "groupId"
    const val entityIdExtraKey = "entityId"
    const val notificationTypeKey = "notificationType"
    const val commentIdExtraKey = "commentId"
    const val tagIdKey = "tagId"

    fun createRequest(url: String): GlideUrl {
        val headers = LazyHeaders.Builder().apply {
            addHeader("User-Agent", NavHelper.userAgent(ToDoApplication.appContext))

            // runBlocking holds this thread until the fetch finishes; the fetch yields null when
            // no user is signed in, and then only User-Agent is sent.
            val tokenHeaders = runBlocking(Dispatchers.IO) {
                UserTokenFetcher.fetchUserToken()
            }

            tokenHeaders?.forEach { (key, value) ->
                addHeader(key, value)
            }
        }.build()

        return GlideUrl(url, headers)
    }

    /**
     * Appends fs=thumb and ID=id as query parameters to the download path. Here the token headers
     * are added before User-Agent, the reverse of createRequest's order.
     */
    fun createThumbnailRequest(id: String): GlideUrl {
        val thumbPreviewUrl = UriBuilders.buildUri(com.bumptech.glide.d_2.contactsBaseUrl, "/file/download", "t",
            "user").apply { appendQueryParameter("fs", "thumb")
            appendQueryParameter("ID", id)
        }

        val headers = LazyHeaders.Builder().apply {
            runBlocking(Dispatchers.IO){ TokenRefreshFetcher.fetchRefreshToken()
            }?.let {
                it.forEach { entry->
                    addHeader(entry.key, entry.value)
                }
            }
            addHeader("User-Agent", NavHelper.userAgent(ToDoApplication.appContext))
        }.build()
        return GlideUrl(thumbPreviewUrl.toString(), headers)
    }
}
