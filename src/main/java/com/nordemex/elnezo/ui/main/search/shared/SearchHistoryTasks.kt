/*
 * Forwards to the repository, trimming old search history with argument 10 or inserting a search
 * text.
 */
package com.nordemex.elnezo.ui.main.search.shared

import com.nordemex.elnezo.core.datamodel.DatabaseRepository

fun deleteOldSearchHistory(repo : DatabaseRepository) {
    repo.deleteOldSearchHistory(10)
}

fun insertSearchHistory(repo : DatabaseRepository, searchText: String) {
    repo.insertSearch(searchText)
}
