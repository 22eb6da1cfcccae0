/*
 * Shows a click-to-dial screen for one callee and asks the network to start a call tagged with a
 * fresh random id. While the screen lives it keeps a server-sent event stream of call events open
 * and passes those events to a CallEventHandler. onCreate sets up the stream, the call request
 * observer and the decline button. When the request succeeds, the ringtone is turned on and a
 * runnable switches it off five seconds later. onPause removes that runnable and finishes the
 * screen, so it never outlives leaving the foreground. onDestroy turns the ringtone off and closes
 * the stream.
 */
package com.nordemex.elnezo.ui.main.call

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import app.di.network.SseConnector
import app.datasource.ElnezoRepository
import app.session.Session
import app.factories.shared.BaseCallActivityHelper
import app.call.ui.CallEventHandler
import com.here.oksse.ServerSentEvent
import com.nordemex.elnezo.core.datamodel.call.CallEvent
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.network.SSEListener
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import java.util.UUID
import javax.inject.Inject
import android.widget.TextView
import mobile.app.sunrise.cloudpbx.R

class C2DActivity : BaseCallActivityHelper() {

    @Inject lateinit var dataRepositoryImpl: ElnezoRepository
    @Inject lateinit var sseService: SseConnector

    private lateinit var callInfo: CallInfo
    private lateinit var uuid: String
    private lateinit var sseExtensionEvent: ServerSentEvent
    private lateinit var extensionsEventListener: SSEListener<CallEvent>
    private lateinit var blockHandler: Handler

    // Lifts the call block five seconds after the click-to-dial request succeeded.
    private val blockRunnable = Runnable { sipService.setRingtoneEnabled(this, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_click_to_dial)

        extensionsEventListener = SSEListener(CallEvent::class.java)
        extensionsEventListener.liveData.observe(this, CallEventHandler(this))
        sseExtensionEvent = sseService.connect(VoiceControlApi.callsEventsUrl, Session.authorizationHeader,
            extensionsEventListener
        )

        val extras = intent.extras
        // When no extras are passed, a default CallInfo is used instead of reading one from the
        // intent.
        callInfo = if (extras != null) extras.getSerializable("CallInfo") as CallInfo else CallInfo("callee", "")
        findViewById<View>(R.id.fragment_click_to_dial_progressbar_forward).visibility = View.GONE
        findViewById<TextView>(R.id.fragment_click_to_dial_caller).text = callInfo.name
        findViewById<TextView>(R.id.fragment_click_to_dial_caller_info).text = callInfo.number
        // The same id tags the call when it is started and when the decline button cancels it.
        uuid = UUID.randomUUID().toString()

        dataRepositoryImpl.network.initialiseClick2DialCall(Session.getPreferredDevice().number!!, callInfo.number, uuid).observe(this, { result ->
            when (result?.status) {
                Status.SUCCESS -> {
                    sipService.setRingtoneEnabled(this, true)
                    // LiveData delivers this result only after the activity has started, so
                    // blockHandler, which is assigned at the end of onCreate, is set by the time
                    // this line runs.
                    blockHandler.postDelayed(blockRunnable, 5000)
                }
                Status.ERROR -> {
                    Log.e(TAG, "initialiseClick2DialCall fail: ${result?.message}")
                    finish()
                }
                else -> {
                }
            }
        })

        findViewById<View>(R.id.fragment_click_to_dial_btn_decline).setOnClickListener {
            // The cancel request is fired and the screen closes at once, without waiting for the
            // cancel result.
            dataRepositoryImpl.network.cancelClick2DialCall(uuid)
            finish()
        }
        callService.observeCurrentCall().observe(this, callService.observeCallList())

        blockHandler = Handler(mainLooper)
    }

    override fun onDestroy() {
        super.onDestroy()
        sipService.setRingtoneEnabled(this, false)
        sseExtensionEvent.close()
        extensionsEventListener.liveData.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        callService.observeCurrentCall().removeObservers(this)
        blockHandler.removeCallbacks(blockRunnable)
        // Because the pending runnable was just removed, the ringtone stays on until onDestroy
        // switches it off.
        finish()
    }

    companion object {
        const val TAG = "C2DActivity"
    }
}
