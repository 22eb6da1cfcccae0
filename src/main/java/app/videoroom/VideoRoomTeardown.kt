/*
 * Undoes what VideoRoomInitializer set up. It cancels the timer and disposes peer connections,
 * then the capturer, source and factory, in that order. It then stops tracing, marks the handler
 * STOPPED, unregisters the receiver and releases every renderer.
 */
package app.videoroom

import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import org.webrtc.PeerConnectionFactory

class VideoRoomTeardown(private val room: VideoRoom): Runnable {
    override fun run() {
        // The timer, handler and context are dereferenced with !!, so run throws if the room was
        // never fully initialized.
        room.timer!!.cancel()

        room.connections.forEach { (_, videoRoomConnection) ->
            videoRoomConnection.peerConnection.dispose()
        }

        room.videoCapturer?.let {
            try {
                it.stopCapture()
            } catch (e: InterruptedException) {
                // An interrupt while stopping capture is rethrown unchecked, which skips all the
                // remaining teardown steps below.
                throw RuntimeException(e)
            }

            room.captureStopped = true

            room.videoCapturer!!.dispose()
            room.videoCapturer = null
        }

        room.videoSource?.let {
            it.dispose()
            room.videoSource = null
        }

        // The factory is disposed only after the connections and the source have been disposed.
        room.peerConnectionFactory?.let {
            it.dispose()
            room.peerConnectionFactory = null
        }

        PeerConnectionFactory.stopInternalTracingCapture()
        PeerConnectionFactory.shutdownInternalTracer()

        room.peerConnectionEventHandler!!.setState(PeerConnectionState.STOPPED)
        room.context!!.unregisterReceiver(room.vrcMessageReceiver)

        room.renderers.forEach {
            it.renderer.release()
        }
        // Clearing after release leaves no released renderer in the list.
        room.renderers.clear()
    }
}
