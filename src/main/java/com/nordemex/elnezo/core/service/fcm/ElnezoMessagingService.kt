/*
 * Handles Firebase Cloud Messaging pushes for calls. A data message whose "type" is "INVITE" makes
 * the injected notification handler show a stack notification. Any other message cancels the call
 * notification with id 1001. A refreshed token is stored in Session.domain.
 */
package com.nordemex.elnezo.core.service.fcm

import android.content.SharedPreferences
import app.call.service.CallController
import app.notify.CallNotificationHelper
import app.session.Session
import app.sip.base.NotificationHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.nordemex.elnezo.application.ElnezoApplication
import dagger.android.AndroidInjection
import javax.inject.Inject

class ElnezoMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var sipService: NotificationHandler
    @Inject
    lateinit var callService: CallController
    lateinit var callNotificationManager: CallNotificationHelper

    override fun onCreate() {
        super.onCreate()

        // Injection must come before the next line, because the helper is built from the injected
        // callService; reading that lateinit field earlier would throw.
        AndroidInjection.inject(this)
        callNotificationManager = CallNotificationHelper(this, callService)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        val fcmMessage: MutableMap<String, String> = remoteMessage.data

        val type = fcmMessage["type"]

        // A message with no "type" key gives null here, so it takes the cancel branch.
        if (fcmMessage["type"] == "INVITE")
            sipService.showStackNotification(this, true)
        else
        {
            if(ElnezoApplication.inBackground)
                callNotificationManager.cancelNotification(1001)
            else
                callNotificationManager.cancelNotification(1001)
        }
    }

    override fun onNewToken(s: String) {
        Session.domain = s
    }

    companion object
}
