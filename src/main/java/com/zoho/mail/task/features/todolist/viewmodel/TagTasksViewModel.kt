/*
 * Holds state for a tag's task list, exposing tags, tasks, the selected tag and status as
 * read-only LiveData backed by mutable fields that other code fills. uiState is a paged flow
 * created once at construction and cached in viewModelScope. refreshTasks invalidates the stored
 * source, so the pager and any screen observing its results reload.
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
import app.todolist.remote.TodoListTagPagingSource
import app.api.TaskRepository
import tasklist.tagTasksUseCase

@HiltViewModel
class TagTasksViewModel @Inject constructor(
    internal val listRepository: TaskRepository,
    val tagRepository: TaskRepository,
    application: Application
) : AndroidViewModel(application) {
    internal var tagTasksUseCase: TodoListTagPagingSource? = null

    internal val mutableTags = MutableLiveData<String>()
    val tags: LiveData<String> = mutableTags
    private val mutableTasks = MutableLiveData<List<Any>>()
    val tasks: LiveData<List<Any>> = mutableTasks

    /**
     * Every call builds a new Pager with a page size of 2; uiState keeps only the one made at
     * construction.
     */
    private fun currentUiState() =
        Pager(PagingConfig(2)) { tagTasksUseCase() }.flow.cachedIn(viewModelScope)

    val uiState = currentUiState()
    internal var mutableSelectedTag = MutableLiveData<Any>()
    val selectedTag: LiveData<Any> = mutableSelectedTag
    internal val mutableStatus = MutableLiveData<Any>()
    val status: LiveData<Any> = mutableStatus

    fun refreshTasks() {
        // Does nothing while no source is stored in tagTasksUseCase.
        viewModelScope.launch {
            tagTasksUseCase?.invalidate()
        }
    }
}
