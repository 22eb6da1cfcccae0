/*
 * Wraps one integer setting; as a plain class, equals compares identity, not value.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.settings

class UserSettings (
    val callWaitingIndication: Int
)
