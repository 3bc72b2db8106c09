/*
 * Saves recent searches. The insert method launches a coroutine in viewModelScope that passes the
 * entry to RecentSearchStore.insertRecentSearch. The call therefore returns at once, and the write
 * may not finish if the view model is cleared first.
 */
package com.zoho.mail.task.features.search.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.search.model.RecentSearches;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import search.filter.db.RecentSearchStore;

public final class RecentSearchViewModel extends AndroidViewModel {
    public final RecentSearchStore store;

    public RecentSearchViewModel(RecentSearchStore store,
                                 Application application) {
        super(application);
        this.store = store;
    }

    public final void insert(RecentSearches recentSearch) {
        // A new coroutine is launched for each insert, so calls made close together are not
        // ordered relative to each other.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> store.insertRecentSearch(recentSearch, continuation));
    }
}
