/*
 * Lists four search categories as enum constants: PHONE, AUDIO, GROUP, LOCAL_CONTACTS.
 */
package com.nordemex.elnezo.ui.main.search.shared

enum class SearchViewPagerTab {
    PHONE, AUDIO, GROUP, LOCAL_CONTACTS
}
