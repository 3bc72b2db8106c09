package com.zoho.mail.task.features.search.viewmodel;

import app.api.TaskRepository;

import app.search.recent.SearchStateFactory;

import app.tasks.flow.FlowSharing;
import app.tasks.flow.SearchBufferPolicy;
import app.tasks.flow.SearchFetchFunction;
import app.tasks.flow.SearchPager;

import app.todolist.remote.TodoListSearchPagingSource;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.U_2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.SharedFlow;

public final class AdvancedSearchResultViewModel extends AndroidViewModel {
    public final TaskRepository repository;

    public final MutableLiveData<Object> mutableQuery = new MutableLiveData<>();

    public final MutableLiveData<Object> query = mutableQuery;
    public AdvancedSearchResultViewModel(TaskRepository repository,
                                         Application application) {

        super(application);
        this.repository = repository;
        // String.valueOf gives the text "null" if query.d() returns null, and the paging source
        // then searches for that text.
        searchQuery = new TodoListSearchPagingSource(repository, String.valueOf(query.d()));
        // The pager gets a buffer policy of 2.
        SearchBufferPolicy bufferPolicy = new SearchBufferPolicy(2);
        SearchStateFactory stateFactory = new SearchStateFactory(this);
        SearchPager searchPager = new SearchPager(new SearchFetchFunction(stateFactory, null), null, bufferPolicy);
        CoroutineScope scope = U_2.i(this);
        // Assigned last because it needs the pager built above; the shared flow is tied to the
        // scope taken from this view model.
        results = FlowSharing.share(searchPager.flow, scope);
    }

    public final SharedFlow results;
    public TodoListSearchPagingSource searchQuery;

}
