/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** e.body.tsxState.src.rdata is the message that changed the state, when one did (else null). */
public class OnCallStateParam {
    public SipEvent e = new SipEvent();
}
