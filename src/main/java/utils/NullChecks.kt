/*
 * Builds two GET URLs on the mail host's task API, both limited to the mytasks label and to the
 * user id passed in as groupId: a due-date count URL and a sorted task-list URL for one mode.
 * Uri.Builder percent-encodes each value in the returned string.
 */
package utils

import com.bumptech.glide.d_2
import urls.UriBuilders

/** The widget's task list and count URLs for the signed-in user's assigned tasks. */
object NullChecks {

    /**
     * The zuid goes in unchanged as groupId; for example, zuid 5 gives
     * /zm/taskGetAPI.do?action=getDueDateViewCount&labelId=mytasks&groupId=5 on the mail host.
     */
    fun sanitizeZuid(zuid: String): String =
        UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do", "action", "getDueDateViewCount").apply {
            appendQueryParameter("labelId", "mytasks")
            appendQueryParameter("groupId", zuid)
        }.toString()

    fun sanitizeZuidWithType(zuid: String, type: String): String =
        UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do", "action", "getTasksSortedByDueDate").apply {
            appendQueryParameter("groupId", zuid)
            // The page window is fixed at start 0 and limit 30; only mode changes between calls,
            // for example the today list type.
            appendQueryParameter("start", "0")
            appendQueryParameter("labelId", "mytasks")
            appendQueryParameter("streamsView", "true")
            appendQueryParameter("actionType", "appView")
            appendQueryParameter("entityType", "3")
            appendQueryParameter("isPrev", "false")
            appendQueryParameter("limit", "30")
            appendQueryParameter("mode", type)
        }.toString()
}
