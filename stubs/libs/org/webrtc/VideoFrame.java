/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

/** One decoded or captured picture; the stand-in carries only its size and time. */
public class VideoFrame {
    private final int width;
    private final int height;
    private final long timestampNs;

    public VideoFrame(int width, int height, long timestampNs) {
        this.width = width;
        this.height = height;
        this.timestampNs = timestampNs;
    }

    /**
     * No rotation is kept, so this is the width as given.
     */
    public int getRotatedWidth() { return width; }

    public int getRotatedHeight() { return height; }

    public long getTimestampNs() { return timestampNs; }
}
