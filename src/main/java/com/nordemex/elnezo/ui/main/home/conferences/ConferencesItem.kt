/*
 * Pairs one AudioConference with its card's open or closed state, which is passed to
 * ExpandableCardItem.
 */
package com.nordemex.elnezo.ui.main.home.conferences

import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem

class ConferencesItem(val audioConference: AudioConference, state: CardState) : ExpandableCardItem(state) {
}
