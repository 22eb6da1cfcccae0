/*
 * Serializable call-forward destination record with one check for destinations that may be
 * preselected.
 */
package com.nordemex.elnezo.core.datamodel.callforward

import java.io.Serializable

data class Destination(
    val afdId: Int,
    val displayName: String?,
    val discriminator: String,
    val phoneExtensionId: Int?,
    val phoneExtensionNumber: String?,
    val phonebookId: Int?,
    val phoneNumberId: Int?,
    val phoneNumberFormatPlain: String?,
    val phoneNumberFormatDisplay: String?,
    val isUsersVoicemail: Boolean
) : Serializable {
    /**
     * True when the discriminator is exactly BUSY or HANGUP (case-sensitive), or for the user's
     * voicemail whatever its discriminator.
     */
    fun isPreselectableCFDiscriminator(): Boolean {
        return discriminator == "BUSY" || discriminator == "HANGUP" || isUsersVoicemail
    }
}
