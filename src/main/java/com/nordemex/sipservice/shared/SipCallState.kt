package com.nordemex.sipservice.shared

/**
 * Some constants used to inform about the state of the current call.
 */
enum class SipCallState {
    DISCONNECTED,
    RINGING,
    RINGBACK,
    HOLD,
    BUSY,
    CHANGEFAILED,
    CALLING,
    CALLENDED,
    CALLESTABLISHED,
    REGISTERING,
    REGISTRATIONDONE,
    REGISTRATIONFAILED,
    ERROR,
    CHANGED,
    REGISTRATIONTIMEOUT,
    INCOMINGCALLENDED,
    CALLFAILED,
    NOREGISTRATIONERROR,
    CALLACCEPTEDELSEWHERE;
}
