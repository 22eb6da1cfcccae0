/*
 * Handles broadcasts from call notifications. It reads a CallAction from the "action" extra and
 * accepts, declines, ends or drops the current call through the injected call, account and
 * notification services. It then always asks the system to close open system dialogs.
 */
package com.nordemex.elnezo.shared

import android.Manifest
import android.content.Context
import android.content.Intent
import app.di.preferences.AccountStore
import app.call.service.CallController
import app.notify.CallNotificationHelper
import app.ui.call.CallContactHandler
import app.callforwarding.PermissionUtils
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.start.StartActivity
import app.inject.DaggerBroadcastReceiver
import javax.inject.Inject

class NotificationActionReceiver : DaggerBroadcastReceiver() {
    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var accountManager: AccountStore

    @Inject
    lateinit var sipService: NotificationHandler
    /**
     * These two are not injected; onReceive sets them on each broadcast before any branch reads
     * them.
     */
    lateinit var incomingCallHelper: CallContactHandler
    lateinit var context: Context

    override fun onReceive(context: Context, intent: Intent) {
        // The base onReceive is called before any injected field is read.
        super.onReceive(context, intent)

        this.context = context

        incomingCallHelper =
            CallContactHandler(
                context,
                sipService,
                accountManager
            )

        // If the extra is missing or not a CallAction, no branch below matches, and only the
        // close-dialogs broadcast is sent.
        val foundAction = intent.getSerializableExtra("action")

        val notificationHelper = CallNotificationHelper(
            context,
            callService
        )

        when (foundAction) {
            CallAction.ACCEPT -> {
                // ACCEPT acts only when there is a current call. If RECORD_AUDIO is granted, the
                // call is started, MainActivity is brought forward and the call state is cleared.
                // Otherwise StartActivity is opened, and the call is neither started nor cleared.
                this.callService.getCurrentCall()?.let {
                    if (PermissionUtils.hasPermission(this.context, Manifest.permission.RECORD_AUDIO)) {
                        this.incomingCallHelper.startCall(it)

                        val notificationIntent = Intent(this.context, MainActivity::class.java)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        this.context.startActivity(notificationIntent)

                        this.callService.clearCallState()
                    } else {
                        val notificationIntent =
                            Intent(this.context, StartActivity::class.java)
                        notificationIntent.addFlags(
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    or Intent.FLAG_ACTIVITY_NEW_TASK
                        );
                        this.context.startActivity(notificationIntent)
                    }
                }
            }
            CallAction.DECLINE -> {
                // DECLINE passes the account id and call id of the current call to
                // showRegistrationFailure when a call exists. It then cancels notification 1001
                // and clears notifications, even when there is no call.
                this.callService.getCurrentCall()?.let {
                    this.sipService.showRegistrationFailure(
                        this.context,
                        this.accountManager.getAccountId(),
                        it.callId
                    )
                }
                notificationHelper.cancelNotification(1001)

                this.sipService.clearNotifications(this.context);
            }
            CallAction.END -> {
                // END reads getActiveCall, not getCurrentCall. It cancels notification 556 after
                // clearing notifications.
                this.callService.getActiveCall()?.let {
                    this.sipService.showDiversionNotification(
                        this.context,
                        accountManager.getAccountId(),
                        callId = it.callId
                    )
                }
                this.sipService.clearNotifications(this.context)
                notificationHelper.cancelNotification(556)
            }
            CallAction.MISSED -> {
                // MISSED only ends the call, and no notification is cancelled here.
                this.callService.endCall()
            }
        }

        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to collapse the notification shade and other
        // system dialogs.
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }
}
