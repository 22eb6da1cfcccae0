/*
 * Two renderer kinds, LOCAL and REMOTE, with no extra data.
 */
package com.nordemex.sipservice.externalaccess.videoroom

enum class RendererType {
    LOCAL, REMOTE
}
