/*
 * Acts as the extension tab of the shared destination search pager. Each query is sent through
 * performSearch with one filter covering the PhoneExtension, Private and External types.
 */
package app.search.phoneextension

import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchType
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment

class PhoneExtensionSearchFragment : DestinationSearchViewPagerFragment() {
    
    companion object
    
    /**
     * The three type names are joined with commas into the single filter string.
     */
    private val searchTypes = DestinationSearchType.PhoneExtension.toString() + "," +
        DestinationSearchType.Private.toString() + "," +
        DestinationSearchType.External.toString()
    
    override fun search(searchString: String, offset: Int) {
        performSearch(searchTypes, searchString, offset)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
