/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/**
 * Has far fewer fields than pjsua2's CallInfo.
 */
public class CallInfo {
    public int role;
    public int state;
    public int lastStatusCode;
    public String remoteUri = "";
    public String callIdString = "";
    public TimeVal connectDuration = new TimeVal();
}
