/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

public class OnRegStateParam {
    public int code;
    /** Seconds the registration lasts; 0 once the account is unregistered. */
    public long expiration;
}
