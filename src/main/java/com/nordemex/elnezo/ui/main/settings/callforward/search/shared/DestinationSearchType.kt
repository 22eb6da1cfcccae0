/*
 * Defines search types whose string form is the constant name in lower case.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.search.shared

import java.util.Locale

enum class DestinationSearchType {
    PhoneExtension, External, Private, VoiceMail, Group;

    /**
     * Lowercases with the default locale, so PhoneExtension prints as phoneextension.
     */
    override fun toString(): String {
        return super.toString().lowercase(Locale.getDefault())
    }
}
