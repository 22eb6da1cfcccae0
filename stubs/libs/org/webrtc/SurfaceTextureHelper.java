/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

/** The texture a camera captures into; the stand-in has no GL thread. */
public class SurfaceTextureHelper {
    private SurfaceTextureHelper() { }

    /**
     * This starts no thread and ignores the name and context, unlike WebRTC.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() { }
}
