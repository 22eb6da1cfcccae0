/*
 * Serializable base type for card items that carry a mutable CardState.
 */
package com.nordemex.elnezo.ui.main.shared

import com.nordemex.elnezo.core.datamodel.CardState
import java.io.Serializable

abstract class ExpandableCardItem(state: CardState) : Serializable {
    var state: CardState = state
        get() = field
        set(value) { field = value }
}
