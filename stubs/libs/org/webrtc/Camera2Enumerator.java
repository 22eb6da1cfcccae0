/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

import android.content.Context;

/** Camera2 is not offered by the stand-in device, so the app takes Camera1Enumerator. */
public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) { }

    /**
     * This is always false here; WebRTC checks the device's Camera2 support.
     */
    public static boolean isSupported(Context context) { return false; }
}
