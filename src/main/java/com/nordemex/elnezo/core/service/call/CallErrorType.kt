/*
 * Lists the ways a call can fail, with NONE meaning no error.
 */
package com.nordemex.elnezo.core.service.call

enum class CallErrorType {
    NONE,
    BUSY,
    TEMPORARY_UNAVAILABLE,
    FAILED
}
