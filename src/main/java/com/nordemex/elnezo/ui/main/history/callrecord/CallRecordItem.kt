/*
 * Wraps one CallRecord together with a CardState, which it passes unchanged to the
 * ExpandableCardItem base constructor.
 */
package com.nordemex.elnezo.ui.main.history.callrecord

import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem

class CallRecordItem(
    val callRecord: CallRecord,
    cardState: CardState
) : ExpandableCardItem(cardState)
