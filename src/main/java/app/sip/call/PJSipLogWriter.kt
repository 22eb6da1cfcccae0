package app.sip.call

import org.pjsip.pjsua2.LogEntry
import org.pjsip.pjsua2.LogWriter

class PJSipLogWriter : LogWriter()
{
    /**
     * A null entry is allowed and ignored.
     */
    override fun write(entry: LogEntry?)
    {
        // the PJSIP log message is read but not forwarded anywhere
        entry?.msg
    }
}
