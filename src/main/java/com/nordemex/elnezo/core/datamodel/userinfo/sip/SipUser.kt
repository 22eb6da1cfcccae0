/*
 * Room stores each SipUser as one row of user_sip_details, keyed by uid; expiry, hmac and
 * uniqueDeviceId are nullable columns.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.sip

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_sip_details")
data class SipUser (
        @PrimaryKey val uid: Long,
        val sipUsername: String,
        val sipSecret: String,
        val sipRegistrar: String,
        val expiry: String?,
        val hmac: String?,
        val uniqueDeviceId: String?
)
