/*
 * Shared view-model logic for a conference screen: it reads the current conference from the
 * in-memory ConferenceRegistry and sends moderation requests through ElnezoRepository. Set
 * conferenceUuid before use, because lookups and every id-based action are keyed on it and do
 * nothing while it is null. Each action launches a coroutine in the view model's scope and neither
 * waits for nor returns its result. Reads such as getMembers reflect the registry at call time,
 * not the outcome of requests just launched.
 */
package com.nordemex.elnezo.ui.main.call.callview.shared

import app.datasource.ElnezoRepository
import app.call.service.CallController
import app.conference.stream.ConferenceRegistry
import com.nordemex.elnezo.core.service.conference.ConferenceType
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch

open class BaseConferenceViewModel @Inject constructor(
    protected val dataRepository: ElnezoRepository,
    private val callService: CallController
) : BaseViewModel() {

    /**
     * Key into ConferenceRegistry.conferencesById and the conference id sent with mute, lock, hand
     * and exclude requests.
     */
    var conferenceUuid: String? = null
    /**
     * Cache for isModerator: it is filled on the first call and then kept, even if the member's
     * role later changes in the registry.
     */
    private var selfIsModerator: Boolean? = null
    var conferenceName: String = ""

    fun isModerator(): Boolean {
        // If the conference or the self member cannot be found yet, false is cached, so later
        // calls keep returning false.
        if (selfIsModerator == null) {
            val conference = getConference()
            val self = conference?.members?.values?.firstOrNull { it.isSelf }
            selfIsModerator = self?.moderator ?: false
        }
        return selfIsModerator!!
    }

    /**
     * Unlike the other actions, this one is keyed on conferenceName rather than conferenceUuid,
     * and it sends a fresh random UUID with each call, so two calls for the same number send
     * different ids.
     */
    fun addConferenceMember(calleeNumber: String) {
        conferenceName.let {
            scope.launch {
                dataRepository.network.putConferenceMember(it, calleeNumber, UUID.randomUUID().toString())
            }
        }
    }

    fun excludeConferenceMember(memberUuid: String) {
        conferenceUuid?.let {
            scope.launch {
                dataRepository.network.deleteConferenceMember(it, memberUuid)
            }
        }
    }

    fun getMembers(): List<Member> {
        val conference = getConference()
        // Returns a snapshot copy, which is empty when conferenceUuid is null or not in the
        // registry.
        return conference?.members?.values?.toList() ?: emptyList()
    }

    fun getConference(): Conference? {
        val conferenceId = conferenceUuid ?: return null
        return ConferenceRegistry.conferencesById[conferenceId]
    }

    /** Mute all members of the conference. */
    fun muteConference() {
        conferenceUuid?.let {
            scope.launch { dataRepository.patchConference(it, muted = true, locked = null) }
        }
    }

    /** Unmute all members of the conference. */
    fun unmuteConference() {
        conferenceUuid?.let {
            scope.launch { dataRepository.patchConference(it, muted = false, locked = null) }
        }
    }

    /** Lock the conference. */
    fun lockConference() {
        conferenceUuid?.let {
            scope.launch { dataRepository.patchConference(it, muted = null, locked = true) }
        }
    }

    /** Unlock the conference. */
    fun unlockConference() {
        conferenceUuid?.let {
            scope.launch { dataRepository.patchConference(it, muted = null, locked = false) }
        }
    }

    /** Lower the hand of every member. */
    fun lowerAllHands() {
        // Launches one separate lower-hand request per member key, so three members produce three
        // requests; nothing is sent when there is no conference.
        getConference()?.members?.keys?.forEach { lowerHandConferenceMember(it) }
    }

    fun muteConferenceMember(memberUuid: String) {
        conferenceUuid?.let {
            scope.launch {
                // Only the muted field is given a value here, and the other member fields are
                // passed as null.
                dataRepository.updateConferenceMember(it, memberUuid, muted = true, raiseHand = null, rename = null)
            }
        }
    }

    fun unmuteConferenceMember(memberUuid: String) {
        conferenceUuid?.let {
            scope.launch {
                dataRepository.updateConferenceMember(it, memberUuid, muted = false, raiseHand = null, rename = null)
            }
        }
    }

    fun lowerHandConferenceMember(memberUuid: String) {
        conferenceUuid?.let {
            scope.launch {
                dataRepository.updateConferenceMember(it, memberUuid, muted = null, raiseHand = false, rename = null)
            }
        }
    }

    fun raiseHandConferenceMember(memberUuid: String) {
        conferenceUuid?.let {
            scope.launch {
                dataRepository.updateConferenceMember(it, memberUuid, muted = null, raiseHand = true, rename = null)
            }
        }
    }

    /**
     * Whether the current conference is a DYNAMIC one, resolved through the
     * conference links kept in [ConferenceRegistry].
     */
    fun isDynamicConference(): Boolean {
        // Scans every link and takes the first one whose conferenceId matches, so the result is
        // false when no link matches.
        val info = ConferenceRegistry.linksByCallLabel.values
            .firstOrNull { it.conferenceId == conferenceUuid }
        return info?.type == ConferenceType.DYNAMIC
    }

    companion object {}
}
