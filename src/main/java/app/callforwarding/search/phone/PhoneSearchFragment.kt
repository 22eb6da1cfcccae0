/*
 * Search page for phone and phonebook results, requested together and returned without filtering.
 */
package app.callforwarding.search.phone

import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchType
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment

class PhoneSearchFragment : SearchViewPagerFragment() {
  /**
   * Both types go into one comma-separated string for a single requestSearch call per page.
   */
  private val searchTypes = "${SearchType.PHONE},${SearchType.PHONEBOOK}"

  override fun loadPage(searchString: String, offset: Int) {
    requestSearch(searchTypes, searchString, offset)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun filterResults(filterSearchResults: ArrayList<SearchItem>): ArrayList<SearchItem> {
    // Every result is kept, including any duplicates across the two types.
    return filterSearchResults
  }

  override fun onNetworkReady() {
  }

  companion object
}
