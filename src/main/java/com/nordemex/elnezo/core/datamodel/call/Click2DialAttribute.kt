/*
 * Describes one named attribute of a click-to-dial profile for Gson, with each snake_case JSON key
 * mapped to a camelCase property by its annotation.
 */
package com.nordemex.elnezo.core.datamodel.call

import com.google.gson.annotations.SerializedName

data class Click2DialAttribute(
    @SerializedName("profile_id")
    val profileId: Int,
    @SerializedName("attribute_name")
    val attributeName: String,
    @SerializedName("attribute_value")
    val attributeValue: String,
    val active: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
