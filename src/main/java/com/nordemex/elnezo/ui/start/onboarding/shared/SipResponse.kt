/*
 * Holds one device entry of a SIP account as a list item labelled by its name, with value-style
 * equality, hashing and text built from all five fields, the private platform included.
 */
package com.nordemex.elnezo.ui.start.onboarding.shared

import com.nordemex.elnezo.ui.main.ListItem

class SipResponse(
    val name: String,
    val deviceName: String,
    private val platform: String,
    val gsmNumber: String,
    val lastActivity: Int
) : ListItem(name) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SipResponse) return false
        return name == other.name &&
            deviceName == other.deviceName &&
            platform == other.platform &&
            gsmNumber == other.gsmNumber &&
            lastActivity == other.lastActivity
    }
    /**
     * Folds the fields in declaration order with the usual 31 multiplier, so two entries equal
     * under equals always hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + gsmNumber.hashCode()
        result = 31 * result + lastActivity.hashCode()
        return result
    }
    override fun toString(): String {
        return "SipResponse(name=$name, deviceName=$deviceName, platform=$platform, gsmNumber=$gsmNumber, lastActivity=$lastActivity)"
    }
}
