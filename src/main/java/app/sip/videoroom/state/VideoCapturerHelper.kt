/*
 * Picks a WebRTC video capturer from a camera enumerator. It prefers front-facing devices and
 * falls back to any other camera. Every capturer created here is wired to one shared events
 * handler, whose callbacks only pass a message to VideoRoomUtils.log, and that call discards it.
 */
package app.sip.videoroom.state

import android.content.Context
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.VideoCapturer

class VideoCapturerHelper(
    val context: Context,
) {
    companion object {
        private const val TAG = "VideoCapturerHelper"

        /**
         * Shared by every capturer this class creates, so camera callbacks from all of them go
         * through this one object.
         */
        @JvmField
        val eventsHandler: CameraVideoCapturer.CameraEventsHandler = object : CameraVideoCapturer.CameraEventsHandler {
            override fun onCameraClosed() {
                VideoRoomUtils.log(TAG, "onCameraClosed")
            }

            override fun onCameraOpening(p0: String?) {
                VideoRoomUtils.log(TAG, "onCameraOpening: $p0")
            }

            override fun onCameraFreezed(p0: String?) {
                VideoRoomUtils.log(TAG, "onCameraFreezed: $p0")
            }

            override fun onCameraDisconnected() {
                VideoRoomUtils.log(TAG, "onCameraDisconnected")
            }

            override fun onCameraError(p0: String?) {
                VideoRoomUtils.log(TAG, "onCameraError: $p0")
            }

            override fun onFirstFrameAvailable() {
                VideoRoomUtils.log(TAG, "onFirstFrameAvailable")
            }
        }
    }

    /**
     * Scans the device names twice, first only front-facing ones and then only the rest, and
     * returns the first non-null capturer. For example, names [back, front] give the front
     * capturer even though back is listed first.
     */
    fun findCapturer(enumerator: CameraEnumerator): VideoCapturer? {
        val deviceNames = enumerator.deviceNames

        // First, try to find front facing camera
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                val videoCapturer = enumerator.createCapturer(deviceName, eventsHandler)
                // A null from createCapturer skips that device instead of ending the search.
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }
        VideoRoomUtils.log(TAG, "Looking for other cameras.")
        for (deviceName in deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                val videoCapturer = enumerator.createCapturer(deviceName, eventsHandler)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }
        // Reached when the device list is empty or every createCapturer call returned null.
        return null
    }
}
