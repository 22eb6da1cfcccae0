/*
 * Pairs a SurfaceViewRenderer with a RendererType and a uuid string, and gives the pair an
 * identity based on the uuid alone.
 */
package app.videoroom

import com.nordemex.sipservice.externalaccess.videoroom.RendererType
import org.webrtc.SurfaceViewRenderer

class IdentifiableRenderer(val renderer: SurfaceViewRenderer, val rendererType: RendererType, val uuid: String) {
    /**
     * Renderer and type are ignored here, so two wrappers around different views that share one
     * uuid compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is IdentifiableRenderer && uuid == other.uuid
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun toString(): String {
        return "IdentifiableRenderer(identifier='$uuid', rendererType=$rendererType)"
    }
}
