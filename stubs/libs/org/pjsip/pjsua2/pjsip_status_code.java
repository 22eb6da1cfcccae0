/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

public final class pjsip_status_code {
    public final static int PJSIP_SC_TRYING = 100;
    public final static int PJSIP_SC_RINGING = 180;
    public final static int PJSIP_SC_OK = 200;
    public final static int PJSIP_SC_MOVED_TEMPORARILY = 302;
    public final static int PJSIP_SC_FORBIDDEN = 403;
    public final static int PJSIP_SC_TEMPORARILY_UNAVAILABLE = 480;
    public final static int PJSIP_SC_BUSY_HERE = 486;
    public final static int PJSIP_SC_REQUEST_TERMINATED = 487;
    public final static int PJSIP_SC_DECLINE = 603;
}
