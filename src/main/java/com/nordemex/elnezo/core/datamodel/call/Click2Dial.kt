/*
 * Maps a click-to-dial profile from JSON through Gson: annotated properties take snake_case keys,
 * the others use their own names, and attributes holds that profile's attribute list.
 */
package com.nordemex.elnezo.core.datamodel.call

import com.google.gson.annotations.SerializedName

data class Click2Dial(
    val default: String?,
    val id: Int,
    val name: String,
    val description: String?,
    @SerializedName("user_id")
    val userId: String?,
    val extension: Int,
    val color: String?,
    val type: String?,
    val active: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    val attributes: List<Click2DialAttribute>
)
