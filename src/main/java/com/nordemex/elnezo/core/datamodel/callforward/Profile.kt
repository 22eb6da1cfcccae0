/*
 * Serializable profile whose active flag and rules list can change in place.
 */
package com.nordemex.elnezo.core.datamodel.callforward

import java.io.Serializable
import java.util.Locale

data class Profile(
    val id: String,
    val name: String,
    val number: Int,
    var active: Boolean,
    val immutable: Boolean,
    val rules: MutableList<Rule>,
    val createdAt: String,
    val colorIndex: Int?,
    val updatedAt: String?
) : Serializable {
    /**
     * Recomputed on each read with the default locale: "work" gives "Work".
     */
    val capitalizedName: String
        get() = name.capitalize(Locale.getDefault())
}
