/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** The progress of a transfer (the NOTIFYs of the REFER): finalNotify on the last one. */
public class OnCallTransferStatusParam {
    public int statusCode;
    public boolean finalNotify;
}
