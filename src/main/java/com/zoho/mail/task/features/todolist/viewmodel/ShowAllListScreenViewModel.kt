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

@HiltViewModel
class ShowAllListScreenViewModel @Inject constructor(
    private val listRepository: TaskRepository,
    private val tagRepository: TaskRepository,
    application: Application
) : AndroidViewModel(application) {
    private val mutableLists = MutableLiveData<List<Any>>()
    val lists: LiveData<List<Any>> = mutableLists
    private var stateHolder: TodoListPagingSource? = null
    private var mutableSearchResults = MutableLiveData<List<Any>>()
    val searchResults: LiveData<List<Any>> = mutableSearchResults
    private val mutableStatus = MutableLiveData<Any>()
    val status: LiveData<Any> = mutableStatus
    /**
     * Page size 2. The factory runs again for each new source after invalidation, so stateHolder
     * tracks the latest one; cachedIn keeps pages while the view model lives.
     */
    val stateFlow = Pager(PagingConfig(2)) { TodoListPagingSource(listRepository, tagRepository, viewModelScope, null).apply { stateHolder = this } }
        .flow
        .cachedIn(viewModelScope)


    /**
     * No-op until stateFlow is collected; the query is set before reset so the reload uses it.
     */
    fun search(query: String) {
        viewModelScope.launch {
            stateHolder?.query = query
            stateHolder?.reset()
        }
    }
}
