/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

import android.content.Context;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes peer connections, sources and tracks. As in WebRTC, the callbacks of its peer connections come on one
 * signalling thread of the factory.
 */
public class PeerConnectionFactory {
    private static volatile boolean initialized;
    private static volatile boolean tracing;

    public static class InitializationOptions {
        final boolean enableInternalTracer;

        private InitializationOptions(boolean enableInternalTracer) {
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) { return new Builder(); }

        public static class Builder {
            private boolean enableInternalTracer;

            public Builder setEnableInternalTracer(boolean enable) {
                enableInternalTracer = enable;
                return this;
            }

            public InitializationOptions createInitializationOptions() { return new InitializationOptions(enableInternalTracer); }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
    }

    public static class Builder {
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;

        private Builder() { }

        /**
         * The options are ignored here; WebRTC applies the network mask and the encryption
         * setting.
         */
        public Builder setOptions(Options options) { return this; }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            encoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            decoderFactory = factory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            return new PeerConnectionFactory(encoderFactory);
        }
    }

    public static void initialize(InitializationOptions options) {
        initialized = true;
        tracing = options.enableInternalTracer;
    }

    /**
     * Field trials are ignored here.
     */
    public static void initializeFieldTrials(String fieldTrialsInitString) { }

    /**
     * No trace is written here; this only reports whether initialize enabled the tracer.
     */
    public static boolean startInternalTracingCapture(String tracingFilename) { return tracing; }

    public static void stopInternalTracingCapture() { }

    public static void shutdownInternalTracer() { tracing = false; }

    public static Builder builder() { return new Builder(); }

    final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    final String codec;
    private boolean disposed;

    private PeerConnectionFactory(VideoEncoderFactory encoderFactory) {
        // Here the codec line is VP8, with H264 added only for high profile; WebRTC lists what the
        // encoder factory supports.
        codec = encoderFactory instanceof DefaultVideoEncoderFactory && ((DefaultVideoEncoderFactory) encoderFactory).h264HighProfile
                ? "VP8/90000\r\na=rtpmap:97 H264/90000" : "VP8/90000";
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkFactoryExists();
        return new PeerConnection(this, observer);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkFactoryExists();
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkFactoryExists();
        VideoTrack track = new VideoTrack(id);
        source.addTrack(track);
        return track;
    }

    public void dispose() {
        disposed = true;
        signalingThread.shutdown();
    }

    private void checkFactoryExists() {
        if (disposed) throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
}
