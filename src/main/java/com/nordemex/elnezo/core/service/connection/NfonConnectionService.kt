/*
 * Supplies self-managed Telecom connections for calls the app places or receives, each wrapped in
 * an NfonConnection. Outgoing requests marked with the isFromApp extra build a dialing connection
 * and check NfonConnectionRegistry.callActions. A queued ACCEPT posts a ConnectionActivator, END
 * tears the connection down, and otherwise the connection is registered; the queued action is
 * removed in every case. Other outgoing requests may bring MainActivity forward and call
 * showConferenceNotification, then return a connection that is already disconnected. Incoming
 * requests take the call id from CallController's current call, and both failure callbacks
 * disconnect and destroy every connection the service holds.
 */
package com.nordemex.elnezo.core.service.connection

import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.DisconnectCause
import android.telecom.PhoneAccountHandle
import android.telecom.StatusHints
import android.telecom.TelecomManager
import app.di.preferences.AccountStore
import app.call.service.CallController
import app.connection.NfonConnection
import app.connection.ConnectionActivator
import app.connection.NfonConnectionRegistry
import app.session.Session
import app.phonebook.PhoneNumberUtils
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.shared.CallAction
import com.nordemex.elnezo.ui.main.MainActivity
import dagger.android.AndroidInjection
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class NfonConnectionService : ConnectionService() {

    /**
     * Same injected type as sipCommand; this class uses it only for showConferenceNotification.
     */
    @Inject
    lateinit var sipService: NotificationHandler

    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var accountManager: AccountStore

    /**
     * Passed to every NfonConnection this service builds.
     */
    @Inject
    lateinit var sipCommand: NotificationHandler

    /**
     * Supplies the callActions map and the addConnection and removeConnection calls used below.
     */
    @Inject
    lateinit var nfonConnectionHelper: NfonConnectionRegistry


    /**
     * Injection runs before super.onCreate so the lateinit fields are set before any Telecom
     * callback reads them.
     */
    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    companion object {
    }

    /**
     * Returns the value only when it is a String. A missing key, a null or any other type gives an
     * empty string, e.g. an Int call id yields "".
     */
    fun getStringExtra(extra: Bundle, key: String): String {
        return if (extra.get(key) is String) extra.get(key) as String else ""
    }

    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection {
        val extra = request?.extras
        val isFromApp = extra?.get("isFromApp")
        // isFromApp must equal Boolean true, so a String "true" or a missing key goes to the else
        // branch.
        if ((extra != null) && (isFromApp == true)) {
            // A missing call id becomes an empty string.
            val callId = getStringExtra(extra, "callid")
            val name = getStringExtra(extra, "name")
            "called $isFromApp $name $callId"
            val connection =
                NfonConnection(
                    applicationContext,
                    callService,
                    accountManager,
                    sipCommand,
                    callId
                )
            connection.connectionCapabilities = Connection.CAPABILITY_SUPPORT_HOLD
            connection.connectionProperties = Connection.PROPERTY_SELF_MANAGED
            connection.setDialing()
            connection.audioModeIsVoip = true

            // Any action queued for this callId decides the outcome: ACCEPT activates the
            // connection, END cancels it, and with no action it is only registered.
            var myConnectionId = connection.callId

            // The lookup key is the connection's callId, not the extra itself.
            val callAction = nfonConnectionHelper.callActions[myConnectionId]
            if (callAction != null && callAction == CallAction.ACCEPT) {
                // Activation is queued on the main looper 1 ms later instead of running inline.
                // This branch does not call addConnection.
                Handler(Looper.getMainLooper()).postDelayed(
                    ConnectionActivator(
                        this,
                        connection
                    ), 1
                )
            } else if (callAction != null && callAction == CallAction.END) {
                // END means the call already ended before Telecom asked for a connection, so it
                // is torn down at once and unregistered.
                connection.setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
                connection.destroy()
                // Removal is skipped when callId is null.
                connection.callId?.let {
                    nfonConnectionHelper.removeConnection(
                        it
                    )
                }
            } else {
                // Only this branch of the three calls addConnection.
                nfonConnectionHelper.addConnection(
                    connection
                )
            }
            // Clearing the entry keeps a stale action from being applied to a later request with
            // the same id. The cast is what allows remove to be called on callActions.
            myConnectionId = connection.callId
            (nfonConnectionHelper.callActions as MutableMap<String?, CallAction>).remove(myConnectionId)

            // On the END path this connection is returned already disconnected and destroyed.
            return connection
        } else {
            // Calls not started from the app are dialed through the app and this connection is dropped
            val connection = NfonConnection(
                applicationContext,
                callService,
                accountManager,
                sipCommand,
                null
            )
            connection.connectionCapabilities = Connection.CAPABILITY_SUPPORT_HOLD
            connection.connectionProperties = Connection.PROPERTY_SELF_MANAGED
            // Reads the number in its encoded form from the request address. A null request leaves
            // to empty, so no activity or notification follows.
            val fixHash = request?.let { it.address.encodedSchemeSpecificPart }
            var to = ""
            if (fixHash != null) {
                // Only a leading encoded plus triggers the swap, but replace changes every "%2B",
                // e.g. "%2B4930%2B1" becomes "+4930+1". Other percent escapes stay encoded.
                if (fixHash.startsWith("%2B")) {
                    to = fixHash.replace("%2B", "+")
                } else {
                    to = fixHash
                }
            }
            // When call-through is active the app is not brought forward, yet the connection is
            // still dropped below.
            if (!Session.callThroughActive && to.isNotEmpty()) {
                // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP closes
                // any activities above an existing MainActivity.
                var i = Intent(this.applicationContext, MainActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                "called start $application"
                this.applicationContext.startActivity(i)
                // Called after startActivity, with the account id and the number normalized by
                // PhoneNumberUtils; the last two arguments are null.
                sipService.showConferenceNotification(
                    this.applicationContext,
                    accountManager.getAccountId(),
                    PhoneNumberUtils.normalize(to),
                    null,
                    null
                )
            }
            // Every request that is not from the app ends here, whether or not the app was opened,
            // so Telecom gets back a connection that has already ended.
            connection.setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
            connection.destroy()
            return connection
        }

    }

    override fun onCreateOutgoingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ) {
        // Ends every connection this service holds, not only one tied to the failed request, so
        // any other live call is dropped as well.
        val connections = allConnections
        for (connection in connections) {
            connection.state
            connection.setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
            connection.destroy()
        }
        "outgoingConnection failed: ${request?.accountHandle}"
        super.onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount, request)
    }

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection {
        // The call id comes from CallController's current call, not from the request. With no
        // current call, the id is null.
        val item = callService.getCurrentCall()
        val connection =
            NfonConnection(
                applicationContext,
                callService,
                accountManager,
                sipCommand,
                item?.callId
            )
        connection.connectionProperties = Connection.PROPERTY_SELF_MANAGED
        connection.connectionCapabilities = Connection.CAPABILITY_SUPPORT_HOLD

        // A null request throws here. name and to are read from the extras, and a missing to
        // leaves the address null.
        connection.setCallerDisplayName(
            request!!.extras.getString("name"),
            TelecomManager.PRESENTATION_ALLOWED
        )
        connection.setAddress(
            request.extras.getString("to")?.let { Uri.parse(it) },
            TelecomManager.PRESENTATION_ALLOWED
        )

        // Label and icon for the system call UI to show with this call; the Bundle is empty.
        val statusHint = StatusHints(
            "mobile.app.example.cloudpbx",
            Icon.createWithResource(this, R.drawable.ic_icon_elnezo_solid_black),
            Bundle()
        )
        connection.setStatusHints(statusHint)
        connection.audioModeIsVoip = true
        // Every incoming connection is registered at once, with no callActions lookup.
        nfonConnectionHelper.addConnection(
            connection
        )
        "Create incoming connection $connection"
        return connection
    }

    override fun onCreateIncomingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ) {
        // Same cleanup as after an outgoing failure: every connection the service holds is
        // disconnected and destroyed.
        val connections = allConnections
        for (connection in connections) {
            connection.state
            connection.setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
            connection.destroy()
        }
        "incomingConnection failed: ${request?.accountHandle}"
        super.onCreateIncomingConnectionFailed(connectionManagerPhoneAccount, request)
    }
}
