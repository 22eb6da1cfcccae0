/*
 * Lists the four call states, and is serializable so a state can be passed as a whole value.
 */
package com.nordemex.elnezo.core.service.call

import java.io.Serializable

enum class CallState : Serializable {
    RINGING,
    ACTIVE,
    DIALING,
    HOLD
}
