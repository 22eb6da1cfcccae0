/*
 * Kinds of search item. SearchItem defaults to LOCAL and tests for AUDIO_SUBSCRIPTIONS in
 * isAudioSubscriptions.
 */
package com.nordemex.elnezo.ui.main.search.shared

enum class SearchType {
    ALL,
    LOCAL,
    GROUP,
    HISTORY,
    PHONE,
    PHONEBOOK,
    AUDIO_SUBSCRIPTIONS,
    AUDIO_AVAILABLE,
    PHONENUMBER,
    CDR,
    EXTENSION,
    WWW,
    CONFERENCE,
    SUBSCRIBEDCONFERENCE,
    CONFERENCES,
    NFON,
    EXTENSIONS,
    SUBSCRIBED_CONFERENCES,
    NFON_CENTREX

}
