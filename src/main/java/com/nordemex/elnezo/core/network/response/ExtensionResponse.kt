/*
 * Maps an extension reply whose JSON keys are uppercase, ID, DISPLAY_NAME and EXTENSION_NUMBER,
 * onto camel-case fields through Gson.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.extension.Extension

/**
 * Represents an extension response.
 */
data class ExtensionResponse(
           @SerializedName("ID")
           val id: Int,
           @SerializedName("DISPLAY_NAME")
           val displayName: String,
           @SerializedName("EXTENSION_NUMBER")
           val extensionNumber: String) : BaseApiResponse<Extension>(), DataRetriever<Extension> {

    override fun retrieveData(): Extension {
        // Builds the Extension positionally from id, display name and extension number.
        return Extension(id, displayName, extensionNumber)
    }

}
