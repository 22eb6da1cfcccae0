/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

public class AccountRegConfig {
    public String registrarUri = "";
    public int timeoutSec = 300;
    public SipHeaderVector headers = new SipHeaderVector();
}
