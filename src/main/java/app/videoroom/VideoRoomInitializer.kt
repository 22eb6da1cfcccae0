/*
 * Sets up a VideoRoom for WebRTC when run. It creates the peer connection event handler, then a
 * VideoRoomReceiver bound to it, registers that receiver for jsep, join, leaving and hangup
 * actions, and hands existing remote renderers to the handler. Next it initializes
 * PeerConnectionFactory globals, picks a codec and builds the factory. Only then does it broadcast
 * READY. The handler must exist before the receiver and the renderer loop use it, and room.context
 * must be non-null or run throws.
 */
package app.videoroom

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import com.nordemex.sipservice.externalaccess.videoroom.RendererType
import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import java.io.File
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.PeerConnectionFactory
import org.webrtc.VideoDecoderFactory
import org.webrtc.VideoEncoderFactory
import app.sip.videoroom.VideoRoomReceiver
import app.sip.videoroom.state.VideoRoomUtils
import app.videoroom.peer.PeerConnectionEventHandlerImpl

class VideoRoomInitializer(private val room: VideoRoom): Runnable {
    override fun run() {
        room.peerConnectionEventHandler = PeerConnectionEventHandlerImpl(room.context!!)

        room.vrcMessageReceiver = VideoRoomReceiver(room, room.peerConnectionEventHandler!!)
        val intentFilter = IntentFilter()
        intentFilter.addAction(VideoRoomUtils.buildAction(VRAction.PUBLISHER_REMOTE_JSEP))
        intentFilter.addAction(VideoRoomUtils.buildAction(VRAction.SUBSCRIBER_REMOTE_JSEP))
        intentFilter.addAction(VideoRoomUtils.buildAction(VRAction.ROOM_JOINED))
        intentFilter.addAction(VideoRoomUtils.buildAction(VRAction.LEAVING))
        intentFilter.addAction(VideoRoomUtils.buildAction(VRAction.HANGUP))
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            room.context!!.registerReceiver(room.vrcMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            room.context!!.registerReceiver(room.vrcMessageReceiver, intentFilter)
        }

        // Only REMOTE renderers are passed to the handler; any other renderers stay in
        // room.renderers untouched here.
        room.renderers.forEach {
            if (it.rendererType == RendererType.REMOTE) {
                room.peerConnectionEventHandler!!.addRemoteRenderer(it)
            }
        }

        // Initialize PeerConnectionFactory globals.
        val initializationOptions = PeerConnectionFactory.InitializationOptions.builder(
                room.context).setEnableInternalTracer(true)
                .createInitializationOptions()
        PeerConnectionFactory.initialize(initializationOptions)
        // The internal tracer is enabled above regardless of this flag; the flag only decides
        // whether a capture file is written to the external storage root.
        if (room.config.enableTracing) {
            val path = Environment.getExternalStorageDirectory().absolutePath + File.separator + "webrtc-trace.txt"
            PeerConnectionFactory.startInternalTracingCapture(path)
        }

        room.peerConnectionEventHandler!!.setState(PeerConnectionState.RUNNING)
        PeerConnectionFactory.initializeFieldTrials("")

        // Video codec, VP8 unless the configuration asks for VP9 or H264
        room.videoCodec = "VP8"

        var videoEncoderFactory: VideoEncoderFactory
        val videoDecoderFactory: VideoDecoderFactory
        // Example: "VP9" gives VP9, "H264" gives H264, and any other value or null keeps VP8. The
        // inner check rereads room.config.codec instead of using it, with the same result.
        room.config.codec?.let {
            if("VP9" == it) {
                room.videoCodec = "VP9"
            } else if("H264" == room.config.codec) {
                room.videoCodec = "H264"
            }
        }

        //Create peer connection factory
        videoDecoderFactory = DefaultVideoDecoderFactory(room.eglContext)
        // The second argument enables the Intel VP8 encoder only when VP8 was chosen; the third
        // enables H264 High Profile.
        videoEncoderFactory = DefaultVideoEncoderFactory(room.eglContext, room.videoCodec == "VP8", true)

        room.peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(null)
                .setVideoDecoderFactory(videoDecoderFactory)
                .setVideoEncoderFactory(videoEncoderFactory)
                .createPeerConnectionFactory()

        val intent = Intent()
        intent.action = VideoRoomUtils.buildAction(VRAction.READY)
        // READY goes out through the event emitter's context; VideoRoomNotificationReceiver
        // listens for it and calls onReady.
        room.vrcEventEmitter.context.sendBroadcast(intent)
    }
}
