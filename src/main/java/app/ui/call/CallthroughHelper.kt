/*
 * Chooses and stores the call-through number. resolveCallthroughNumber picks a country code in
 * this order: the SIM country, then the network country unless the phone is CDMA, then the
 * telephony service's default. It returns the first list entry whose iso31662 matches, and if none
 * matches it retries with the active user extension's country code from Session. The other methods
 * read and write the call-through mode and number in SharedPreferences under keys taken from
 * string resources.
 */
package app.ui.call

import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import app.session.Session
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.core.service.TelephonyService
import java.util.Locale
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class CallthroughHelper @Inject constructor(
    val sharedPreferences: SharedPreferences,
    private val telephonyService: TelephonyService
) {

    companion object {
        const val STATE_NONE = 0
    }

    private fun findNumberForCountry(list: List<CallthroughNumber>, country: String?): String? {
        // This is an exact, case-sensitive match; SIM and network codes are lowercased first, so
        // list codes must be lowercase to match them.
        val filter = list.filter { it.iso31662 == country }
        // If several entries share a country, the first in list order wins.
        return if (filter.isNotEmpty()) filter.first().phoneNumber else null
    }

    fun resolveCallthroughNumber(list: List<CallthroughNumber>): String? {
        var country: String?
        if (telephonyService.telephonyManager.simCountryIso != null && telephonyService.telephonyManager.simCountryIso.length == 2) {
            country = telephonyService.telephonyManager.simCountryIso.lowercase(Locale.getDefault())
        } else if (telephonyService.telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            if (telephonyService.telephonyManager.networkCountryIso != null && telephonyService.telephonyManager.networkCountryIso.length == 2) {
                country = telephonyService.telephonyManager.networkCountryIso.lowercase(Locale.getDefault())
            } else {
                country = telephonyService.getDefaultCountryCode()
            }
        } else {
            country = telephonyService.getDefaultCountryCode()
        }
        val value: String? = findNumberForCountry(list, country)
        if (value == null) {
            // Returns null when there is no user info or no extension country code.
            if (!Session.hasUserInfo() || Session.userInfo?.activeUserExtension?.countryCode.isNullOrEmpty()) {
                return null
            }
            // This fallback code is not lowercased, so for example 'DE' would not match an entry
            // 'de'.
            return findNumberForCountry(list, Session.userInfo!!.activeUserExtension.countryCode)
        }
        return value
    }

    fun isAutoCallthrough(context: Context): Boolean {
        // A null from getString becomes "null" through toString, which also differs from "auto".
        return sharedPreferences.getString(context.getString(R.string.callthrough_key), "")
            .toString() == "auto"
    }

    fun getCallthroughNumber(context: Context): String? {
        return sharedPreferences.getString(context.getString(R.string.callthroughnumber_key), "")
    }

    fun saveCallthrough(context: Context, callthroughNumber: String, callthroughKey: String) {
        // Both keys are written in one editor apply, so the mode and the number change together.
        sharedPreferences.edit()
                .putString(context.getString(R.string.callthrough_key), callthroughKey)
                .putString(context.getString(R.string.callthroughnumber_key), callthroughNumber)
                .apply()
    }
}
