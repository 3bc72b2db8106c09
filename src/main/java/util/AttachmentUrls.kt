package util

import com.bumptech.glide.d_2
import urls.UriBuilders

// The download address of a task's attachment, on the download host of the attachment domains when known.
fun attachmentDownloadUrl(entityId: String, groupId: String, attachmentId: String, downloadBase: String?): String =
    UriBuilders.buildUri(downloadBase ?: d_2.contactsBaseUrl, "/file/download", "t", "user").apply {
        appendQueryParameter("ID", attachmentId)
        appendQueryParameter("entityId", entityId)
        appendQueryParameter("groupId", groupId)
    }.toString()
