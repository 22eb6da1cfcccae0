/*
 * A serializable pair of a diversion name and reason, with a toString that quotes both.
 */
package com.nordemex.sipservice.externalaccess

import java.io.Serializable

data class SipCallDiversion(val name: String, val reason: String) : Serializable {
    override fun toString() =
        "SipCallDiversion(name='$name', reason='$reason')"
}
