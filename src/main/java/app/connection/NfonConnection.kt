/*
 * Telecom connection for one SIP call that forwards the system's call callbacks to the app's call
 * controller, notification helper and command handler. Answer, reject, deflect, hold and
 * disconnect act on the controller's current call or on this connection's own callId. Notification
 * 1001 is cancelled when answering from the background, and on reject, abort and disconnect. It is
 * also checked before the incoming UI is shown. onDisconnect ends by reporting a LOCAL disconnect
 * and then destroying the connection.
 */
package app.connection

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.CallAudioState
import android.telecom.Connection
import android.telecom.DisconnectCause
import android.util.Log
import androidx.annotation.RequiresApi
import app.call.service.CallController
import app.core.receiver.SoundCommandEmitter
import app.di.preferences.AccountStore
import app.notify.CallNotificationHelper
import app.session.Session
import app.sip.base.NotificationHandler
import app.ui.call.CallContactHandler
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.call.callview.CallItem

@RequiresApi(Build.VERSION_CODES.O)
class NfonConnection(
	private val context: Context,
	private val callService: CallController,
	private val accountManager: AccountStore,
	private val sipServiceCommand: NotificationHandler,
	val callId: String?
) : Connection() {

	/**
	 * Each connection builds its own notification helper, contact handler and ringer from the same
	 * context.
	 */
	private val notifier = CallNotificationHelper(context, callService)
	private val incomingCallHandler = CallContactHandler(context, sipServiceCommand, accountManager)
	private val ringer = SoundCommandEmitter(context)

	override fun onStateChanged(state: Int) {}

	override fun onExtrasChanged(extras: Bundle?) {
		val message = "extras $extras"
	}

	override fun onCallAudioStateChanged(state: CallAudioState?) {
		val message = "callAudio $state"
	}

	override fun onCallEvent(event: String?, extras: Bundle?) {}

	override fun onAnswer(videoState: Int) {}

	override fun onAnswer() {
		val name = Session.sipDisplayName
		callService.getCurrentCall()?.let { info ->
			incomingCallHandler.startCall(info)
			val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
			// MainActivity is brought forward only when the app is in the background and the
			// device is unlocked. Otherwise nothing beyond starting the call happens.
			if (ElnezoApplication.inBackground && !keyguardManager.isKeyguardLocked) {
				notifier.cancelNotification(1001)
				val intent = Intent(context, MainActivity::class.java)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
				context.startActivity(intent)
			}
		}
	}

	@RequiresApi(Build.VERSION_CODES.N)
	override fun onReject(replyMessage: String?) = rejectToVoicemail()

	override fun onReject() = rejectToVoicemail()

	@RequiresApi(Build.VERSION_CODES.N)
	override fun onDeflect(address: Uri?) = rejectToVoicemail()

	/**
	 * Both reject overloads and deflect share this path, so the reply message and deflect address
	 * are ignored. With no current call nothing is sent, but notification 1001 is still cancelled.
	 */
	fun rejectToVoicemail() {
		val info: CallItem? = callService.getCurrentCall()
		if (info != null) {
			// With an extension, the call id and extension go to showTransferNotification. Without
			// one, showRegistrationFailure receives only the call id.
			val extensionNumber: String? = Session.userInfo?.activeUserExtension?.extensionNumber
			if (extensionNumber != null) {
				val id = accountManager.getAccountId()
				sipServiceCommand.showTransferNotification(context, id, info.callId, extensionNumber)

			} else {
				Log.w("NfonConnection", "could not reject to voicemail because extensionnumber is not set in UserData. incoming call was declined")
				val id = accountManager.getAccountId()
				sipServiceCommand.showRegistrationFailure(context, id, info.callId)
			}
		}
		// 1001 is the id of the incoming call notification
		notifier.cancelNotification(1001)
	}

	override fun onAbort() {
		notifier.cancelNotification(1001)
	}

	@RequiresApi(Build.VERSION_CODES.N)
	override fun onHold() {
		// Uses this connection's own callId, not the controller's current call. A null callId
		// makes hold do nothing.
		if (callId != null) {
			val id = accountManager.getAccountId()
			sipServiceCommand.showIncomingCallNotification(context, id, callId, true)
		}
	}

	override fun onShowIncomingCallUi() {
		// Nothing happens if notification 1001 is already showing or the app is in the foreground.
		if (!notifier.hasActiveNotification(1001)) {
			if (ElnezoApplication.inBackground) {
				val id = accountManager.getAccountId()
				// A blank account id skips posting the notification, yet setRinging still runs for
				// any background call.
				if (id.isNotBlank()) {
					sipServiceCommand.showNotification(context, id, notifier.buildCallNotification(callService.getCurrentCall()))
				}
					setRinging()
			}
		}
	}

	override fun onUnhold() {}

	/**
	 * The controller's current call is read first, and whether it exists decides which notify call
	 * runs.
	 */
	override fun onDisconnect() {
		val info: CallItem? = callService.getCurrentCall()
		if (info != null) {
			val id = accountManager.getAccountId()
			sipServiceCommand.showRegistrationFailure(context, id, info.callId)
		}
		notifier.cancelNotification(1001)

		// Runs only when the controller has no current call but this connection has a callId, so
		// at most one of the two notify branches fires.
		if (info == null && callId != null) {
			val id = accountManager.getAccountId()
			sipServiceCommand.showDiversionNotification(context, id, callId)
		}

		// Telecom is told the call ended before the connection is destroyed; destroy comes last so
		// every notification call above still runs against a live connection.
		setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
		destroy()
	}

	@RequiresApi(Build.VERSION_CODES.O)
	override fun onSilence() {
		ringer.emitStopRinging()
	}

}
