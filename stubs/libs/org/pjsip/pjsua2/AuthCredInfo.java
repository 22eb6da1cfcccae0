/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** Digest credentials: the stand-in's registrar checks username and data (the password). */
public class AuthCredInfo {
    public String username, data;

    /**
     * Drops scheme, realm and dataType, which pjsua2 keeps as fields.
     */
    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
        this.username = username;
        this.data = data;
    }
}
