/*
 * Carries a list of Search items, and retrieveData hands back that same list without changing it.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.search.Search

class SearchResponse(
    private val items: List<Search>
) : BaseApiResponse<List<Search>>(), DataRetriever<List<Search>> {
    override fun retrieveData(): List<Search> {
        return items
    }
}
