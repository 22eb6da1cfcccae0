/*
 * Room DAO for a capped search history that stores terms, reads a bounded list and trims the
 * excess.
 */
package com.nordemex.elnezo.core.datamodel.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchHistoryTermDao {

    @Query("SELECT * FROM search_history_term LIMIT :limit")
    fun getSearchHistory(limit: Int): List<SearchHistoryTerm>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearch(search: SearchHistoryTerm)

    /**
     * Keeps the rows returned by the LIMIT subquery and deletes all others; a limit of 0 empties
     * the table, while a negative limit deletes nothing.
     */
    @Query("DELETE FROM search_history_term WHERE uid NOT IN (SELECT uid FROM search_history_term LIMIT :limit)")
    fun deleteOldSearchResults(limit: Int)

    @Query("SELECT COUNT(*) FROM search_history_term WHERE term = :term")
    fun getNumberOfSearchHistoryTerm(term: String): Int
}
