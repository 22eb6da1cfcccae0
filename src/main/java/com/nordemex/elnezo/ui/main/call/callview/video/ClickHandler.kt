/*
 * Turns a click into one of nine actions on the hosting VideoViewFragment, picked by the integer
 * action fixed at construction. The actions open search, enter picture-in-picture or finish, end
 * the call, manage the conference, show video options, toggle the speaker or a raised hand, unpin
 * video, or refresh participants. Each branch reads or changes state kept on the host, so the host
 * must be attached when a click arrives.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Rational
import android.view.View
import android.widget.ImageView
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment

class ClickHandler(
  val action: Int,
  private val host: VideoViewFragment
) : View.OnClickListener {
  override fun onClick(v: View?) {
    // Actions outside 0 to 8 throw NullPointerException, so the constructor value must stay in
    // that range.
    when (action) {
      0 -> {
        val searchDialog = SearchDialogFragment.newInstance(null)
        searchDialog.setSearchDialogListener(host)
        // A detached host has no activity, so no dialog is shown.
        host.activity?.supportFragmentManager?.let { searchDialog.show(it, "searchDialog") }
      }
      1 -> {
        val activity = host.requireActivity()
        // Without the system feature, control skips to finishing the activity.
        if (activity.packageManager.hasSystemFeature("android.software.picture_in_picture")) {
          val appOps = host.requireContext().getSystemService("appops") as AppOpsManager?
          // picture-in-picture can be switched off for the app in the system settings
          val allowed = if (Build.VERSION.SDK_INT >= 29) {
            // A missing AppOpsManager counts as not allowed; API 29 and later use
            // unsafeCheckOpNoThrow, older levels checkOpNoThrow.
            appOps != null && appOps.unsafeCheckOpNoThrow(
              "android:picture_in_picture", Process.myUid(), host.requireContext().packageName
            ) == AppOpsManager.MODE_ALLOWED
          } else {
            appOps != null && appOps.checkOpNoThrow(
              "android:picture_in_picture", Process.myUid(), host.requireContext().packageName
            ) == AppOpsManager.MODE_ALLOWED
          }
          if (allowed) {
            // A 2:3 ratio asks for a window taller than it is wide.
            host.requireActivity().enterPictureInPictureMode(
              PictureInPictureParams.Builder().setAspectRatio(Rational(2, 3)).build()
            )
            // Returning keeps the activity alive instead of falling through to finish().
            return
          }
        }
        host.requireActivity().finish()
      }
      2 -> {
        host.endCall()
      }
      3 -> {
        // conferenceUuid is force-unwrapped, so a null id throws here.
        val manageConferenceFragment = ManageConferenceFragment.newInstance(host.videoConferenceViewModel.conferenceUuid!!)
        // With no sharedVideoHelper, nothing happens.
        host.sharedVideoHelper?.hideFragment(manageConferenceFragment)
      }
      4 -> {
        host.showControls()
        // The dialog is built once and cached on the host, so later clicks reuse the arguments
        // captured the first time.
        if (host.videoOptionsDialog == null) {
          val callItem = host.callViewModel.currentCall
          val isModerator = host.videoConferenceViewModel.isModerator()
          val bundle = Bundle()
          val newDialog = VideoOptionsDialogFragment()
          bundle.putSerializable("CallInfo", callItem)
          bundle.putBoolean("isModerator", isModerator)
          newDialog.arguments = bundle
          host.videoOptionsDialog = newDialog
        }
        val dialog = host.videoOptionsDialog
        // Skipping an already added dialog avoids showing the same fragment instance twice.
        if (dialog != null && !dialog.isAdded) {
          dialog.show(host.childFragmentManager, "videoOptionsDialog")
        }
      }
      5 -> {
        v as ImageView
        host.showControls()
        // With no helper, the speaker counts as on, so the toggle aims at earpiece; for example
        // speakerphoneOn false gives speakerOn true and Speaker mode.
        val isSpeakerOn = if (host.audioManagerHelper != null) host.audioManagerHelper!!.speakerphoneOn else true
        val speakerOn = !isSpeakerOn
        host.audioManagerHelper?.applyAudioMode(if (speakerOn) AudioManagerHelper.AudioMode.Speaker else AudioManagerHelper.AudioMode.Earpiece)
        // The notification gets the new speaker state, and currentCall must be non-null.
        host.sipService.showUpdatedCallNotification(
          host.requireContext(),
          host.accountManager.getAccountId(),
          host.callViewModel.currentCall!!.callId,
          speakerOn
        )
      }
      6 -> {
        v as ImageView
        val conference = host.videoConferenceViewModel.getConference()
        if (conference != null) {
          // toggles the raised hand of the current user
          val member = conference.getSelfMember()
          if (member != null) {
            if (!member.raiseHand) {
              host.videoConferenceViewModel.raiseHandConferenceMember(member.uuid)
              // Returning here stops the lower call below from undoing the raise.
              return
            }
            host.videoConferenceViewModel.lowerHandConferenceMember(member.uuid)
          }
        }
      }
      7 -> {
        host.unpinVideo()
      }
      8 -> {
        host.showControls()
        host.onParticipantsChanged()
      }
      else -> throw NullPointerException()
    }
  }
}
