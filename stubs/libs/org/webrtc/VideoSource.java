/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

/** Frames from a capturer, passed on to the tracks made from this source. */
public class VideoSource {
    private final java.util.List<VideoTrack> tracks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        // Start and stop change no source state here, unlike WebRTC.
        @Override public void onCapturerStarted(boolean success) { }
        @Override public void onCapturerStopped() { }
        @Override public void onFrameCaptured(VideoFrame frame) { for (VideoTrack t : tracks) t.deliver(frame); }
    };

    VideoSource() { }

    public CapturerObserver getCapturerObserver() { return capturerObserver; }

    void addTrack(VideoTrack track) { tracks.add(track); }

    public void dispose() { tracks.clear(); }
}
