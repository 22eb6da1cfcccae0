package app.videoroom.peer

import android.content.Context
import app.sip.videoroom.state.VideoRoomUtils
import app.videoroom.IdentifiableRenderer
import app.videoroom.WebSocketCommand
import com.nordemex.sipservice.externalaccess.videoroom.RendererType
import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import java.math.BigInteger
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * takes remote connections incoming from the SFU
 * takes new list of renderers from videoroom container and sets/syncs this list to createdConnections locally
 *
 * - video tracks are enabled/disabled based on either the enabled flag (should the video be displayed at all) or the paused flag (is the feed being paused on the other end)
 */

class PeerConnectionEventHandlerImpl(val context: Context) : PeerConnectionEventHandler {

    /**
     * All trickle, offer, answer and unsubscribe messages go out through this sender, keyed by
     * handleId.
     */
    private val webSocketSender: WebSocketCommand = WebSocketCommand(context)

    private var remoteRenderers = mutableListOf<IdentifiableRenderer>()

    private var connections = mutableListOf<IdentifiableConnection>()

    /**
     * Starts as STOPPED; showError moves it to ERROR.
     */
    private var state = PeerConnectionState.STOPPED

    override fun setRemoteEnabled(uuid: String, paused: Boolean) {
        // Unknown uuids are ignored; the paused flag is stored so later relinking still respects
        // it.
        val connection = connections.find { it.connection.uuid == uuid }?.connection ?: return
        connection.paused = paused
        connection.videoTrack.setEnabled(computeEnabled(connection.enabled, paused))
    }

    override fun showError(errorMessage: String) {
        // Only the first error changes the state to ERROR; later errors are only logged.
        if (state != PeerConnectionState.ERROR) {
            VideoRoomUtils.log("PeerConnectionEventHandler", "Error in peerconnection: $errorMessage")
            state = PeerConnectionState.ERROR
        } else {
            VideoRoomUtils.log("PeerConnectionEventHandler", "Peerconnection error: $errorMessage")
        }
    }

    /**
     * adds a new remote renderer
     */
    override fun addRemoteRenderer(identifiableRenderer: IdentifiableRenderer) {
        // Only REMOTE renderers are accepted; any other type throws before the list changes.
        if (identifiableRenderer.rendererType != RendererType.REMOTE) {
            throw IllegalArgumentException("only renderer of type REMOTE are allowed")
        }
        VideoRoomUtils.log("PeerConnectionEventHandler", "addRemoteRender")
        remoteRenderers.add(identifiableRenderer)
    }

    /**
     * removes the connection with the given handle and detaches its renderer
     */
    override fun removeRemoteRenderer(handleId: BigInteger) {
        VideoRoomUtils.log("PeerConnectionEventHandler", "removeRemoteRender, handleId=" + handleId)
        val found = connections.find { it.connection.handleId == handleId }
        VideoRoomUtils.log("PeerConnectionEventHandler", "removeRemoteRender found: " + found + " for handle " + handleId)

        // An unknown handle does nothing. With no renderer, the connection is only dropped from
        // the list, and its track is left as it is.
        found?.let { identifiable ->
            if (identifiable.identifiableRenderer != null) {
                // If detaching fails with IllegalStateException, it is logged and the connection
                // is still removed.
                try {
                    identifiable.connection.videoTrack.removeSink(identifiable.identifiableRenderer.renderer)
                    identifiable.connection.videoTrack.setEnabled(false)
                    VideoRoomUtils.log("PeerConnectionEventHandler", "connection $identifiable disabled")
                } catch (e: IllegalStateException) {
                    VideoRoomUtils.log("PeerConnectionEventHandler", "disabling connection failed: $e")
                }
            }
            connections.remove(identifiable)
        }

    }

    /**
     * this is called from peerconnection when a remote stream is incoming
     */
    override fun onRemoteRender(connection: RemoteConnection) {
        VideoRoomUtils.log("PeerConnectionEventHandler", "onRemoteRender: connection handle id=" + connection.handleId + ", connection uuid=" + connection.uuid)

        // The renderer is matched by uuid. If the renderer is added later, the stream stays
        // unlinked until restructureRemoteRenderers pairs them.
        val matchingRemoteRenderer = remoteRenderers.firstOrNull { it.uuid == connection.uuid }
        if (matchingRemoteRenderer != null) {
            connection.videoTrack.setEnabled(computeEnabled(connection.enabled, connection.paused))
            connection.videoTrack.addSink(matchingRemoteRenderer.renderer)
        }
        // Always tracked, even without a renderer, so that removal and restructuring can find it
        // by handle or uuid.
        connections.add(IdentifiableConnection(connection, matchingRemoteRenderer))
    }

    override fun onIceCandidate(candidate: IceCandidate, handleId: BigInteger) {
        VideoRoomUtils.log("PeerConnectionEventHandler", "=========onIceCandidate========")
        webSocketSender.trickleCandidate(handleId, candidate)
    }

    /**
     * called from peerconnection when user is publishing and needs to make an offer to the server
     */
    override fun createPublisherOffer(sdp: SessionDescription, handleId: BigInteger) {
        webSocketSender.publisherCreateOffer(handleId, sdp)
    }

    override fun createSubscriberAnswer(sdp: SessionDescription, handleId: BigInteger) {
        VideoRoomUtils.log("PeerConnectionEventHandler", "onRemoteDescription: " + sdp.type)
        webSocketSender.subscriberCreateAnswer(handleId, sdp)
    }

    /**
     * called from videoroom container when new list of remote renderers exists
     * this will sync currently running peerconnections based on the incoming list
     */
    override fun restructureRemoteRenderers(newIdentifiableRemoteRenderers: MutableList<IdentifiableRenderer>) {

        // Replaces the renderer list wholesale; connections are kept, and each is relinked below
        // to the renderer with the same uuid, or to none.
        VideoRoomUtils.log("PeerConnectionEventHandler", "restructure remote: anzahl an renderer="
                + remoteRenderers.size + ", neue anzahl=" + newIdentifiableRemoteRenderers.size)

        // drop existing renderers and all sinks/tracks from connections, then start over again
        remoteRenderers = newIdentifiableRemoteRenderers

        // detach sinks from all connections first
        for (connection in connections) {
            VideoRoomUtils.log("PeerConnectionEventHandler", "deaktiviere connectionsink fuer " + connection.connection.uuid)
            if (connection.identifiableRenderer != null) {
                connection.connection.videoTrack.removeSink(connection.identifiableRenderer.renderer)
                connection.connection.videoTrack.setEnabled(false)   // hide streaming video
                VideoRoomUtils.log("PeerConnectionEventHandler", "connection deaktiviert")
            }
        }

        // reset connections to iterate over and set them active that have a corresponding renderer
        val newConnections = mutableListOf<IdentifiableConnection>()
        // Runs only after every old sink has been detached above, so no track is still drawing
        // into a renderer it is no longer paired with.
        for (identifiableConnection in connections) {
            // link id'ed connection to new renderers
            var foundRenderer: IdentifiableRenderer? = null
            for (identifiableRemoteRenderer in remoteRenderers) {
                VideoRoomUtils.log("PeerConnectionEventHandler", "checking renderer=" + identifiableRemoteRenderer.uuid + " and connection=" + identifiableConnection.connection.uuid)
                if (identifiableRemoteRenderer.uuid == identifiableConnection.connection.uuid) {
                    identifiableConnection.connection.videoTrack.addSink(identifiableRemoteRenderer.renderer)
                    // A relinked track shows only if it is enabled and not paused; connections
                    // without a match stay disabled from the loop above.
                    identifiableConnection.connection.videoTrack.setEnabled(computeEnabled(identifiableConnection.connection.enabled, identifiableConnection.connection.paused))
                    VideoRoomUtils.log("PeerConnectionEventHandler", "add renderer=" + identifiableRemoteRenderer.uuid + ", enabled=" + identifiableConnection.connection.enabled)
                    foundRenderer = identifiableRemoteRenderer
                    // Only the first renderer with a matching uuid gets the sink.
                    break
                }
            }
            // Connections with no matching renderer are kept with a null renderer, so a later
            // restructure can attach them again.
            newConnections.add(IdentifiableConnection(identifiableConnection.connection, foundRenderer))
        }
        connections = newConnections

    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate?>?) {
        VideoRoomUtils.log("PeerConnectionEventHandler", "onIceCandidatesRemoved")
    }

    override fun getState(): PeerConnectionState {
        return state
    }

    override fun setState(newState: PeerConnectionState) {
        this.state = newState
    }

    /**
     * Request to unsubscribe a feed via the websocket service
     */
    override fun unsubscribe(localHandleId: BigInteger) {
        webSocketSender.publisherUnsubscriber(localHandleId)
    }

    /**
     * data class that stores pairs of RemoteConnection and its related IdentifiableRenderer (if a matching renderer exists)
     */
    data class IdentifiableConnection(val connection: RemoteConnection, val identifiableRenderer: IdentifiableRenderer?) : Comparable<IdentifiableConnection> {
        /**
         * Ordered by the connection's handleId.
         */
        override fun compareTo(other: IdentifiableConnection): Int {
            return this.connection.compareTo(other.connection)
        }
    }

    /**
     * True only when the connection is enabled and not paused: enabled=true, paused=false gives
     * true; enabled=true, paused=true gives false; enabled=false gives false whatever paused is.
     */
    private fun computeEnabled(enabled: Boolean, paused: Boolean) = enabled && !paused || enabled && (!enabled || !paused)
}
