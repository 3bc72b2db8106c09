/*
 * Holds the state for a notification feed screen. It exposes read-only LiveData for feed, unread,
 * error and events, plus a paged notification flow built from the repository. Actions start
 * repository calls in viewModelScope, so they are cancelled when the ViewModel is cleared. The
 * result handlers send a Success to the feed or trigger a refresh, and publish an ApiErrorResult
 * on error.
 */
package com.zoho.mail.task.features.notificationcenter.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.notification.data.NotificationPagingSource
import app.notification.data.NotificationRepository
import app.notification.data.loadNotifications
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import app.notification.actions.clearAllNotifications

class NotificationFeedPageViewModel(
    val repository: NotificationRepository, application: Application
) : AndroidViewModel(application) {

    private val mutableFeed = MutableLiveData<Any>()
    val feed: LiveData<Any> = mutableFeed

    val mutableUnread = MutableLiveData<Any>()
    val unread: LiveData<Any> = mutableUnread

    private val mutableError = MutableLiveData<Any>()
    val error: LiveData<Any> = mutableError

    val mutableEvents = MutableLiveData<Any>()
    val events: LiveData<Any> = mutableEvents

    var feedLoader = NotificationPagingSource(repository)

    /**
     * The factory calls loadNotifications() with no arguments, so the filter passed to filterFeed
     * does not reach this pager.
     */
    val sharedFeed = Pager(PagingConfig(10), null) {
        // The Pager calls this factory for each new paging generation. cachedIn(viewModelScope)
        // then shares the loaded pages among collectors, so a re-subscription such as after a
        // configuration change does not reload them.
        repository.loadNotifications()
    }.flow.cachedIn(viewModelScope)

    fun refreshFeed() {
        viewModelScope.launch { repository.refreshNotifications() }
    }

    fun filterFeed(entityid:String) {
        viewModelScope.launch { repository.loadNotifications(entityid) }
    }

    fun deleteAllNotifications() {
        viewModelScope.launch { clearAllNotifications() }
    }

    fun retry() = refreshFeed()

    /**
     * A successful clear re-requests data through refreshFeed rather than emptying the feed
     * locally. An ApiErrorResult is published unchanged, and any other ApiResult subtype is
     * ignored.
     */
    fun clearAllResult(result: ApiResult<*>) {
        when (result) {
            is Success<*> -> refreshFeed()
            is ApiErrorResult -> mutableError.value = result
            else -> Unit
        }
    }

    /**
     * The feed receives the whole Success object, not an unwrapped payload. Assigning value must
     * happen on the main thread, because MutableLiveData.setValue asserts this.
     */
    fun loadNotificationsResult(result: ApiResult<*>) {
        when (result) {
            is Success<*> -> mutableFeed.value = result
            is ApiErrorResult -> mutableError.value = result
            else -> Unit
        }
    }

    val loadingState = MutableLiveData<Boolean>()
}
