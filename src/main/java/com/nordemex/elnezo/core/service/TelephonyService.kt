/*
 * Reads the device's country, phone number and SIM availability from TelephonyManager, and is
 * created through SingletonHolder from a Context. Country lookups fall through a chain: the
 * network ISO (except on CDMA phones), then the SIM ISO, then the session user's extension
 * country, then the default locale, and finally a fixed default. Each country result is lowercased
 * with the default locale. Values are worked out again on every read and are not cached.
 */
package com.nordemex.elnezo.core.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import app.notify.SingletonHolder
import app.session.Session

import java.util.Locale

class TelephonyService private constructor(private val context: Context) {
	val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

	val countryCode: String
		get() {
			if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
				val networkCountryCode = telephonyManager.networkCountryIso
				// Only a two-letter code is accepted, so a null, empty or longer value falls
				// through to the SIM check.
				if (networkCountryCode != null && networkCountryCode.length == 2) {
					return networkCountryCode.lowercase(Locale.getDefault())
				}
			}
			val simCountryCode = telephonyManager.simCountryIso
			if (simCountryCode != null && simCountryCode.length == 2) {
				return simCountryCode.lowercase(Locale.getDefault())
			}
			// Session.userInfo or activeUserExtension may be null, and any null in the chain skips
			// to the locale step.
			val countryCode = Session.userInfo?.activeUserExtension?.countryCode
			if (countryCode != null) {
				return countryCode.lowercase(Locale.getDefault())
			}

			return localeCountry
		}

	/**
	 * Same chain as countryCode, but without the network step.
	 */
	val simCountryCode: String
		get() {
			val simCountryCode = telephonyManager.simCountryIso
			if (simCountryCode != null && simCountryCode.length == 2) {
				return simCountryCode.lowercase(Locale.getDefault())
			}
			val countryCode = Session.userInfo?.activeUserExtension?.countryCode
			if (countryCode != null) {
				return countryCode.lowercase(Locale.getDefault())
			}
			return localeCountry
		}

	val localeCountry: String
		get() {
			val locale = Locale.getDefault().toString()
			// Only a two-character locale string is used: for example, "de_DE" has length 5 and
			// gives DEFAULT_COUNTRY_CODE.
			return if (locale.length == 2) {
				locale.lowercase(Locale.getDefault())
			} else DEFAULT_COUNTRY_CODE
		}

	val phoneNumber: String?
		@SuppressLint("HardwareIds")
		get() {
			// On API 30 and later READ_PHONE_NUMBERS is checked, and on earlier versions
			// READ_PHONE_STATE; without the matching permission, null is returned and line1Number
			// is never called.
			if (Build.VERSION.SDK_INT >= 30) {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
					return telephonyManager.line1Number
				}
			} else {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					return telephonyManager.line1Number
				}
			}
			return null
		}

	@Suppress("DEPRECATION")
	fun isSimAvailable(): Boolean {
		telephonyManager.simState
		val simState = telephonyManager.simState
		// Any state other than the five listed, such as READY or PIN_REQUIRED, counts as
		// available.
		var isAvailable = (
				simState != TelephonyManager.SIM_STATE_UNKNOWN
						&& simState != TelephonyManager.SIM_STATE_ABSENT
						&& simState != TelephonyManager.SIM_STATE_PERM_DISABLED
						&& simState != TelephonyManager.SIM_STATE_CARD_IO_ERROR
						&& simState != TelephonyManager.SIM_STATE_NOT_READY
				)
		// When the state reads as unavailable and READ_PHONE_STATE is granted, the active
		// subscriptions in slots 0 and 1 decide instead, and a subscription in either slot makes
		// the result true.
		if (!isAvailable && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			val subscription = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
			val infoSim1: SubscriptionInfo? = subscription.getActiveSubscriptionInfoForSimSlotIndex(0)
			val infoSim2: SubscriptionInfo? = subscription.getActiveSubscriptionInfoForSimSlotIndex(1)
			isAvailable = infoSim1 != null || infoSim2 != null
		}
		return isAvailable
	}

	/** The country assumed when neither the SIM, the network nor the extension gives one. */
	fun getDefaultCountryCode(): String = DEFAULT_COUNTRY_CODE

	companion object : SingletonHolder<TelephonyService, Context>(::TelephonyService) {
		private const val DEFAULT_COUNTRY_CODE = "de"
	}
}
