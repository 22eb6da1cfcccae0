/*
 * Search hit that Gson deserializes from upper-case JSON keys; NUMBER and SERVICE_NUMBER are the
 * nullable fields.
 */
package com.nordemex.elnezo.core.datamodel.search

import com.google.gson.annotations.SerializedName

data class Search (
        @SerializedName("ID")
        val ID: String,
        @SerializedName("TYPE")
        val TYPE: String,
        @SerializedName("DISPLAY_NAME")
        val DISPLAY_NAME: String,
        @SerializedName("NUMBER")
        val NUMBER: String?,
        @SerializedName("SERVICE_NUMBER")
        val SERVICE_NUMBER: String?
)
