/*
 * Turns call-screen button clicks into call and audio actions, chosen by an integer action code
 * fixed at construction. Each branch casts owner to CallFragment and works through its
 * callService, callViewModel, audioManagerHelper, sipCommand and accountManager, so the owner must
 * be that fragment with its view and activity attached. Codes 1 to 8 cover minimize, hang-up,
 * hold, mute, GSM pull, speaker, video and transfer; code 0 and any other value throw
 * NullPointerException. Mute, GSM pull and speaker first update the on-screen buttons or the
 * audio, then re-post a SIP notification carrying the new state.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.view.View
import android.widget.ImageView
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelectedState
import mobile.app.sunrise.cloudpbx.R

/**
 * OnClickListener for the button actions on the call screen.
 *
 * @param action An integer code that defines the specific action to perform.
 */
class CallFragmentClickListener(
    private val action: Int,
    private val owner: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {

            0 -> throw NullPointerException()

            // MINIMIZE BUTTON
            1 -> {
                val fragment = owner as CallFragment
                // Defers to the activity's back handling and changes no call state.
                fragment.requireActivity().onBackPressed()
            }

            // HANGUP BUTTON
            2 -> {
                val fragment = owner as CallFragment
                // Hangs up each incoming call by its callId; calls in other states are not touched
                // here.
                fragment.callService.getIncomingCalls().forEach { fragment.hangUp(it.callId) }

                // Checked right after the hang-ups. If calls remain, only the account's
                // notification is cancelled and the screen stays open; if none remain, the
                // activity finishes.
                if (fragment.callService.getCalls().isNotEmpty()) {
                    fragment.sipCommand.cancelNotification(
                        fragment.requireContext(),
                        fragment.accountManager.getAccountId()
                    )
                } else {
                    fragment.requireActivity().finish()
                }
            }

            // HOLD BUTTON
            3 -> {
                val fragment = owner as CallFragment

                // Hold acts as a toggle by selection: a selected call is held, and with no
                // selection the first call in HOLD status is resumed instead.
                val selectedCall = fragment.callViewModel.currentCall

                if (selectedCall == null) {
                    // An empty call list, or no held call, leaves everything unchanged.
                    if (fragment.callService.getCalls().isNotEmpty()) {
                        // No selected call -> fall back to the first held call
                        val anyCall = fragment.callService.getCalls()
                            .firstOrNull { it.status == CallState.HOLD }

                        if (anyCall != null) {
                            fragment.unholdCall(anyCall.callId)
                        }
                    }
                } else {
                    fragment.holdCall(selectedCall.callId)
                }
            }


            // MUTE BUTTON
            4 -> {
                val fragment = owner as CallFragment

                val muteButton =
                    fragment.requireView().findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle)
                val extendedMenu =
                    fragment.requireView().findViewById<View>(R.id.fragment_call_menu_extended)
                // The extended menu has a second button with the same id, so it is searched inside
                // that container to keep both copies in step; if either lookup finds nothing, the
                // later calls throw.
                val muteBtnExt = extendedMenu.findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle)

                // Without an audio helper the microphone counts as muted
                val isCurrentlyMuted = fragment.audioManagerHelper?.microphoneMuted ?: true
                // Example: the helper reports false, so newMuteState is true, the microphone is
                // muted and both icons show mic off. With no helper the value becomes false, the
                // setter is skipped and the icons show mic on.
                val newMuteState = !isCurrentlyMuted

                fragment.audioManagerHelper?.setMicrophoneMuted(newMuteState)

                if (newMuteState) {
                    muteButton.setImageResource(R.drawable.ic_icon_mic_off_solid_black)
                    muteBtnExt.setImageResource(R.drawable.ic_icon_mic_off_solid_black)
                    muteButton.contentDescription = fragment.getString(R.string.content_description_call_fragment_microphone_muted)
                    muteBtnExt.contentDescription = fragment.getString(R.string.content_description_call_fragment_microphone_muted)
                } else {
                    muteButton.setImageResource(R.drawable.ic_icon_mic_on_solid_black)
                    muteBtnExt.setImageResource(R.drawable.ic_icon_mic_on_solid_black)
                    muteButton.contentDescription = fragment.getString(R.string.content_description_call_fragment_microphone_active)
                    muteBtnExt.contentDescription = fragment.getString(R.string.content_description_call_fragment_microphone_active)
                }

                // Show notification
                fragment.callViewModel.currentCall?.let { call ->
                    fragment.sipCommand.showOutgoingCallNotification(
                        fragment.requireContext(),
                        fragment.accountManager.getAccountId(),
                        call.callId,
                        newMuteState
                    )
                }
            }
            // The GSM icon and description are set before any check, so the button changes even
            // without a current call or phone number.
            5 -> {
                val fragment = owner as CallFragment

                val pullButton = fragment.requireView()
                    .findViewById<ImageView>(R.id.fragment_call_callmenu_btn_pulltogsm)

                pullButton.setImageResource(R.drawable.ic_icon_gsm_solid_black)
                pullButton.contentDescription =
                    fragment.getString(R.string.content_description_call_fragment_pulled_to_gsm)

                fragment.callViewModel.currentCall?.let { call ->
                    val phoneNumber = fragment.callViewModel.phoneNumber

                    // The notification and toast both need a current call and a non-empty phone
                    // number; otherwise neither happens.
                    if (!phoneNumber.isNullOrEmpty()) {
                        fragment.sipCommand.showConnectionNotification(
                            fragment.requireContext(),
                            fragment.accountManager.getAccountId(),
                            call.callId,
                            phoneNumber
                        )

                        fragment.showToast(R.string.call_fragment_gsm_handover)
                    }
                }
            }


            // SPEAKER BUTTON
            6 -> {
                val fragment = owner as CallFragment

                // With no current call, the speaker button does nothing at all.
                fragment.callViewModel.currentCall?.let { call ->
                    val isSpeakerOn = fragment.audioManagerHelper?.speakerphoneOn == true
                    val newState = !isSpeakerOn

                    if (newState) {
                        fragment.audioManagerHelper?.applyAudioMode(
                            AudioManagerHelper.AudioMode.Speaker,
                            force = true
                        )
                    } else {
                        fragment.audioManagerHelper?.applyAudioMode(
                            AudioManagerHelper.AudioMode.Earpiece,
                            force = true
                        )
                    }

                    // The notification receives newState so it matches the mode just applied.
                    fragment.sipCommand.showUpdatedCallNotification(
                        fragment.requireContext(),
                        fragment.accountManager.getAccountId(),
                        call.callId,
                        newState
                    )

                    // UPDATE BLUETOOTH STATE
                    val btrsm = fragment.bluetoothHeadsetSelection
                    // The Bluetooth selection is recorded as a manual earpiece/speaker choice with
                    // the speaker label. Its last argument is 1 when the speaker turns on and 0
                    // when it turns off, and the state is then written back with setState.
                    var state = btrsm?.getOrCreateState()
                    if (newState) {
                        state?.setManualSelection(
                            BluetoothHeadsetSelectedState.ManualEarpieceSpeaker,
                            fragment.getString(R.string.incall_options_speaker),
                            1
                        )
                    } else {
                        state?.setManualSelection(
                            BluetoothHeadsetSelectedState.ManualEarpieceSpeaker,
                            fragment.getString(R.string.incall_options_speaker),
                            0
                        )
                    }

                    fragment.bluetoothHeadsetSelection?.setState(state)
                }
            }

            // VIDEO BUTTON
            7 -> {
                val fragment = owner as CallFragment
                // Passes true to requestVideoPermission and does nothing else here.
                fragment.requestVideoPermission(true)
            }

            // TRANSFER BUTTON
            8 -> {
                val fragment = owner as CallFragment

                // The target is chosen the same way as for hold: the selected call, else the first
                // call in HOLD status, else nothing.
                val selectedCall = fragment.callViewModel.currentCall

                if (selectedCall == null) {
                    // Pick the first held call if none selected
                    val anyCall = fragment.callService.getCalls()
                        .firstOrNull { it.status == CallState.HOLD }

                    if (anyCall != null) {
                        fragment.onTransferTargetSelected(anyCall.callId)
                    }
                } else {
                    fragment.onTransferTargetSelected(selectedCall.callId)
                }
            }

            else -> throw NullPointerException()
        }
    }
}
