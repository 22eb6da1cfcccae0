/*
 * Group search tab. Every page load, including later offsets, goes straight to requestSearch with
 * the GROUP type name. Results are returned unfiltered.
 */
package search.group

import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchType
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment

class GroupSearchFragment: SearchViewPagerFragment() {
    /**
     * The enum's string form, computed once per fragment instance.
     */
    private val searchType = SearchType.GROUP.toString()

    companion object {
    }

    override fun loadPage(searchString: String, offset: Int) {
        this.requestSearch(searchType, searchString, offset)
    }

    override fun filterResults(filterSearchResults: ArrayList<SearchItem>): ArrayList<SearchItem> {
        return filterSearchResults
    }

}
