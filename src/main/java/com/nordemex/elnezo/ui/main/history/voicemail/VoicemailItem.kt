package com.nordemex.elnezo.ui.main.history.voicemail

import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import com.nordemex.elnezo.core.datamodel.voicemail.VoicemailState
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem

class VoicemailItem(
    val voicemail: Voicemail,
    cardState: CardState,
    voiceMailUri: String?,
    loadingState: VoicemailState,
): ExpandableCardItem(cardState), Comparable<VoicemailItem> {
    /**
     * Equal only when ids match; any other pair returns -1 both ways, so this gives no consistent
     * order and suits equality checks only.
     */
    override fun compareTo(other: VoicemailItem): Int {

        if (other.voicemail.id == voicemail.id) {
            return 0
        }
        return -1
    }
    /**
     * Starts from the constructor's voiceMailUri.
     */
    var voicemailUri: String? = voiceMailUri
    /**
     * Where the voicemail's audio stands: loading again, playable or failed.
     */
    var voicemailState: VoicemailState = loadingState
    /**
     * The caller's BLF presence status, taken from the matching extension; -1 until one is known.
     */
    var position: Int = -1
}
