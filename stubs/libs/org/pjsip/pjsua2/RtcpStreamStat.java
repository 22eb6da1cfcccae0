/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** Counts of one direction of a stream; the stand-in moves no audio, so they stay 0. */
public class RtcpStreamStat {
    public long pkt, bytes, discard, loss;
}
