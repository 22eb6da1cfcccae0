/*
 * Keeps the app bar's conference status, muted and locked, in step with the active call. The inner
 * ConferenceStreamMessageReceiver re-runs updateAppBar on destroy, lock, unlock, mute and unmute
 * events and on the user's own member joining. Each event fetches the current active call from the
 * call service. updateAppBar publishes the registry's muted and locked flags to the view model's
 * statusEvent, or a cleared state when there is no active conference.
 */
package app.ui.call

import app.call.service.CallController as CallServiceController
import app.conference.stream.ConferenceRegistry
import app.conference.stream.ConferenceStreamMessageReceiver
import app.factories.shared.ActiveConferenceState
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.CallItem
import com.nordemex.elnezo.ui.main.shared.AppBarViewModel

class AppBarController(
    val callService: CallServiceController,
    val appBarViewModel: AppBarViewModel
) {

    inner class ConferenceListener : ConferenceStreamMessageReceiver() {
        override fun onDestroy(id: String) {
            updateAppBar(callService.getActiveCall())
        }

        override fun onLock(id: String) {
            updateAppBar(callService.getActiveCall())
        }

        override fun logMemberAdded(id: String, member: Member) {
            // Only the user's own join triggers a refresh; other members joining are ignored.
            if (member.isSelf) {
                updateAppBar(callService.getActiveCall())
            }
        }

        override fun onMute(id: String) {
            updateAppBar(callService.getActiveCall())
        }

        override fun onUnlock(id: String) {
            updateAppBar(callService.getActiveCall())
        }

        override fun onUnmute(id: String) {
            updateAppBar(callService.getActiveCall())
        }
    }

    val conferenceListener = ConferenceListener()

    fun updateAppBar(activeCall: CallItem?) {
        // Falls back to not muted and not locked when there is no call, when the call is not
        // ACTIVE (for example DIALING or HOLD), or when no conference link is registered for its
        // call label.
        if (activeCall == null ||
                activeCall.status != CallState.ACTIVE ||
                !ConferenceRegistry.linksByCallLabel.containsKey(activeCall.callLabel)) {
            appBarViewModel.statusEvent.value = ActiveConferenceState(isMuted = false, isLocked = false)
            return
        }
        // If the label is linked but this lookup returns null, statusEvent keeps its previous
        // value.
        ConferenceRegistry.getConferenceByCallLabel(activeCall.callLabel)?.let {
            appBarViewModel.statusEvent.value = ActiveConferenceState(it.muted, it.locked)
        }
    }
}
