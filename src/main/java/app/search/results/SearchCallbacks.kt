/*
 * Contract for reading the current query, running a search with a filter and reporting a picked
 * result.
 */
package app.search.results

import com.nordemex.elnezo.ui.main.search.shared.SearchItem

interface SearchCallbacks {
    fun getQuery(): String
    fun onSearch(query: String, filter: String)
    fun onItemSelected(item: SearchItem)
}
