/*
 * Reads one private phonebook entry whose JSON keys are upper-case, mapped through Gson's
 * SerializedName onto camelCase properties, and retrieveData copies those five values into a
 * PhonebookPrivate model.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate

data class PhonebookPrivateResponse(
    @SerializedName("ID") val id: Long,
    @SerializedName("DISCRIMINATOR") val discriminator: String,
    @SerializedName("DISPLAY_NAME") val displayName: String?,
    @SerializedName("DISPLAY_NUMBER") val displayNumber: String?,
    @SerializedName("EXTENSION_NUMBER") val extensionNumber: String?
) : BaseApiResponse<PhonebookPrivate>(),
    DataRetriever<PhonebookPrivate> {

    /**
     * Builds a new PhonebookPrivate on each call; the three nullable display fields pass through
     * unchanged, so an absent JSON key stays null.
     */
    override fun retrieveData(): PhonebookPrivate =
        PhonebookPrivate(
            id = id,
            discriminator = discriminator,
            displayName = displayName,
            displayNumber = displayNumber,
            extensionNumber = extensionNumber
        )

}
