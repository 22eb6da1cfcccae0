/*
 * Carries SIP credentials and registrar for one session, plus an HMAC string and optional expiry
 * and device id.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.session

data class ExactSession(val sipUsername: String,
                        val sipSecret: String,
                        val sipRegistrar: String,
                        val expiry: String?,
                        val hmac: String,
                        val uniqueDeviceId: String?)
