/*
 * Registers the app's two Telecom phone accounts and performs call operations over the connections
 * held in NfonConnectionRegistry. Construction looks up both accounts by handle. If either is
 * missing, it registers a self-managed account under the APPLICATION_ID handle and a call-provider
 * account under the APP_NAME handle. Outgoing calls are placed through the self-managed handle.
 * Disconnects set a LOCAL cause, destroy the connection, prune the registry and return audio mode
 * to normal when the registry empties.
 */
package app.connection

import android.Manifest
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.call.service.CallController
import app.di.preferences.AccountStore
import app.notify.CallNotificationHelper
import com.nordemex.elnezo.core.service.connection.NfonConnectionService
import com.nordemex.elnezo.shared.CallAction
import mobile.app.sunrise.cloudpbx.R

@RequiresApi(Build.VERSION_CODES.O)
class NfonConnectionManager(
	val context: Context,
	private val accountManager: AccountStore,
	val callService: CallController,
	val connectionRegistry: NfonConnectionRegistry
) {
	val telecomManager: TelecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
	/**
	 * Both handles share the service component and differ only in the id string: APP_NAME for the
	 * outgoing account, APPLICATION_ID for the self-managed one.
	 */
	private val appAccountHandle: PhoneAccountHandle =
		PhoneAccountHandle(ComponentName(context, NfonConnectionService::class.java), context.getString(R.string.APP_NAME))
	val appIdAccountHandle: PhoneAccountHandle =
		PhoneAccountHandle(ComponentName(context, NfonConnectionService::class.java), context.getString(R.string.APPLICATION_ID))
	val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
	private var appPhoneAccount: PhoneAccount? = null
	private var outgoingPhoneAccount: PhoneAccount? = null
	val notifier: CallNotificationHelper

	init {
		appPhoneAccount = telecomManager.getPhoneAccount(appIdAccountHandle)
		outgoingPhoneAccount = telecomManager.getPhoneAccount(appAccountHandle)
		// Both accounts are rebuilt and re-registered together, even when only one of them was
		// missing.
		if (appPhoneAccount == null || outgoingPhoneAccount == null) {
			val hasReadPhoneStatePermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			if (hasReadPhoneStatePermission) {
				telecomManager.isInCall
			}
			appPhoneAccount = PhoneAccount.Builder(appIdAccountHandle, context.resources.getString(R.string.app_name))
				.setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED)
				.build()
			telecomManager.registerPhoneAccount(appPhoneAccount)
			outgoingPhoneAccount = PhoneAccount.Builder(appAccountHandle, "${context.getString(R.string.APP_NAME)} Outgoing")
				.setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
				.build()
			telecomManager.registerPhoneAccount(outgoingPhoneAccount)
		}
		val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
		notifier = CallNotificationHelper(context, callService)
	}

	/**
	 * Destroys every tracked connection and then swaps in a new empty list instead of removing
	 * entries while iterating. Audio mode is reset to normal unconditionally.
	 */
	fun disconnectAll() {
		connectionRegistry.connections.forEach { connection ->
			connection.setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
			connection.destroy()
		}
		connectionRegistry.connections = ArrayList()
		audioManager.mode = AudioManager.MODE_NORMAL
	}

	/**
	 * Example: two connections, ending one found by id. It is destroyed and one remains, so audio
	 * mode stays unchanged. If the controller still reports incoming calls, the other connection
	 * survives; otherwise disconnectAll ends it too.
	 */
	fun disconnectCall(callId: String) {
		val connection = connectionRegistry.findConnection(callId)
		val disconnectCause = DisconnectCause(DisconnectCause.LOCAL)
		connection?.setDisconnected(disconnectCause)
		connection?.destroy()
		val remainingCalls = connectionRegistry.removeConnection(callId)
		if (remainingCalls == 0) {
			audioManager.mode = AudioManager.MODE_NORMAL
		}
		// An id with no connection is recorded as END in callActions, and the check below then
		// tears down every remaining connection as well.
		if (connection == null) {
			connectionRegistry.callActions[callId] = CallAction.END
		}
		val incomingCalls = callService.getIncomingCalls()
		if (incomingCalls.isNullOrEmpty() || connection == null) {
			disconnectAll()
		}
	}

	/**
	 * Returns false instead of throwing when the platform refuses the query with a
	 * SecurityException.
	 */
	fun isInManagedCall(): Boolean {
		return try {
			telecomManager.isInManagedCall
		} catch (ex: SecurityException) {
			Log.e("NfonConnectionManager", "$ex")
			false
		}
	}

	@RequiresApi(Build.VERSION_CODES.O)
	fun setAudioRoute(route: Int) {
		// Only the active call's connection is rerouted. No active call, or no connection with
		// that id, leaves audio untouched.
		callService.getActiveCall()?.let { info ->
			val connection = connectionRegistry.findConnection(info.callId)
			connection?.setAudioRoute(route)
		}
	}

	/**
	 * Hands an outgoing SIP call to Telecom as a self-managed call; NfonConnectionService then
	 * creates its connection from the extras isFromApp, callid and name.
	 */
	fun managedCall(callId: String, number: String, name: String) {
		val callExtras = Bundle().apply {
			putBoolean("isFromApp", true)
			putString("callid", callId)
			putString("name", name)
		}
		// The account handle sits in the outer bundle so Telecom routes the call to the
		// self-managed account. The call data travels nested as EXTRA_OUTGOING_CALL_EXTRAS.
		val extras = Bundle().apply {
			putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, appIdAccountHandle)
			putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, callExtras)
		}
		try {
			// The number becomes a tel URI. A SecurityException is only logged, so callers get no
			// signal that placement failed.
			telecomManager.placeCall(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null), extras)
		} catch (ex: SecurityException) {
			Log.e("NfonConnectionManager", "$ex")
		}
	}
}
