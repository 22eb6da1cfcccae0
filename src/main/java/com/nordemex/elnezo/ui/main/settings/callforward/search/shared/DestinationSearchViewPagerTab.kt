/*
 * Lists the four pager tabs in declaration order.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.search.shared

enum class DestinationSearchViewPagerTab {
    Contact, VoiceMail, Group, Phone;
}
