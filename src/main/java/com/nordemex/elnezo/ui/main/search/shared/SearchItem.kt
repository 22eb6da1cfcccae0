package com.nordemex.elnezo.ui.main.search.shared

import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem

/**
 * Position (from icon) defaults to -1 and service number to an empty string; the card state is
 * passed through to ExpandableCardItem. A contact source, when given, is kept as the subtitle.
 */
class SearchItem (
        var name: String,
        val numbers: List<String>,
        icon: Int = -1,
        val privateName: String = "",
        searchType: SearchType = SearchType.LOCAL,
        cardState: CardState,
        serviceNo: String = "",
        subtitle: String? = null,
        contactSource: String? = null
) : ExpandableCardItem(cardState) {
    var position: Int = icon
    val type: SearchType = searchType
    var serviceNumber: String = serviceNo
    var subtitle: String? = contactSource ?: subtitle

    /**
     * True only for AUDIO_SUBSCRIPTIONS, not AUDIO_AVAILABLE.
     */
    val isAudioSubscriptions : Boolean
      get() {return type == SearchType.AUDIO_SUBSCRIPTIONS}
}
