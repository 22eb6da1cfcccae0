/*
 * Enum of four registration states, ordered REGISTERED, NOTREGISTERED, REGISTERING, CLOSED.
 */
package com.nordemex.sipservice.shared

enum class SipRegistrationState {
    REGISTERED,
    NOTREGISTERED,
    REGISTERING,
    CLOSED;
}
