/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/**
 * A SIP account. create() and setRegistration() REGISTER at the registrar of the config with its digest
 * credentials; the registrar's answer comes back through onRegState on the worker thread.
 */
public class Account {
    AccountConfig config;
    volatile boolean valid, regActive;
    private volatile int regStatus;

    public void create(AccountConfig cfg) throws Exception {
        Endpoint e = Endpoint.current();
        if (valid) throw new Exception("PJ_EEXISTS: account already created");
        config = cfg;
        valid = true;
        e.accounts.add(this);
        // Registers whenever a registrar is set, while pjsua also checks regConfig.registerOnAdd,
        // which this stub lacks.
        if (!cfg.regConfig.registrarUri.isEmpty()) register(true);
    }

    public void modify(AccountConfig cfg) throws Exception {
        checkValid();
        config = cfg;
        if (!cfg.regConfig.registrarUri.isEmpty()) register(true);
    }

    /** renew: REGISTER again; else unREGISTER (expires 0). */
    public void setRegistration(boolean renew) throws Exception {
        checkValid();
        if (config.regConfig.registrarUri.isEmpty()) throw new Exception("PJ_EINVALIDOP: account has no registrar");
        register(renew);
    }

    void register(boolean renew) throws Exception {
        AccountConfig cfg = config;
        Endpoint.current().later(() -> {
            if (!valid) return;
            // An unREGISTER is answered 200 here without asking the registrar, while pjsua reports
            // the registrar's real answer.
            int code = renew ? Endpoint.registrarAnswer(cfg.sipConfig.authCreds) : pjsip_status_code.PJSIP_SC_OK;
            regActive = renew && code / 100 == 2;
            regStatus = code;
            OnRegStateParam prm = new OnRegStateParam();
            prm.code = code;
            // Echoes the configured timeout, while pjsua reports the expiry the registrar granted.
            prm.expiration = regActive ? cfg.regConfig.timeoutSec : 0;
            onRegState(prm);
        }, Endpoint.ROUND_TRIP_MS);
    }

    public boolean isValid() {
        return valid;
    }

    public AccountInfo getInfo() throws Exception {
        checkValid();
        AccountInfo info = new AccountInfo();
        info.regStatus = regStatus;
        return info;
    }

    /** Ends the account (pjsua unregisters it without calling back). */
    public void delete() {
        valid = false;
        regActive = false;
        Endpoint e = null;
        try {
            e = Endpoint.instance();
        } catch (Exception ignored) {
        }
        if (e != null) e.accounts.remove(this);
    }

    private void checkValid() throws Exception {
        if (!valid) throw new Exception("PJ_EINVAL: account is not valid");
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }
}
