/*
 * Toggles the camera when the room's capturer is a camera capturer, passing no completion
 * callback. With no capturer, or another kind, it does nothing.
 */
package app.videoroom

import org.webrtc.CameraVideoCapturer

class SwitchCameraTask(val room: VideoRoom) : Runnable {

    override fun run() {
        if (room.videoCapturer is CameraVideoCapturer) {
            val cameraVideoCapturer = room.videoCapturer as CameraVideoCapturer
            cameraVideoCapturer.switchCamera(null)
        }
    }
}
