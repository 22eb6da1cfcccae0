/*
 * Lists a card's two possible states: closed or open.
 */
package com.nordemex.elnezo.core.datamodel

enum class CardState {
    CLOSED,
    OPEN
}
