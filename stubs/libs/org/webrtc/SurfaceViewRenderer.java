/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A SurfaceView the video tracks render into; the stand-in keeps the last frame size instead of drawing. */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private int frameWidth;
    private boolean hardwareScaler;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        initialized = true;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    /**
     * Nothing is drawn and no resolution change is reported, unlike WebRTC; onFirstFrameRendered
     * fires only while frameWidth is 0.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) return;
        if (events != null && frameWidth == 0) events.onFirstFrameRendered();
        frameWidth = frame.getRotatedWidth();
    }
}
