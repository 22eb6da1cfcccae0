/*
 * Reads a single integer setting whose property name matches its upper-case JSON key, and wraps it
 * in UserSettings.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.userinfo.settings.UserSettings

class UserSettingsResponse(
    private val CALL_WAITING_INDICATION: Int
) : BaseApiResponse<UserSettings>(), DataRetriever<UserSettings> {
    override fun retrieveData(): UserSettings {
        return UserSettings(CALL_WAITING_INDICATION)
    }
}
