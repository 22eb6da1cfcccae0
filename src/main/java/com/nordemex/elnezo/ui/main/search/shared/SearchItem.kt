package com.nordemex.elnezo.ui.main.search.shared

import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem

/**
 * Position defaults to -1 and service number to an empty string; the card state is passed through
 * to ExpandableCardItem.
 */
class SearchItem (
        var name: String,
        val numbers: List<String>,
        var position: Int = -1,
        val `private`: String,
        val type: SearchType = SearchType.LOCAL,
        state: CardState,
        var serviceNumber: String = "",
        var subtitle: String? = null
) : ExpandableCardItem(state) {
    /**
     * True only for AUDIO_SUBSCRIPTIONS, not AUDIO_AVAILABLE.
     */
    val isAudioSubscriptions : Boolean
      get() {return type == SearchType.AUDIO_SUBSCRIPTIONS}
}
