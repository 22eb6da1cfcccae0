/*
 * Serializable record tying a renderer number to a member uuid, a feed id, and the name and
 * raise-hand views shown for it.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import android.widget.ImageView
import android.widget.TextView
import java.io.Serializable

class VideoRendererMapping(rendererNumber: Int, nameTextView: TextView, raiseHandImageView: ImageView, memberUUID: String, feedId: String) : Serializable {

    var rendererNumber: Int = rendererNumber
    var nameTextView: TextView = nameTextView
    var raiseHandImageView: ImageView = raiseHandImageView
    var memberUuid: String = memberUUID
    var feedId: String = feedId


    override fun toString(): String {
        // The text omits feedId and both views.
        return "VideoRendererMapping(memberUUID=$memberUuid, rendererNumber='$rendererNumber)"
    }
}
