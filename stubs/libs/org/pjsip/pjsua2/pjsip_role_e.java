/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

public final class pjsip_role_e {
    public final static int PJSIP_ROLE_UAC = 0;
    public final static int PJSIP_ROLE_UAS = 1;
    public final static int PJSIP_UAC_ROLE = PJSIP_ROLE_UAC;
    public final static int PJSIP_UAS_ROLE = PJSIP_ROLE_UAS;
}
