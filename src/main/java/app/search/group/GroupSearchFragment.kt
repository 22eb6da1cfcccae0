/*
 * Acts as the group tab of the shared destination search pager, passing each query and offset to
 * performSearch with the Group type as filter.
 */
package app.search.group

import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchType
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment

class GroupSearchFragment: DestinationSearchViewPagerFragment() {
    
    companion object
    
    /**
     * The type is turned into the string filter that performSearch expects.
     */
    private val searchType = DestinationSearchType.Group.toString()
    
    override fun search(searchString: String, offset: Int) {
        performSearch(searchType, searchString, offset)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
}
