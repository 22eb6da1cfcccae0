/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

/** The GL context the renderers and codecs share; the stand-in draws nothing, so it holds no GL state. */
public interface EglBase {
    interface Context {
        long getNativeEglContext();
    }

    /**
     * No EGL context is made here; its native handle is always 0.
     */
    static EglBase create() {
        return new EglBase() {
            private final Context context = () -> 0L;
            @Override public Context getEglBaseContext() { return context; }
            @Override public void release() { }
        };
    }

    Context getEglBaseContext();

    void release();
}
