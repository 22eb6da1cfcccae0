/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

/** A channel for data next to the media; the stand-in opens none, so observers never get one. */
public class DataChannel {
}
