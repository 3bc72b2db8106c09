package com.zoho.mail.task.features.search.viewmodel;

import app.api.TaskRepository;

import app.search.recent.SearchStateFactory;


import app.todolist.remote.TodoListSearchPagingSource;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class AdvancedSearchResultViewModel extends AndroidViewModel {
    public final TaskRepository repository;

    public final MutableLiveData<Object> mutableQuery = new MutableLiveData<>();

    public final MutableLiveData<Object> query = mutableQuery;
    public AdvancedSearchResultViewModel(TaskRepository repository,
                                         Application application) {

        super(application);
        this.repository = repository;
        // String.valueOf gives the text "null" if query.getValue() returns null, and the paging source
        // then searches for that text.
        searchQuery = new TodoListSearchPagingSource(repository, String.valueOf(query.getValue()));
        // The pager gets a page size of 2.
        PagingConfig config = new PagingConfig(2);
        // The factory receives this view model, so pages are produced through it and not from a
        // fixed source.
        SearchStateFactory stateFactory = new SearchStateFactory(this);
        Pager searchPager = new Pager(config, null, stateFactory);
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // The pages loaded in viewModelScope are cached, so new collectors, for example after a
        // configuration change, reuse them instead of reloading. The cache ends when the scope is
        // cancelled.
        results = CachedPagingDataKt.cachedIn(searchPager.getFlow(), scope);
    }

    public final Flow results;
    /**
     * A public field that can be replaced after construction.
     */
    public TodoListSearchPagingSource searchQuery;

}
