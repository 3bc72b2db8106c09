/*
 * Holds state for the screen that shows all lists, exposing lists, search results and status as
 * read-only LiveData over mutable backing fields that other code fills. The paged stateFlow gets
 * its sources from the CreateSearchFlow(this) factory and is cached in viewModelScope, so
 * collectors share one stream for the view model's lifetime. search reloads that stream by
 * invalidating whatever source stateHolder holds.
 */
package com.zoho.mail.task.features.todolist.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.todolist.remote.TodoListPagingSource
import app.api.TaskRepository
import tasklist.CreateSearchFlow

@HiltViewModel
class ShowAllListScreenViewModel @Inject constructor(
    internal val listRepository: TaskRepository,
    val tagRepository: TaskRepository,
    application: Application
) : AndroidViewModel(application) {
    internal val mutableLists = MutableLiveData<Any?>()
    val lists: LiveData<Any?> = mutableLists
    internal var stateHolder: TodoListPagingSource? = null
    internal var mutableSearchResults = MutableLiveData<Any?>()
    val searchResults: LiveData<Any?> get() = mutableSearchResults
    private val mutableStatus = MutableLiveData<Any>()
    val status: LiveData<Any> = mutableStatus
    /**
     * PagingConfig(2) sets a page size of 2, and null is the initial key passed to the first load.
     */
    val stateFlow = Pager(PagingConfig(2), null, CreateSearchFlow(this))
        .flow
        .cachedIn(viewModelScope)


    /**
     * No-op until stateFlow is collected; the reload builds its source from the current lists URL.
     */
    fun search(query: String) {
        // When stateHolder is null nothing happens; otherwise invalidation makes the pager ask its
        // factory for a fresh source.
        viewModelScope.launch {
            stateHolder?.invalidate()
        }
    }
}
