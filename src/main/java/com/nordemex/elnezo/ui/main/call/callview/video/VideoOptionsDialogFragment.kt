/*
 * Shows a bottom-sheet style menu of video call actions, reading the call and moderator flag from
 * its arguments when its view is created. Each tapped option forwards to videoCallListener and
 * then dismisses the dialog. The view model is shared with the fragment two levels up, so
 * conference state comes from there. A conference stream receiver is registered once the view
 * exists and unregistered when it is destroyed. While registered, it flips the moderator options
 * between paired states such as mute/unmute and lock/unlock.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.call.video.VideoCallListener
import app.conference.stream.ConferenceStreamMessageReceiver
import app.factories.shared.GravityDialogFragment
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.CallItem
import com.nordemex.elnezo.ui.main.call.callview.video.shared.VideoConferenceViewModel
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class VideoOptionsDialogFragment : GravityDialogFragment() {

    /**
     * Read lazily by the viewModel delegate, so it must be injected before viewModel is first
     * accessed.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Resolved from the grandparent fragment's ViewModelStore, so it shares one instance with that
     * fragment; requireParentFragment throws if either parent level is missing.
     */
    private val viewModel: VideoConferenceViewModel by createViewModelLazy(VideoConferenceViewModel::class, { requireParentFragment().requireParentFragment().viewModelStore }, { factory })
    var callItem: CallItem? = null
    /**
     * Gates every visibility change in the receiver; stays false when the argument is absent.
     */
    var moderator = false
    /**
     * Must be assigned by whoever shows the dialog before any option is tapped, otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var videoCallListener: VideoCallListener

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_call_options_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so that onUpdated never runs requireView
        // after the view is gone.
        listener.unregister(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing arguments bundle or key yields null, while a stored value of another type
        // throws ClassCastException.
        callItem = arguments?.getSerializable("CallInfo") as CallItem?
        moderator = arguments?.getBoolean("isModerator", false) ?: false

        // Hold is hidden only for a call already on hold; a null callItem leaves it as laid out.
        if (callItem?.status == CallState.HOLD) {
            requireView()
                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_hold_call_container)
                    .visibility = View.GONE
        }

        // Registered only after the view exists, because onUpdated looks views up through
        // requireView.
        listener.register(requireContext())

        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_share_screen_container).setOnClick {
            videoCallListener.onShareScreen()
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_hold_call_container).setOnClick {
            videoCallListener.onHoldCall()
            dismiss()
        }

        // Conference actions get click handlers only when the view model has a conference;
        // otherwise tapping them does nothing.
        viewModel.getConference()?.let { _ ->
            requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_lock_conference_container).setOnClick {
                videoCallListener.onLockConference()
                dismiss()
            }

            requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_unlock_conference_container).setOnClick {
                videoCallListener.onUnlockConference()
                dismiss()
            }

            requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_mute_all_container).setOnClick {
                videoCallListener.onMuteAll()
                dismiss()
            }

            requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_unmute_all_container).setOnClick {
                videoCallListener.onUnmuteAll()
                dismiss()
            }

            requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_lower_hands_container).setOnClick {
                videoCallListener.onLowerHands()
                dismiss()
            }

            requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_end_conference_container).setOnClick {
                videoCallListener.onEndConference()
                dismiss()
            }
        }
    }

    // Keeps the moderator options in line with the current conference state
    private val listener: ConferenceStreamMessageReceiver = object : ConferenceStreamMessageReceiver() {

        // The lower-hands check runs for an update about any conference, while the remaining
        // options react only to this view model's conference.
        override fun onUpdated(conferenceId: String) {
            if (moderator)
                // For example, if two members have raiseHand set, the filtered list is non-empty
                // and lower hands is shown; with none, it is hidden.
                viewModel.getMembers().filter { it.raiseHand }.let {
                    if (it.isNotEmpty())
                        requireView()
                                .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_lower_hands_container)
                                .visibility = View.VISIBLE
                    else
                        requireView()
                                .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_lower_hands_container)
                                .visibility = View.GONE
                }

            // Updates for other conferences leave the moderator options untouched.
            if (conferenceId == viewModel.conferenceUuid) {
                // Throws NullPointerException if the ids match but getConference returns null.
                viewModel.getConference()!!.let { conference ->
                    if (moderator) {
                        // End conference is shown here for moderators but never hidden by this
                        // receiver.
                        requireView()
                                .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_end_conference_container)
                                .visibility = View.VISIBLE

                        // Exactly one of mute all and unmute all stays visible: a muted conference
                        // offers only unmute all.
                        if (conference.muted) {
                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_mute_all_container)
                                    .visibility = View.GONE

                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_unmute_all_container)
                                    .visibility = View.VISIBLE
                        } else {
                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_mute_all_container)
                                    .visibility = View.VISIBLE

                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_unmute_all_container)
                                    .visibility = View.GONE
                        }

                        // Same pairing for locking: a locked conference offers only unlock.
                        if (conference.locked) {
                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_lock_conference_container)
                                    .visibility = View.GONE

                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_unlock_conference_container)
                                    .visibility = View.VISIBLE
                        } else {
                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_lock_conference_container)
                                    .visibility = View.VISIBLE

                            requireView()
                                    .findViewById<ConstraintLayout>(R.id.fragment_video_call_options_dialog_unlock_conference_container)
                                    .visibility = View.GONE
                        }

                    }
                }
            }
        }
    }

    companion object
}
