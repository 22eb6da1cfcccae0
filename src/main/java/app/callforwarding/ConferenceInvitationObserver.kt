/*
 * Acts on the result of a conference invitation lookup. When access data is present, it shows a
 * call-stats notification through the activity's sipService. The notification gets the session
 * display name, the meeting name, the description and the member's SIP token data and signature.
 * Without data, it maps the error code to a string resource and shows it as a toast.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.datamodel.conference.ConferenceInvitationAccessData
import com.nordemex.elnezo.ui.main.MainActivity
import mobile.app.sunrise.cloudpbx.R

class ConferenceInvitationObserver(private val activity: MainActivity) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val invitationResponse = o as Resource<ConferenceInvitationAccessData>

        val invitationAccessData = invitationResponse?.data

        if (invitationAccessData != null) {
            // call invite through CallStatsNotification
            val notificationHandler = activity.sipService
            // The username!! below throws if Session has no display name, so the session must be
            // set up before an invitation result arrives.
            val username = Session.sipDisplayName
            val description = invitationAccessData!!.description
            val meetingName = invitationAccessData.name
            val sipToken = invitationAccessData.member.sipToken

            // skip restoring notification and joining automatically
            notificationHandler.showCallStatsNotification(activity, username!!, meetingName, description, null, false, false, sipToken.data, sipToken.signature)
        } else {
            // error occurred while retrieving access data
            // check error type and acquire matching error message
            val errorStatus = invitationResponse?.error?.errorCode
            // Every branch of the when below overwrites this zero. Codes 400, 401, 403, 404 and
            // 410 get specific messages, and any other code or a null code gets the generic one.
            var errorMessageResId = 0

            // check error status
            when (errorStatus) {
                400 -> errorMessageResId =  R.string.scheduled_meeting_error_invalid_parameters
                401 -> errorMessageResId =  R.string.scheduled_meeting_error_unauthorized
                403 -> errorMessageResId =  R.string.scheduled_meeting_error_not_allowed
                404 -> errorMessageResId =  R.string.scheduled_meeting_error_no_meeting
                410 -> errorMessageResId =  R.string.scheduled_meeting_error_expired
                else -> errorMessageResId =  R.string.scheduled_meeting_error
            }

            // show error message
            activity.messageService.showToast(activity.getString(errorMessageResId))
        }
    }
}
