package request

import com.bumptech.glide.d_2
import com.zoho.mail.task.features.creation.data.FullCreationData
import urls.UriBuilders

// The task-creation request for one FullCreationData, built as the creation screens build it.
fun FullCreationData.toParams(): String {
    val uri = UriBuilders.buildUri(d_2.c, "/zm/taskActionAPI.do", "streamsView", "true")
    uri.appendQueryParameter("actionType", "addEntity")
    uri.appendQueryParameter("taction", "addTaskSubtask")
    uri.appendQueryParameter("entityType", "3")
    uri.appendQueryParameter("groupId", groupId)
    uri.appendQueryParameter("title", title)
    uri.appendQueryParameter("assigneeIds", assignee)
    if (catId.isNotEmpty())
        uri.appendQueryParameter("categoryId", catId)
    uri.appendQueryParameter("defaultformat", "true")
    if (startDate.isNotEmpty())
        uri.appendQueryParameter("startDate", startDate)
    return uri.toString()
}
