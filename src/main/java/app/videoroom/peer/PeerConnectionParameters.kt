/*
 * Holds mutable peer-connection settings. By default it uses 360x480 video at 20 fps with VP8 and
 * opus audio.
 */
package app.videoroom.peer

data class PeerConnectionParameters(
    var videoWidth: Int = 360,
    var videoHeight: Int = 480,
    var videoFps: Int = 20,
    var videoCodec: String? = "VP8",
    var audioStartBitrate: Int = 0,
    var audioCodec: String = "opus",
    var tracing: Boolean = false,
    var videoCodecHwAcceleration: Boolean = false,
    var noAudioProcessing: Boolean = false,
    var useOpenSLES: Boolean = false,
    var disableBuiltInAEC: Boolean = false,
    var disableBuiltInAGC: Boolean = false,
    var disableBuiltInNS: Boolean = false,
)
