/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** A received SIP message: wholeMsg is its text. */
public class SipRxData {
    public String wholeMsg = "";
}
