/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

/** A camera of the stand-in device: start and stop are reported to the observer and the events handler. */
class StandInCameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler events;
    private String device;
    private CapturerObserver observer;
    private boolean capturing;

    StandInCameraCapturer(CameraEnumerator enumerator, String device, CameraEventsHandler events) {
        this.enumerator = enumerator;
        this.device = device;
        this.events = events;
    }

    /**
     * The helper and the context are ignored here.
     */
    @Override
    public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (observer == null) throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
        if (capturing) return;
        capturing = true;
        if (events != null) events.onCameraOpening(device);
        observer.onCapturerStarted(true);
        if (events != null) events.onFirstFrameAvailable();
        // This one frame is all a start sends here; a WebRTC camera capturer keeps sending frames.
        observer.onFrameCaptured(new VideoFrame(width, height, System.nanoTime()));
    }

    @Override
    public synchronized void stopCapture() {
        if (!capturing) return;
        capturing = false;
        observer.onCapturerStopped();
        if (events != null) events.onCameraClosed();
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler handler) {
        for (String name : enumerator.getDeviceNames()) {
            if (!name.equals(device)) {
                device = name;
                if (handler != null) handler.onCameraSwitchDone(enumerator.isFrontFacing(name));
                return;
            }
        }
        if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
    }

    @Override
    public void dispose() { stopCapture(); }

    @Override
    public boolean isScreencast() { return false; }
}
