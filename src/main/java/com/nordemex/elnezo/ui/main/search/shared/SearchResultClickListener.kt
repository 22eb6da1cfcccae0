/*
 * Turns a result click into the adapter's text-pair callback with the item's name and first
 * number. An empty numbers list throws.
 */
package com.nordemex.elnezo.ui.main.search.shared

import android.view.View
import app.search.results.SearchResultsAdapter

class SearchResultClickListener (
    private val holder: SearchResultsAdapter,
    private val searchResultItem: SearchItem
) : (View) -> Unit {
    override fun invoke(v: View) {
        holder.clickListener.onTextPair(searchResultItem.name, searchResultItem.numbers.first())
    }

}
