/*
 * Maps call screen menu clicks to work on a CallListFragment that is passed in as an untyped
 * target. The actions clear the selection, end the call, toggle mute, hand over to GSM and toggle
 * the speaker. Each branch casts the target, so a target of any other type raises
 * ClassCastException. The mute and speaker branches read the current state from the fragment's
 * AudioManagerHelper, flip it, update the UI and send a refreshed call notification through the
 * SIP service. Action 4 and unknown codes throw NullPointerException.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.view.View
import android.widget.ImageView
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelectedState
import mobile.app.sunrise.cloudpbx.R

// The action number selects which call menu button this listener handles.
class CallMenuClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val fragment = target as CallListFragment
                fragment.updateSelection(null)
            }
            1 -> {
                val fragment = target as CallListFragment
                // The id is captured before ending the call so the check below can leave that call
                // out.
                val endedId = fragment.callViewModel.currentCall?.callId
                endedId?.let { fragment.onEndCall(it) }
                // If another incoming call remains, the list is reset. Otherwise the activity
                // closes. When endedId is null, every incoming call counts as remaining.
                if (fragment.callService.getIncomingCalls().any { it.callId != endedId }) {
                    fragment.resetListState(false)
                } else {
                    fragment.requireActivity().finish()
                }
            }
            2 -> {
                val fragment = target as CallListFragment
                val muteButton = fragment.findCachedViewById(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView
                val audioHelper = fragment.audioManagerHelper
                // With no helper the mic counts as muted. Setting it is skipped, and the else
                // branch then shows the mic-on icon.
                val muted = if (audioHelper != null) audioHelper.microphoneMuted else true
                fragment.audioManagerHelper?.setMicrophoneMuted(!muted)
                // At this point !muted is the new state. If the mic was live, it is now muted, so
                // the mic-off icon is shown.
                if (!muted) {
                    muteButton.setImageResource(R.drawable.ic_icon_mic_off_solid_black)
                    muteButton.contentDescription =
                        fragment.getString(R.string.content_description_call_fragment_microphone_muted)
                } else {
                    muteButton.setImageResource(R.drawable.ic_icon_mic_on_solid_black)
                    muteButton.contentDescription =
                        fragment.getString(R.string.content_description_call_fragment_microphone_active)
                }
                val callId = fragment.callViewModel.currentCall?.callId
                // The notification is sent only while a current call id exists, and it carries the
                // new mute state.
                if (callId != null) {
                    fragment.sipService.showOutgoingCallNotification(
                        fragment.requireContext(),
                        fragment.accountManager.getAccountId(),
                        callId,
                        !muted
                    )
                }
            }
            3 -> {
                val fragment = target as CallListFragment
                // The icon changes whether or not a handover notification follows.
                val gsmButton = fragment.findCachedViewById(R.id.fragment_call_callmenu_btn_pulltogsm) as ImageView
                gsmButton.setImageResource(R.drawable.ic_icon_gsm_solid_black)
                gsmButton.contentDescription =
                    fragment.getString(R.string.content_description_call_fragment_pulled_to_gsm)
                if (fragment.callViewModel.currentCall != null) {
                    // An empty phoneNumber, its default when no call-through number was set, skips
                    // both the notification and the message.
                    if (!fragment.callViewModel.phoneNumber.isNullOrEmpty()) {
                        fragment.sipService.showConnectionNotification(
                            fragment.requireContext(),
                            fragment.accountManager.getAccountId(),
                            fragment.callViewModel.currentCall!!.callId,
                            fragment.callViewModel.phoneNumber!!
                        )
                        fragment.showMessage(R.string.call_fragment_gsm_handover)
                    }
                }
            }
            4 -> throw NullPointerException()
            5 -> {
                val state = BluetoothHeadsetSelectedState.ManualEarpieceSpeaker
                val fragment = target as CallListFragment
                if (fragment.callViewModel.currentCall?.callId != null) {
                    val audioHelper = fragment.audioManagerHelper
                    // With no helper, enableSpeaker is true but applyAudioMode is skipped through
                    // the safe call. The notification then still reports the speaker as on.
                    val enableSpeaker = !(audioHelper != null && audioHelper.speakerphoneOn)
                    if (enableSpeaker) {
                        audioHelper?.applyAudioMode(AudioManagerHelper.AudioMode.Speaker, true)
                    } else {
                        audioHelper?.applyAudioMode(AudioManagerHelper.AudioMode.Earpiece, true)
                    }
                    fragment.sipService.showUpdatedCallNotification(
                        fragment.requireContext(),
                        fragment.accountManager.getAccountId(),
                        fragment.callViewModel.currentCall!!.callId,
                        enableSpeaker
                    )
                    val options = fragment.bluetoothHeadsetSelection?.getOrCreateState()
                    // The manual selection records the speaker label with 1 when the speaker is
                    // now on and 0 when it is off.
                    if (enableSpeaker) {
                        options?.setManualSelection(state, fragment.getString(R.string.incall_options_speaker), 1)
                    } else {
                        options?.setManualSelection(state, fragment.getString(R.string.incall_options_speaker), 0)
                    }
                    fragment.bluetoothHeadsetSelection?.setState(options)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
