/*
 * Starts outgoing calls from the UI and runs emergency-number and extension lookups. startCall
 * walks a chain of guards: a managed call in progress, an active call still dialing or ringing,
 * call-through mode, no network, and do-not-disturb. Depending on the outcome it shows a toast,
 * requests call-through dialing, opens C2DActivity, or subscribes to the call service's
 * registration, error and call-event streams and then calls sipService.showConferenceNotification.
 * Those subscriptions are shared state; unregisterObservers removes them, and the observers call
 * it themselves on a registration failure, on an unexpected error, or when the dialed number
 * reaches HOLD.
 */
package app.ui.call

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.phonebook.AppUtils
import app.di.preferences.AccountStore
import app.datasource.ElnezoRepository
import app.di.network.Resource
import app.call.service.CallController as CallServiceController
import app.call.service.CallServiceImpl.CallListState
import app.connection.NfonConnectionManager
import app.contacts.local.LocalContactService
import app.ui.messages.MessageDisplay
import app.session.Session
import app.phonebook.PhoneNumberUtils
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.C2DActivity
import com.nordemex.sipservice.externalaccess.SipRegistrationException
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R
import app.sip.base.NotificationHandler

class CallController @Inject constructor(
    val context: Context,
    val sharedPreferences: SharedPreferences,
    val accountManager: AccountStore,
    val dataRepository: ElnezoRepository,
    val sipService: NotificationHandler,
    val connectionManager: NfonConnectionManager,
    val telephonyService: TelephonyService,
    val callService: CallServiceController
) : ContactNameResolver() {

    companion object {
        const val STATE_NONE = 0
    }

    init {
        // Sets the field inherited from ContactNameResolver at construction, before any startCall
        // can run.
        localContactService = LocalContactService(context)
    }

    val toastNotifier = MessageDisplay(context)

    /**
     * SUCCESS reports true only when data is non-null, ERROR reports false, and LOADING or a null
     * resource or status reports nothing, so the callback may never fire.
     */
    class EmergencyNumberObserver(private val callback: (Boolean) -> Unit) : Observer<Resource<*>?> {
        override fun onChanged(value: Resource<*>?) {
            if (value == null) return
            when (value.status ?: return) {
                Status.SUCCESS -> callback(value.data != null)
                Status.ERROR -> callback(false)
                Status.LOADING -> {
                }
            }
        }
    }

    fun checkEmergencyNumber(
        owner: LifecycleOwner,
        number: String,
        simBased: Boolean,
        onNumberFitToEmergencyNumber: (Boolean) -> Unit
    ) {
        // The country comes from the SIM when simBased is true and from the current network
        // otherwise.
        var country: String
        if (simBased) {
            country = telephonyService.simCountryCode
        } else {
            country = telephonyService.countryCode
        }
        // The observation is bound to owner's lifecycle, so the callback stops once owner is
        // destroyed.
        dataRepository.database.getEmergencyNumberByCountry(number, country)
            .observe(owner, EmergencyNumberObserver(onNumberFitToEmergencyNumber))
    }

    fun startCall(owner: LifecycleOwner, callInfo: CallInfo, overriddenName: String? = null) {
        // Guards run in order, and the first failing one shows a toast and returns, so a managed
        // call also blocks call-through dialing.
        if (connectionManager.isInManagedCall()) {
            toastNotifier.showToast(context.getString(R.string.active_gsm_call_call_not_possible))
            return
        }

        val activeCall = callService.getActiveCall()
        // An ACTIVE or HOLD call does not block a new call; only DIALING or RINGING does.
        if (activeCall != null && (activeCall.status == CallState.DIALING || activeCall.status == CallState.RINGING)) {
            toastNotifier.showToast(context.getString(R.string.ringing_call_call_not_possible))
            return
        }

        // The normalized number is written back into callInfo, so the caller's object changes and
        // every later branch uses it.
        val receiver = PhoneNumberUtils.normalize(callInfo.number)
        callInfo.number = receiver

        // Call-through skips the network and do-not-disturb checks. The backend is sent the user's
        // call-through phone number with '+' removed (for example +4912345 becomes 4912345)
        // together with the receiver, and DialCallObserver handles the result.
        if (Session.callThroughActive) {
            val callerName = callInfo.name
            val callThroughNumber =
                sharedPreferences.getString(context.getString(R.string.callthroughnumber_key), "")
            var callerNumber = ""
            val callThroughInfo = Session.callThroughInfo
            // The caller number stays empty when call-through info is missing or blank.
            if (callThroughInfo != null && callThroughInfo.phoneNumber.length > 0) {
                callerNumber = callThroughInfo.phoneNumber
            }
            callerNumber = callerNumber.replace("+", "")
            dataRepository.network.postCallthroughNumber(callerNumber, receiver)
                .observe(
                    owner,
                    DialCallObserver(
                        this,
                        callerName,
                        callThroughNumber
                    )
                )
            return
        }

        if (!AppUtils.isNetworkAvailable(context)) {
            toastNotifier.showToast(context.getString(R.string.general_offline_error))
            return
        }

        // With do-not-disturb off the call goes through the call service; with it on, C2DActivity
        // opens with a CallInfo holding the name and the normalized number.
        if (!Session.dndEnabled) {
            // overriddenName wins; otherwise the name comes from a contact lookup on the
            // normalized number.
            val senderName = overriddenName ?: searchContactName(callInfo.number)
            // Drops subscriptions left from an earlier startCall before adding new ones, so each
            // observer is registered only once.
            unregisterObservers()
            callService.observeRegistrationError().observe(owner, sipRegistrationObserver)
            callService.observeUnexpectedError().observe(owner, callErrorObserver)
            // Replaced on every call, so HoldCallObserver watches only the latest receiver.
            callObserver = HoldCallObserver(this, receiver)
            callService.observeCallEvents().observe(owner, callObserver)
            sipService.showConferenceNotification(
                context,
                accountManager.getAccountId(),
                receiver,
                callInfo.name,
                senderName
            )
        } else {
            val callIntent = Intent(context, C2DActivity::class.java)
            // NEW_TASK is required when starting an activity from a context that may not be an
            // activity.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putSerializable("CallInfo", CallInfo(callInfo.name, receiver))
            callIntent.putExtras(bundle)
            context.startActivity(callIntent)
        }
    }

    /**
     * Assigned by startCall; unregisterObservers checks isInitialized so it can run before any
     * call has started.
     */
    lateinit var callObserver: Observer<CallListState>

    fun unregisterObservers() {
        callService.observeRegistrationError().removeObserver(sipRegistrationObserver)
        callService.observeUnexpectedError().removeObserver(callErrorObserver)
        if (::callObserver.isInitialized) {
            callService.observeCallEvents().removeObserver(callObserver)
        }
    }

    /**
     * A non-null registration error shows the SIP-offline toast and removes all three
     * subscriptions; null values are ignored.
     */
    val sipRegistrationObserver = object : Observer<SipRegistrationException?> {
        override fun onChanged(value: SipRegistrationException?) {
            if (value != null) {
                toastNotifier.showToast(context.getString(R.string.status_sip_offline))
                unregisterObservers()
            }
        }
    }

    /**
     * Only true counts as an error; false and null are ignored.
     */
    val callErrorObserver = object : Observer<Boolean?> {
        override fun onChanged(value: Boolean?) {
            if (value == true) {
                val errorMessage = "unexpected error during call: ${value}"
                toastNotifier.showToast(context.getString(R.string.generic_call_error))
                unregisterObservers()
            }
        }
    }

    /**
     * Looks [number] up as an extension of the PBX; [onResult] gets whether the lookup succeeded
     * and the extension's display name.
     */
    fun checkNumberIsExtension(owner: LifecycleOwner, number: String, onResult: (Boolean, String) -> Unit) {
        // A failed lookup passes (false, ""), and a success without an extension or display name
        // passes (true, "").
        dataRepository.network.getExtension(number)
            .observe(owner, ExtensionObserver { found, displayName -> onResult(found, displayName ?: "") })
    }

    fun callNumber(owner: LifecycleOwner, number: String) {
        // With CALL_PHONE granted, the number is placed directly through ACTION_CALL; without it,
        // the call goes through startCall and its guards.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            val phoneIntent = Intent(Intent.ACTION_CALL)
            phoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            phoneIntent.data = Uri.parse("tel:$number")
            context.startActivity(phoneIntent)
        } else {
            // The number is used as both name and number, and searchContactName supplies the shown
            // name.
            startCall(owner, CallInfo(number, number), null)
        }
    }
}
