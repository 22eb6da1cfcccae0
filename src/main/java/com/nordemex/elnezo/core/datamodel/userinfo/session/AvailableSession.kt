/*
 * Describes a listed session by SIP user, device name, optional platform and number, and last
 * activity.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.session

data class AvailableSession(val sipUsername: String, val deviceName: String,
                            val platform: String?, val gsmNumber: String?, val lastActivity: Long)
