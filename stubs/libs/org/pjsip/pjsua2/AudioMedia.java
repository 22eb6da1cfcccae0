/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** A port of the conference bridge: startTransmit connects it to a sink, stopTransmit parts them. */
public class AudioMedia {
    final Set<AudioMedia> sinks = new CopyOnWriteArraySet<>();

    /**
     * Only adds sink to a set; no audio flows, unlike pjsua2.
     */
    public void startTransmit(AudioMedia sink) throws Exception {
        sinks.add(sink);
    }

    public void stopTransmit(AudioMedia sink) throws Exception {
        sinks.remove(sink);
    }
}
