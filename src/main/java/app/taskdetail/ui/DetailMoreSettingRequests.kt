/*
 * Builds TaskPostAPI.do requests that change a task's invite lock or watch setting and collects
 * each response into DetailMoreCollector, which posts the new state on success. Both functions
 * suspend until the request flow completes.
 */
package app.taskdetail.ui

import android.net.Uri
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import urls.UriBuilders

// A true invites value sends unlockInvites and a false one lockInvites; the result goes to DetailMoreCollector kind 1.
suspend fun lockInvites(viewModel: DetailMoreViewModel, groupId: String, entityId: String, invites: Boolean) {
    val urlBuilder: Uri.Builder =
        UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskPostAPI.do", "mode", "lockinvites")
    urlBuilder.appendQueryParameter("entityId", entityId)
    urlBuilder.appendQueryParameter("groupId", groupId)
    urlBuilder.appendQueryParameter("streamsView", "true")
    urlBuilder.appendQueryParameter("actionType", if (invites) "unlockInvites" else "lockInvites")
    urlBuilder.appendQueryParameter("entityType", "3")
    // The collector's state is invites itself, so a success posts the value that was requested.
    viewModel.repositoryHolder.requestFlow(urlBuilder.toString()).collect(DetailMoreCollector(viewModel, invites, 1))
}

// The watch parameter is the inverse of isWatching; the result goes to DetailMoreCollector kind 2.
suspend fun watchTask(viewModel: DetailMoreViewModel, groupId: String, entityId: String, isWatching: Boolean) {
    val urlBuilder: Uri.Builder =
        UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskPostAPI.do", "mode", "watch")
    urlBuilder.appendQueryParameter("entityId", entityId)
    urlBuilder.appendQueryParameter("groupId", groupId)
    urlBuilder.appendQueryParameter("streamsView", "true")
    urlBuilder.appendQueryParameter("actionType", "watch")
    urlBuilder.appendQueryParameter("entityType", "3")
    // The request and the collector both get the flipped value. A watched task (isWatching true)
    // sends watch=false and posts Success(false).
    urlBuilder.appendQueryParameter("watch", (!isWatching).toString())
    viewModel.repositoryHolder.requestFlow(urlBuilder.toString()).collect(DetailMoreCollector(viewModel, !isWatching, 2))
}
