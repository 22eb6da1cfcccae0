/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** A presence peer of an account; the stand-in only sends it instant messages (MESSAGE). */
public class Buddy {
    private Account account;
    private String uri;

    public void create(Account acc, BuddyConfig cfg) throws Exception {
        if (!acc.isValid()) throw new Exception("PJ_EINVAL: account is not valid");
        account = acc;
        uri = cfg.getUri();
    }

    /** The far end (see Endpoint.farEnd(uri)) gets "MESSAGE contentType body" and the headers. */
    public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
        if (account == null || !account.isValid()) throw new Exception("PJ_EINVALIDOP: buddy not created");
        // No SIP MESSAGE is sent, unlike pjsua2; the line is only recorded for the far end.
        Endpoint.farEndLog(uri, "MESSAGE " + prm.contentType + " " + prm.content, prm.txOption.headers);
    }

    public void delete() {
        account = null;
    }
}
