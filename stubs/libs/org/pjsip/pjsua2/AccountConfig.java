/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

public class AccountConfig {
    public String idUri = "";
    public AccountRegConfig regConfig = new AccountRegConfig();
    public AccountSipConfig sipConfig = new AccountSipConfig();
    public AccountMediaConfig mediaConfig = new AccountMediaConfig();
    public AccountVideoConfig videoConfig = new AccountVideoConfig();
    public AccountCallConfig callConfig = new AccountCallConfig();
    public AccountIpChangeConfig ipChangeConfig = new AccountIpChangeConfig();
}
