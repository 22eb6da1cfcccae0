/*
 * Search page that asks for available audio and audio subscriptions in one request, then drops
 * available entries whose service number already appears among subscription entries.
 */
package app.callforwarding.search.audio

import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchType
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment

class AudioSearchFragment : SearchViewPagerFragment() {
  /**
   * Both types are joined into one comma-separated string, so each page load makes one
   * requestSearch call.
   */
  private val searchTypes = "${SearchType.AUDIO_AVAILABLE},${SearchType.AUDIO_SUBSCRIPTIONS}"

  override fun loadPage(searchString: String, offset: Int) {
    requestSearch(searchTypes, searchString, offset)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


  override fun filterResults(filterSearchResults: ArrayList<SearchItem>): ArrayList<SearchItem> {
    val subscriptions = filterSearchResults.filter { it.isAudioSubscriptions } as ArrayList

    // Example: available 100, subscription 100, available 200 becomes subscription 100, available
    // 200; only serviceNumber is compared.
    val duplicates = filterSearchResults.filter { sr ->
      (sr.type == SearchType.AUDIO_AVAILABLE) && (subscriptions.firstOrNull { it.serviceNumber == sr.serviceNumber }) != null
    } as ArrayList

    // The passed-in list itself is changed and returned.
    filterSearchResults.removeAll(duplicates)
    return filterSearchResults
  }

  override fun onNetworkReady() {
  }

  companion object
}
