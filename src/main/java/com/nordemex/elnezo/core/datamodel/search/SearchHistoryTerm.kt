/*
 * Room entity for one past search term; a uid of 0 lets SQLite assign the key.
 */
package com.nordemex.elnezo.core.datamodel.search

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_history_term")
class SearchHistoryTerm(
        @PrimaryKey( autoGenerate = true)
        val uid: Long,
        val term: String)
