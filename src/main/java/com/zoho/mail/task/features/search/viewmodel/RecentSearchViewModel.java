package com.zoho.mail.task.features.search.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import search.filter.db.RecentSearchStore;

/**
 * Holds the recent-search store passed in; the reference is final.
 */
public final class RecentSearchViewModel extends AndroidViewModel {
    public final RecentSearchStore store;

    public RecentSearchViewModel(RecentSearchStore store,
                                 Application application) {
        super(application);
        this.store = store;
    }
}
