/*
 * Boolean observers that react to call signals for a CallListFragment, and all of them ignore
 * false. The failure observer rebuilds the fragment's row list as a header chosen by the call's
 * error type followed by the current call, then refreshes the list and sets the state. The stop
 * observer marks the session call inactive, and the init observer enables the video menu button.
 * CallFlagObserver throws on true.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.service.call.CallState
import app.session.Session as CallStateManager
import mobile.app.sunrise.cloudpbx.R

class CallEventObserver(private val f: CallListFragment) : Observer<Boolean> {
    override fun onChanged(p: Boolean) {
        if (!p) return
        // With no current call it returns before callFailed is set or the list is touched.
        val c = f.callService.getCurrentCall() ?: return
        f.callFailed = true
        // Clearing first leaves only the header and the failed call, so old rows do not remain.
        f.callViewModel.items.clear()
        // Ordinals 1, 2 and 3 map to busy, temporarily unavailable and failed. Any other ordinal,
        // such as 0, only logs, and the call row is still added without a header.
        when (c.errorType.ordinal) {
            1 ->
                f.callViewModel.addHeader(f.getString(R.string.call_busy))
            2 ->
                f.callViewModel.addHeader(f.getString(R.string.call_temporarily_unavailable))
            3 ->
                f.callViewModel.addHeader(f.getString(R.string.call_failed))
            else -> Log.e(CallListFragment::class.java.simpleName, "handleCallFailedEvent was executed but the CallErrorType is None")
        }

        f.callViewModel.addInCall(c)
        f.refreshList()
        f.updateCallState(CallState.RINGING)
    }
}
class CallIsStopedObserver(private val f: CallListFragment) : Observer<Boolean> {
    override fun onChanged(p: Boolean) {
        if (!p) return
        CallStateManager.setCallActive(false)
    }
}
class CallIsInited(private val f: CallListFragment) : Observer<Boolean> {
    override fun onChanged(p: Boolean) {
        if (!p) return
            // Full alpha on the button and its label shows that the button is enabled.
            val conferenceButton = f.findCachedViewById(R.id.fragment_call_callmenu_video_btn) as ImageView
            val conferenceButtonTxt = f.findCachedViewById(R.id.fragment_call_callmenu_video_text) as TextView
            conferenceButton.setEnabled(true)
            conferenceButton.alpha = 1.0f
            conferenceButtonTxt.alpha = 1.0f
    }
}
class CallFlagObserver : Observer<Boolean> {
    override fun onChanged(p: Boolean) {
        if (p) throw NullPointerException()
    }
}
