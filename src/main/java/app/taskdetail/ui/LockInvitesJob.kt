/*
 * Sends a lock or unlock request for a task's invites and turns the resulting status stream into
 * an InviteLockStatus on the view model. The URL is built from mailBaseUrl plus fixed and
 * caller-supplied query parameters, then handed to repositoryHolder.postRequest, whose flow is
 * collected until it completes. Each status other than START clears isApiCallInProgress before any
 * outcome is reported.
 */
package app.taskdetail.ui

import android.net.Uri
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import urls.UriBuilders

suspend fun lockInvites(viewModel: DetailMoreViewModel, groupId: String, entityId: String, invites: Boolean) {
    val urlBuilder: Uri.Builder =
        UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskPostAPI.do", "mode", "lockinvites")
    urlBuilder.appendQueryParameter("entityId", entityId)
    urlBuilder.appendQueryParameter("groupId", groupId)
    urlBuilder.appendQueryParameter("streamsView", "true")
    // When invites is true the request uses unlockInvites and every outcome below maps to an
    // UNLOCK_* status; when false it uses lockInvites and maps to LOCK_* statuses.
    when {
        invites -> urlBuilder.appendQueryParameter("actionType", "unlockInvites")
        else -> urlBuilder.appendQueryParameter("actionType", "lockInvites")
    }
    urlBuilder.appendQueryParameter("entityType", "3")
    viewModel.repositoryHolder.postRequest(urlBuilder.toString()).collect {
        when (it) {
            TaskApiCallStatus.START -> {
                //nothing
            }

            else -> {
                // This runs for every status except START, including statuses that report nothing
                // below.
                viewModel.viewHolder.isApiCallInProgress = false
                when (it) {
                    is TaskApiCallStatus.FAIL -> {
                        viewModel.viewHolder.apiCallStatusLiveData.call(if (invites) InviteLockStatus.UNLOCK_INVITE_FAIL else InviteLockStatus.LOCK_INVITE_FAIL)
                    }

                    is TaskApiCallStatus.NO_NETWORK -> {
                        viewModel.viewHolder.apiCallStatusLiveData.call(if (invites) InviteLockStatus.UNLOCK_INVITE_NO_NETWORK else InviteLockStatus.LOCK_INVITE_NO_NETWORK)
                    }

                    is TaskApiCallStatus.ERROR_RESPONSE -> {
                        viewModel.viewHolder.apiCallStatusLiveData.call(if (invites) InviteLockStatus.UNLOCK_INVITE_FAIL else InviteLockStatus.LOCK_INVITE_FAIL)
                    }

                    is TaskApiCallStatus.SUCCESS -> {
                        // A SUCCESS whose data is false is reported as a failure, and the cast
                        // throws if data is not a Boolean.
                        if (it.data as Boolean) {
                            viewModel.viewHolder.apiCallStatusLiveData.call(if (invites) InviteLockStatus.UNLOCK_INVITE_SUCCESS else InviteLockStatus.LOCK_INVITE_SUCCESS)
                        } else {
                            viewModel.viewHolder.apiCallStatusLiveData.call(if (invites) InviteLockStatus.UNLOCK_INVITE_FAIL else InviteLockStatus.LOCK_INVITE_FAIL)
                        }
                    }

                    else -> {
                        //nothing
                    }
                }
            }
        }
    }
}
