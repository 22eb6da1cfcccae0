/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** The sound device: its microphone and its speaker as bridge ports. */
public class AudDevManager {
    private final AudioMedia capture = new AudioMedia();
    private final AudioMedia playback = new AudioMedia();

    public AudioMedia getCaptureDevMedia() throws Exception {
        return capture;
    }

    public AudioMedia getPlaybackDevMedia() throws Exception {
        return playback;
    }
}
