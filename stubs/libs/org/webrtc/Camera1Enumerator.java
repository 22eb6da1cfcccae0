/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

/** The stand-in device has a front and a back camera; their capturers hand one frame per start to the observer. */
public class Camera1Enumerator implements CameraEnumerator {
    static final String FRONT = "Camera 1, Facing front, Orientation 270";
    static final String BACK = "Camera 0, Facing back, Orientation 90";

    public Camera1Enumerator() {
        this(true);
    }

    /**
     * The flag is ignored here; in WebRTC it chooses texture capture.
     */
    public Camera1Enumerator(boolean captureToTexture) { }

    /**
     * These are fixed names here; WebRTC reads them from the Android camera API.
     */
    @Override
    public String[] getDeviceNames() { return new String[]{BACK, FRONT}; }

    @Override
    public boolean isFrontFacing(String deviceName) { return FRONT.equals(deviceName); }

    @Override
    public boolean isBackFacing(String deviceName) { return BACK.equals(deviceName); }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new StandInCameraCapturer(this, deviceName, eventsHandler);
    }
}
