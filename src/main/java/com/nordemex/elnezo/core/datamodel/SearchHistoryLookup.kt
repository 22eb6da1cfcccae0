/*
 * Reads search history from the DAO using the given limit and posts it to the LiveData as a
 * success Resource, or as an error Resource on failure.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm

import app.di.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun DatabaseRepository.searchHistoryLookup(limit: Int, result: MutableLiveData<Resource<List<SearchHistoryTerm>>>) {
    try {
        // The query runs on the caller's dispatcher because there is no switch to IO here.
        val temp = database.searchHistoryTerm().getSearchHistory(limit)
        withContext(Dispatchers.Main) {
            result.setValue(Resource.success(temp))
        }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) {
            // A null exception message becomes the text "null" because toString is called on the
            // nullable message.
            result.setValue(Resource.error(t.message.toString(), null))
        }
    }
}
