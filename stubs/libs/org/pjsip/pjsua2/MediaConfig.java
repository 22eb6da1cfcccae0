/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

public class MediaConfig {
    public boolean hasIoqueue = true;
    public long clockRate = 16000;
    public long quality = 8;
    public long ecOptions;
    public long ecTailLen = 200;
    public long threadCnt = 1;
    public boolean noVad;
}
