/*
 * Shows a SIP-offline snackbar only when the registration exception says it started through a push
 * invite; a null exception or any other one shows nothing. The dismiss action uses
 * SnackbarDismissListener, which reaches the message service through this observer's public
 * activity field.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import android.view.View
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.sipservice.externalaccess.SipRegistrationException
import mobile.app.sunrise.cloudpbx.R

class SipOfflineObserver(val activity: MainActivity) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val sipRegistrationException = o as SipRegistrationException?
        if (sipRegistrationException != null && sipRegistrationException.startedThroughPushInvite) {
            // show snackbar
            val dismissListener = SnackbarDismissListener(this)
            activity.messageService.showSnackbar(
                activity.getString(R.string.push_invite_status_sip_offline),
                activity.findViewById<View>(R.id.activity_main), dismissListener, null,
                activity.getString(R.string.offline_banner_message_dismiss), -2
            )
        }
    }
}
