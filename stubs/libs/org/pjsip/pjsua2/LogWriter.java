/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** The engine hands its log lines to write(). */
public class LogWriter {
    public void write(LogEntry entry) {
    }
}
