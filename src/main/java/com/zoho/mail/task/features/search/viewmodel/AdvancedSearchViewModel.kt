/*
 * Holds search state as two separate LiveData streams: a string exposed read-only through a
 * private mutable backing field, and a publicly settable list of SearchHolderHelper.
 */
package com.zoho.mail.task.features.search.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import search.filter.model.SearchHolderHelper

class AdvancedSearchViewModel(application: Application) : AndroidViewModel(application) {

    private val _searchResults = MutableLiveData<String>()
    val searchResultsView: LiveData<String> = _searchResults

    val searchResults = MutableLiveData<List<SearchHolderHelper>>()
}
