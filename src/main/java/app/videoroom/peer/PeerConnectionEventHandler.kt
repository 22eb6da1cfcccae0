package app.videoroom.peer

import app.videoroom.IdentifiableRenderer
import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import java.math.BigInteger
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * callback for the peerconnection to notify us about events
 */
interface PeerConnectionEventHandler {

    /**
     * called when an error during connection arises
     */
    fun showError(errorMessage: String)
    /**
     * called when the peerconnection notifies us about a new incoming stream so we can render it to a view
     */
    fun onRemoteRender(connection: RemoteConnection)
    /**
     * called when peerconnection has a new ice candidate to trickle to the server
     */
    fun onIceCandidate(candidate: IceCandidate, handleId : BigInteger)
    /**
     * called when peerconnection tells us that we need to send a publisher offer to the server
     */
    fun createPublisherOffer(sdp: SessionDescription, handleId: BigInteger)
    /**
     * called when peerconnection tells us that we need to send a subscriber answer to the server
     */
    fun createSubscriberAnswer(sdp: SessionDescription, handleId: BigInteger)
    /**
     * called when a stream is not needed or no longer valid
     */
    fun removeRemoteRenderer(handleId: BigInteger)
    /**
     * request to unsubscribe
     */
    fun unsubscribe(localHandleId: BigInteger)
    /**
     * renderers changed from local request
     */
    fun restructureRemoteRenderers(newIdentifiableRemoteRenderers: MutableList<IdentifiableRenderer>)
    /**
     * state of the peer connection of our SFU M8
     */
    fun getState(): PeerConnectionState
    /**
     * Overwrites the state without checks, and can clear ERROR.
     */
    fun setState(newState: PeerConnectionState)
    /**
     * Renderers are later matched to connections by uuid.
     */
    fun addRemoteRenderer(identifiableRenderer: IdentifiableRenderer)
    /**
     * Implementations may ignore removals; the argument may be null.
     */
    fun onIceCandidatesRemoved(candidates: Array<out IceCandidate?>?)
    /**
     * paused is the publisher-side pause flag; the track shows only if the connection is also
     * enabled.
     */
    fun setRemoteEnabled(uuid: String, paused: Boolean)

}
