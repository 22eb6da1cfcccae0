/*
 * Serializable, mutable pair of a number string and an identifier string.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import java.io.Serializable

class VideoIdentifierNumberMapping(uuid: String, identifier: String) : Serializable {

    /**
     * Seeded from the uuid constructor argument.
     */
    var number: String = uuid
    var identifier: String = identifier

    override fun toString(): String {
        return "VideoIdentifierNumberMapping(number=$number, identifier=$identifier')"
    }
}
