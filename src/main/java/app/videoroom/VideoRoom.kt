/*
 * Holds the WebRTC state of one room session: the factory, the capture objects, the local tracks
 * and a map from handle id to RemoteConnection. peerConnectionFor builds a connection for a handle
 * on first use and caches it. It wires a LocalSdpObserver and a ConnectionObserver, which forwards
 * the connection's events to the event handler. createPeerConnection replaces the connection for
 * our own handle, starts camera capture and adds the local track. Several properties are aliases
 * over one backing field, so a write through either name is seen through both.
 */
package app.videoroom

import android.content.BroadcastReceiver
import android.content.Context
import app.sip.videoroom.state.ContextHolder
import app.videoroom.peer.LocalSdpObserver
import app.videoroom.peer.PeerConnectionEventHandler
import app.videoroom.peer.PeerConnectionParameters
import app.videoroom.peer.RemoteConnection
import com.nordemex.sipservice.externalaccess.videoroom.RendererType
import java.math.BigInteger
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * The WebRTC side of one video room: the publisher connection (our camera) and one connection per
 * subscribed feed, all keyed by the server's handle id. The tasks in this package run on [executor];
 * the signalling goes through WebSocketService (see VideoRoomReceiver and PeerConnectionEventHandlerImpl).
 */
class VideoRoom private constructor(
    var context: Context?,
    val eglBaseContext: EglBase.Context,
) {
    /** What VideoRoomInitializer reads when it builds the factory. */
    data class Config(var enableTracing: Boolean = false, var codec: String? = null)

    val config = Config()

    /**
     * One daemon thread named VideoRoom. Tasks submitted here run one at a time in submission
     * order, and the thread does not keep the process alive.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "VideoRoom").apply { isDaemon = true } }
    val videoRoomExecutor: ExecutorService get() = executor

    val eglContext: EglBase.Context get() = eglBaseContext

    /** Broadcasts READY and NOTIFY with this context. */
    val vrcEventEmitter = ContextHolder(context!!.applicationContext)

    var peerConnectionEventHandler: PeerConnectionEventHandler? = null
    /**
     * eventHandler and videoRoomPeerConnString both read and write peerConnectionEventHandler.
     * ConnectionObserver reads it on every event, so a new handler takes effect at once. Each
     * LocalSdpObserver keeps the handler it was given when its connection was made.
     */
    var eventHandler: PeerConnectionEventHandler?
        get() = peerConnectionEventHandler
        set(value) { peerConnectionEventHandler = value }
    var videoRoomPeerConnString: PeerConnectionEventHandler?
        get() = peerConnectionEventHandler
        set(value) { peerConnectionEventHandler = value }

    var vrcMessageReceiver: BroadcastReceiver? = null

    /**
     * connections returns this same map, not a copy. BigInteger keys match by value, so any equal
     * BigInteger finds the entry made for that handle.
     */
    val remoteConnections: MutableMap<BigInteger, RemoteConnection> = ConcurrentHashMap()
    val connections: MutableMap<BigInteger, RemoteConnection> get() = remoteConnections

    /**
     * createPeerConnection attaches only the LOCAL renderers that are in this list when it runs.
     */
    var renderers: MutableList<IdentifiableRenderer> = mutableListOf()

    var mediaConstraints: MediaConstraints? = null
    val peerConnectionParameters = PeerConnectionParameters()
    var peerConnectionFactory: PeerConnectionFactory? = null
    var videoCodec: String? = null

    var videoSource: VideoSource? = null
    var videoCapturer: VideoCapturer? = null
    var capturerStopped = false
    var captureStopped: Boolean
        get() = capturerStopped
        set(value) { capturerStopped = value }
    var localVideoTrack: VideoTrack? = null
    var localAudioTrack: MediaStreamTrack? = null

    /** The publisher handle, set when the room is joined (ROOM_JOINED). */
    var handleId: BigInteger? = null
    var localHandleId: BigInteger?
        get() = handleId
        set(value) { handleId = value }

    /** Publish the camera as soon as the room is joined. */
    var startVideo = true
    var isCameraEnabled = true
    var isMicrophoneEnabled = true

    var callLabel: String? = null
    var publisherId: BigInteger? = null
    var session: BigInteger? = null

    /**
     * Timer(name, true) starts a daemon thread as soon as the room is constructed.
     */
    var timer: Timer? = Timer("VideoRoomKeepAlive", true)
    var keepAliveTimer: Timer?
        get() = timer
        set(value) { timer = value }

    /**
     * The connection for handle, made on first use. publisher tells the SDP observer which side it
     * negotiates: our own offer (publisher) or the answer to a feed's offer.
     */
    fun peerConnectionFor(handleId: BigInteger, publisher: Boolean): PeerConnection {
        // A cached connection is returned whatever publisher says, so repeat calls for a handle
        // return the first connection with its original observer settings.
        remoteConnections[handleId]?.let { return it.peerConnection }
        val connection = RemoteConnection()
        connection.handleId = handleId
        // eventHandler must already be set, or !! throws before anything is created.
        val sdpObserver = LocalSdpObserver(eventHandler!!, executor)
        sdpObserver.handleId = handleId
        sdpObserver.isRemote = publisher
        // peerConnectionFactory must be set too. The config lists no ICE servers, and a null
        // result from the factory throws here, before the map is touched.
        val peerConnection = peerConnectionFactory!!.createPeerConnection(
            PeerConnection.RTCConfiguration(emptyList()), ConnectionObserver(connection))!!
        sdpObserver.peerConnection = peerConnection
        connection.sdpObserver = sdpObserver
        connection.peerConnection = peerConnection
        // The connection is cached only after its observer and fields are set, so the next call
        // for this handle takes the early return above.
        remoteConnections[handleId] = connection
        return peerConnection
    }

    /**
     * A new publisher connection for handle, sending the camera of [videoCapturer] (capture starts
     * here) and showing it in the LOCAL renderers.
     */
    fun createPeerConnection(eglContext: EglBase.Context, handleId: BigInteger) {
        // Disposing and removing the old entry first makes peerConnectionFor build a fresh
        // connection instead of returning the cached one.
        remoteConnections.remove(handleId)?.peerConnection?.dispose()
        val peerConnection = peerConnectionFor(handleId, true)
        // Without a capturer the new connection stays cached, but it carries no video track and
        // capture is not started.
        val capturer = videoCapturer ?: return
        val factory = peerConnectionFactory!!
        val source = videoSource ?: factory.createVideoSource(capturer.isScreencast).also { videoSource = it }
        // Frames go from the capturer into source.capturerObserver; context must still be non-null
        // here.
        capturer.initialize(SurfaceTextureHelper.create("CaptureThread", eglContext), context!!, source.capturerObserver)
        capturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps)
        capturerStopped = false
        val track = factory.createVideoTrack("ARDAMSv0", source)
        // The track starts enabled or disabled according to isCameraEnabled at this call; later
        // changes to the field are not applied here.
        track.setEnabled(isCameraEnabled)
        renderers.filter { it.rendererType == RendererType.LOCAL }.forEach { track.addSink(it.renderer) }
        peerConnection.addTrack(track, listOf("ARDAMS"))
        localVideoTrack = track
        remoteConnections[handleId]!!.videoTrack = track
    }

    /** Reports the events of one connection to the event handler, with the connection's handle. */
    private inner class ConnectionObserver(private val connection: RemoteConnection) : PeerConnection.Observer {
        override fun onIceCandidate(candidate: IceCandidate) {
            eventHandler?.onIceCandidate(candidate, connection.handleId)
        }

        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate?>?) {
            eventHandler?.onIceCandidatesRemoved(candidates)
        }

        override fun onAddStream(stream: MediaStream) {
            // Keeps only the first video track; a stream without one is ignored and no render is
            // requested.
            val track = stream.videoTracks.firstOrNull() ?: return
            connection.videoTrack = track
            eventHandler?.onRemoteRender(connection)
        }

        override fun onRemoveStream(stream: MediaStream) {
            eventHandler?.removeRemoteRenderer(connection.handleId)
        }

        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            // Only FAILED is reported; every other ICE state is ignored.
            if (newState == PeerConnection.IceConnectionState.FAILED) eventHandler?.showError("ICE connection failed")
        }

        override fun onSignalingChange(newState: PeerConnection.SignalingState) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}
        override fun onRenegotiationNeeded() {}
        override fun onDataChannel(dataChannel: DataChannel) {}
    }

    companion object {
        /**
         * Passes a non-null context, which the vrcEventEmitter initializer needs for context!!
         * during construction.
         */
        fun create(context: Context, eglBaseContext: EglBase.Context) = VideoRoom(context, eglBaseContext)
    }
}
