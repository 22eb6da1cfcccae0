/*
 * Serializable holder of an extension's id, display name and number.
 */
package com.nordemex.elnezo.core.datamodel.extension

import java.io.Serializable

class Extension(val id: Int,
                val displayName: String,
                val extensionNumber: String):Serializable {

}
