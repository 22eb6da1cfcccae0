/*
 * Stops camera capture and unsubscribes the room's handle, but only while capture is running.
 * capturerStopped is set even if stopCapture was interrupted, so StartVideoTask can start capture
 * again.
 */
package app.videoroom

class StopVideoTask(val room: VideoRoom) : Runnable {

    override fun run() {
        if (room.videoCapturer != null && !room.capturerStopped) {
            try {
                room.videoCapturer!!.stopCapture()
                room.eventHandler!!.unsubscribe(room.handleId!!)
            } catch (e: InterruptedException) {
            }
            room.capturerStopped = true
        }
    }
}
