/*
 * Destination search page that runs every search as the VoiceMail search type, passing the query
 * and offset to performSearch.
 */
package app.ui.callforward.voicemail

import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchType
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment

class VoiceMailSearchFragment : DestinationSearchViewPagerFragment() {

    private val voiceMailType = DestinationSearchType.VoiceMail.toString()

    override fun search(searchString: String, offset: Int) {
        performSearch(voiceMailType, searchString, offset)
    }

    companion object
}
