package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import u.o.p

/**
 * Reads at most limit search history entries and reports them on the main dispatcher.
 */
suspend fun DatabaseRepository.searchHistoryLookup(limit: Int, result: p<Resource<MutableList<SearchHistoryEntry>>>) {
    try {
        val temp = database.searchHistoryTerm().getSearchHistory(limit)
        withContext(Dispatchers.Main) {
            result.k(Resource.success(temp))
        }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) {
            result.k(Resource.error(t.message.toString(), null))
        }
    }
}
