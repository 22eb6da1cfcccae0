/*
 * Row shape for local search queries; contactSource is read from a column named phonebookKey.
 */
package com.nordemex.elnezo.core.datamodel.search

import androidx.room.ColumnInfo

data class LocalSearchResult(
        val displayName: String,
        val number: String,
        @ColumnInfo(name="phonebookKey")
        val contactSource: String?)
