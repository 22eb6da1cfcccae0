package com.nordemex.elnezo.ui.main.call.callview.video

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Rational
import android.view.View
import android.widget.ImageView
import app.core.SessionManager
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment

/**
 * The action code picks the behaviour; any value outside zero to eight throws on click.
 */
class ClickHandler(
  val action: Int,
  private val host: VideoViewFragment
) : View.OnClickListener {
  override fun onClick(v: View?) {
    when (action) {
      0 -> {
        val searchDialog = SearchDialogFragment.newInstance(null)
        searchDialog.setSearchDialogListener(host)
        host.activity?.supportFragmentManager?.let { searchDialog.show(it, "searchDialog") }
      }
      1 -> {
        val activity = host.requireActivity()
        // Without the picture-in-picture feature, or when the app op is not allowed, the activity
        // is finished instead.
        if (activity.packageManager.hasSystemFeature("android.software.picture_in_picture")) {
          val appOps = host.requireContext().getSystemService("appops") as AppOpsManager?
          // picture-in-picture can be switched off for the app in the system settings
          val allowed = if (Build.VERSION.SDK_INT >= 29) {
            appOps != null && appOps.unsafeCheckOpNoThrow(
              "android:picture_in_picture", Process.myUid(), host.requireContext().packageName
            ) == AppOpsManager.MODE_ALLOWED
          } else {
            appOps != null && appOps.checkOpNoThrow(
              "android:picture_in_picture", Process.myUid(), host.requireContext().packageName
            ) == AppOpsManager.MODE_ALLOWED
          }
          if (allowed) {
            // A width-to-height ratio of two to three gives a portrait window.
            host.requireActivity().enterPictureInPictureMode(
              PictureInPictureParams.Builder().setAspectRatio(Rational(2, 3)).build()
            )
            return
          }
        }
        host.requireActivity().finish()
      }
      2 -> {
        host.callViewModel.hangUp()
        // The call is ended and the activity closed only while active calls remain after hangUp.
        if (host.callViewModel.activeCalls.isNotEmpty()) {
          host.sipService.endCall(host.requireContext(), host.accountViewModel.accountId)
          host.requireActivity().finish()
        }
      }
      3 -> {
        // Throws if no conference id is set, so this control must only be shown in a conference.
        val manageConferenceFragment = ManageConferenceFragment.newInstance(host.conferenceViewModel.conferenceId!!)
        host.openLifecycleComponentListener.openLifecycleComponent(manageConferenceFragment)
      }
      4 -> {
        host.onControlClicked()
        // The dialog is built once and reused; the isAdded check avoids showing it twice on quick
        // repeated taps.
        if (host.videoOptionsDialog == null) {
          val callItem = host.callInfoViewModel.callItem
          val isModerator = host.conferenceViewModel.isModerator
          val bundle = Bundle()
          val newDialog = VideoOptionsDialogFragment()
          bundle.putSerializable("CallInfo", callItem)
          bundle.putBoolean("isModerator", isModerator)
          newDialog.arguments = bundle
          host.videoOptionsDialog = newDialog
        }
        val dialog = host.videoOptionsDialog
        if (dialog != null && !dialog.isAdded) {
          dialog.show(host.childFragmentManager, "videoOptionsDialog")
        }
      }
      5 -> {
        v as ImageView
        host.onControlClicked()
        // With no audio helper, speaker counts as on, so the toggle sends off.
        val isSpeakerOn = if (host.audioManagerHelper != null) host.audioManagerHelper!!.isSpeakerOn else true
        val speakerOn = !isSpeakerOn
        host.audioManagerHelper?.setSpeakerOn(speakerOn)
        host.updateSpeakerButton()
        // Throws if no call item is present.
        host.sipService.setSpeakerOn(
          host.requireContext(),
          host.accountViewModel.accountId,
          host.callInfoViewModel.callItem!!.id,
          speakerOn
        )
      }
      6 -> {
        v as ImageView
        val conference = host.conferenceViewModel.conference
        if (conference != null) {
          // toggles the raised hand of the current user
          val member = conference.members.values.firstOrNull { SessionManager.isCurrentUser(it.userId) }
          if (member != null) {
            // A tap lowers an already raised hand and returns early after raising one.
            if (!member.isHandRaised) {
              host.conferenceViewModel.raiseHand(member.id)
              return
            }
            host.conferenceViewModel.lowerHand(member.id)
          }
        }
      }
      7 -> {
        host.videoRoomProvider.switchLayout()
      }
      8 -> {
        host.onControlClicked()
        host.callViewModel.isVideoEnabled = !host.callViewModel.isVideoEnabled
        host.updateVideoButton()
      }
      else -> throw NullPointerException()
    }
  }
}
