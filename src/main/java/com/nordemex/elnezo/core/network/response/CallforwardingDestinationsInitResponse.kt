/*
 * Carries one call-forwarding destination from the API and turns it into the Destination model
 * through retrieveData, pairing BaseApiResponse with DataRetriever. The property names already
 * match the model, so no renaming or enum mapping takes place.
 */
package com.nordemex.elnezo.core.network.response

import com.nordemex.elnezo.core.datamodel.callforward.Destination

import app.di.network.DataRetriever

data class CallforwardingDestinationsInitResponse(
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
) : BaseApiResponse<Destination>(), DataRetriever<Destination> {

    /**
     * Builds a new Destination on each call, copying all ten properties by name without
     * conversion, so nullable ones such as displayName stay null.
     */
    override fun retrieveData(): Destination {
        return Destination(
            afdId = afdId,
            displayName = displayName,
            discriminator = discriminator,
            phoneExtensionId = phoneExtensionId,
            phoneExtensionNumber = phoneExtensionNumber,
            phonebookId = phonebookId,
            phoneNumberId = phoneNumberId,
            phoneNumberFormatPlain = phoneNumberFormatPlain,
            phoneNumberFormatDisplay = phoneNumberFormatDisplay,
            isUsersVoicemail = isUsersVoicemail
        )
    }
}
