/*
 * Holds one favorites row for the home list: the FunctionKey to show, the card's expand state
 * passed on to ExpandableCardItem, and a mutable status field.
 */
package com.nordemex.elnezo.ui.main.home.favorites

import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem

/**
 * A favorites row: one function key with the expand or collapse state of its card and the BLF
 * status index of its extension, which ExtensionStatusObserver updates (8 offers the pickup button).
 */
class FavoritesItem(val functionKey: FunctionKey, state: CardState) : ExpandableCardItem(state) {
    var index: Int = 0
}
