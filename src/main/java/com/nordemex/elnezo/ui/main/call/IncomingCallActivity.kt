/*
 * All the work happens in onCreate, which reads the current call once and captures it in the
 * button lambdas and the call observer, so everything on this screen refers to that one call. The
 * contact lookup runs in a background coroutine and posts its result to a LiveData, and
 * CallerInfoObserver applies that result while the activity is started. The current-call observer
 * is the only exit other than the two buttons.
 */
package com.nordemex.elnezo.ui.main.call

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.call.ui.CallerInfoObserver
import app.di.preferences.AccountStore
import app.factories.shared.BaseCallActivityHelper
import app.ui.call.CallContactHandler
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.shared.setOnClick
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mobile.app.sunrise.cloudpbx.R

/**
 * The full-screen incoming call: shows the caller, answers the call through CallContactHandler or
 * declines it through the SIP service, and closes once the call no longer rings.
 */
class IncomingCallActivity : BaseCallActivityHelper() {

    @Inject
    lateinit var accountManager: AccountStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the screen show over the lock screen and turns the display on, so a ringing call is
        // visible on a locked device.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        setContentView(R.layout.activity_incoming_call)

        val call = callService.getCurrentCall()
        // With no current call there is nothing to show, so the activity closes before any view is
        // bound.
        if (call == null) {
            finish()
            return
        }
        val contactHandler = CallContactHandler(this, sipService, accountManager)
        // ifBlank makes a blank name, such as "" or "  ", fall back to the number.
        findViewById<TextView>(R.id.fragment_incoming_call_caller).text = call.name.ifBlank { call.number }

        // A contact found on the device for the number takes the caller line, with the number below.
        val contactName = MutableLiveData<String>()
        contactName.observe(this, CallerInfoObserver(this, call.number))
        // GlobalScope.launch runs on the default dispatcher, off the main thread, so the result
        // goes through postValue and not setValue; a null result leaves the caller line as set
        // above.
        GlobalScope.launch {
            contactHandler.searchContactName(call.number)?.let { contactName.postValue(it) }
        }

        findViewById<View>(R.id.incoming_call_accept).setOnClick {
            contactHandler.startCall(call)
            startActivity(Intent(this, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            finish()
        }
        findViewById<View>(R.id.incoming_call_decline).setOnClick {
            sipService.showRegistrationFailure(this, accountManager.getAccountId(), call.callId)
            finish()
        }
        callService.observeCurrentCall().observe(this) {
            // The screen closes as soon as the call is gone, another call becomes current, or this
            // call's status moves on from RINGING, for example to ACTIVE.
            if (it == null || it.callId != call.callId || it.status != CallState.RINGING) finish()
        }
    }
}
