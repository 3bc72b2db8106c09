/*
 * Sends a watch or unwatch request for a task and reports the outcome as a WatchTaskStatus on the
 * view model. It builds a TaskPostAPI.do URL with mode=watch and fixed entity parameters, adds a
 * watch flag that is the opposite of isWatching, then collects the flow from
 * repositoryHolder.postRequest. START is ignored, and every later status clears
 * isApiCallInProgress. The recognised statuses are then translated into watch or unwatch results.
 */
package app.taskdetail.ui

import android.net.Uri
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import urls.UriBuilders

suspend fun watchTask(
    viewModel: DetailMoreViewModel,
    groupId: String,
    entityId: String,
    isWatching: Boolean
) {
    val urlBuilder: Uri.Builder = UriBuilders.buildUri(
        com.bumptech.glide.d_2.mailBaseUrl,
        "/zm/TaskPostAPI.do",
        "mode",
        "watch"
    )
    urlBuilder.appendQueryParameter("entityId", entityId)
    urlBuilder.appendQueryParameter("groupId", groupId)
    urlBuilder.appendQueryParameter("streamsView", "true")
    // actionType stays watch in both directions, so only the separate watch parameter below
    // differs between the two requests.
    urlBuilder.appendQueryParameter("actionType", "watch")
    urlBuilder.appendQueryParameter("entityType", "3")

    when {
        // isWatching = true sends watch=false and isWatching = false sends watch=true, so the
        // request inverts the current state.
        isWatching -> {
            urlBuilder.appendQueryParameter(
                "watch",
                "false"
            )
        }

        else -> {
            urlBuilder.appendQueryParameter(
                "watch",
                "true"
            )
        }
    }

    viewModel.repositoryHolder.postRequest(urlBuilder.toString()).collect {
        when (it) {
            TaskApiCallStatus.START -> {
                //nothing
            }

            else -> {
                // This runs for every non-START status, so the in-progress flag is dropped even
                // for statuses that the inner when ignores.
                viewModel.viewHolder.isApiCallInProgress = false
                when (it) {
                    is TaskApiCallStatus.FAIL -> {
                        // Results use UN_WATCH_* when isWatching was true and WATCH_* otherwise,
                        // matching the direction of the request that was sent.
                        viewModel.viewHolder.apiCallStatusLiveData.call(
                            when {
                                isWatching -> WatchTaskStatus.UN_WATCH_TASK_FAIL
                                else -> {
                                    WatchTaskStatus.WATCH_TASK_FAIL
                                }
                            }
                        )
                    }

                    is TaskApiCallStatus.NO_NETWORK -> {
                        viewModel.viewHolder.apiCallStatusLiveData.call(
                            when {
                                isWatching -> WatchTaskStatus.UN_WATCH_TASK_NO_NETWORK
                                else -> {
                                    WatchTaskStatus.WATCH_TASK_NO_NETWORK
                                }
                            }
                        )
                    }

                    is TaskApiCallStatus.ERROR_RESPONSE -> {
                        // An ERROR_RESPONSE is reported with the same FAIL status as the FAIL case
                        // above, so the observer cannot tell the two apart.
                        viewModel.viewHolder.apiCallStatusLiveData.call(
                            when {
                                isWatching -> WatchTaskStatus.UN_WATCH_TASK_FAIL
                                else -> {
                                    WatchTaskStatus.WATCH_TASK_FAIL
                                }
                            }
                        )
                    }

                    is TaskApiCallStatus.SUCCESS -> {
                        // A success whose data is false still yields a FAIL status, and the cast
                        // throws if data is not a Boolean.
                        if (it.data as Boolean) {
                            viewModel.viewHolder.apiCallStatusLiveData.call(
                                when {
                                    isWatching -> WatchTaskStatus.UN_WATCH_TASK_SUCCESS
                                    else -> {
                                        WatchTaskStatus.WATCH_TASK_SUCCESS
                                    }
                                }
                            )
                        } else {
                            viewModel.viewHolder.apiCallStatusLiveData.call(
                                when {
                                    isWatching -> WatchTaskStatus.UN_WATCH_TASK_FAIL
                                    else -> {
                                        WatchTaskStatus.WATCH_TASK_FAIL
                                    }
                                }
                            )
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
