/*
 * Turns server-sent conference events into changes to the shared ConferenceRegistry maps and into
 * Android broadcasts. SseListener drops events whose type is not supported. It then parses the
 * JSON message's conference id and member list and dispatches on its action field. Most branches
 * first change the matching registry entry if it exists, then send an action-specific broadcast
 * through the observer's context, and last send a CONF_UPDATED notice through
 * notifyConferenceUpdated. Add-member and bootstrap also link self members' call labels to the
 * conference, and closing the stream clears both registry maps.
 */
package app.conference.stream

import android.content.Intent
import android.util.Log
import com.nordemex.elnezo.core.service.conference.ConferenceStreamAction
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.here.oksse.ServerSentEvent
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class ConferenceStreamMessageHandler(val conferenceStreamMessageObserver: ConferenceStreamMessageObserver) {

    var eventSource: ServerSentEvent? = null

    companion object {

    }

    /**
     * Nested rather than inner, so it gets the observer passed in explicitly. All of its
     * broadcasts and link calls go through that observer via handler.
     */
    class SseListener(
        conferenceStreamMessageObserver: ConferenceStreamMessageObserver
    ) : ServerSentEvent.Listener {

        /**
         * Every branch of onMessage reaches the broadcaster, linkConference and
         * notifyConferenceUpdated through handler.observer.
         */
        private val handler = ConferenceObserverHolder(conferenceStreamMessageObserver)

        // event types whose messages are processed, all others are ignored
        private val supportedEventTypes = arrayListOf("legacy", "dynamic", "meeting")

        override fun onComment(sse: ServerSentEvent?, comment: String?) {
        }

        /**
         * Hands back the same request unchanged; the non-null assertion makes a null request throw
         * instead of being passed on.
         */
        override fun onPreRetry(sse: ServerSentEvent?, request: Request?): Request {
            return request!!
        }

        /**
         * Answers true for every retry time without looking at its value.
         */
        override fun onRetryTime(sse: ServerSentEvent?, retryTime: Long): Boolean {
            return true
        }

        override fun onOpen(sse: ServerSentEvent?, response: Response?) {
        }

        /**
         * Each call handles one event and works directly on ConferenceRegistry, so registry state
         * is shared with anything else that reads those maps.
         */
        override fun onMessage(sse: ServerSentEvent, id: String, type: String?, message: String) {
            // A null or unlisted type returns here, before the message is parsed, so nothing is
            // changed or broadcast.
            if (!supportedEventTypes.contains(type)) {
                return
            }
            // Assigned only when the message carries a conference object. Every action branch
            // except bootstrap reads it, so those actions need that object in the message.
            lateinit var conferenceId: String
            val messageJson = JSONObject(message)
            if (messageJson.optString("conference") != "") {
                val conference = messageJson.optJSONObject("conference")!!
                conferenceId = conference.optString("uuid")
            }

            // Members keep the order of the JSON array. With no array the list stays empty, so the
            // per-member branches send nothing at all, while floor-change still broadcasts an
            // empty array.
            val members = ArrayList<Member>()
            if (messageJson.optJSONArray("members") != null) {
                val memberArray = messageJson.optJSONArray("members")!!
                for (i in 0 until memberArray.length()) {
                    val memberJson = memberArray.getJSONObject(i)
                    members.add(Member.fromJson(memberJson))
                }
            }

            // An action that matches no branch, including a missing one, falls to the else branch
            // and is only logged.
            when (messageJson.optString("action")) {
                "raise-hand" -> {
                    // The flag is set only if both the conference and the member are in the
                    // registry. The broadcast and the update notice are sent for every listed
                    // member regardless. For example, two members give two hand-raise broadcasts
                    // and two CONF_UPDATED broadcasts.
                    for (member in members) {
                        ConferenceRegistry.conferencesById.get(conferenceId)?.members?.get(
                            member.uuid
                        )?.raiseHand = true
                        // The receiver gets the action and conferenceId from putConferenceAction,
                        // plus the member's uuid as conferenceMemberId.
                        Intent().putConferenceAction(ConferenceStreamAction.CONF_HAND_RAISE, conferenceId)
                            .also { it.putExtra("conferenceMemberId", member.uuid) }
                            .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                        handler.observer.notifyConferenceUpdated(conferenceId)
                    }
                }
                "lower-hand" -> {
                    // Same per-member pattern as raise-hand, clearing the flag and sending the
                    // hand-lower action.
                    for (member in members) {
                        ConferenceRegistry.conferencesById.get(conferenceId)?.members?.get(
                            member.uuid
                        )?.raiseHand = false
                        Intent().putConferenceAction(ConferenceStreamAction.CONF_HAND_LOWER, conferenceId)
                            .also { it.putExtra("conferenceMemberId", member.uuid) }
                            .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                        handler.observer.notifyConferenceUpdated(conferenceId)
                    }
                }
                "mute-conf" -> {
                    // Like lock, an unknown conference is skipped, yet the broadcasts below still go out.
                    ConferenceRegistry.conferencesById.get(conferenceId)?.muted =
                        true
                    Intent().putConferenceAction(ConferenceStreamAction.CONF_MUTE, conferenceId)
                        .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                    handler.observer.notifyConferenceUpdated(conferenceId)
                }
                "unmute-conf" -> {
                    // Mirrors mute-conf with muted cleared and the unmute action sent.
                    ConferenceRegistry.conferencesById.get(conferenceId)?.muted =
                        false
                    Intent().putConferenceAction(ConferenceStreamAction.CONF_UNMUTE, conferenceId)
                        .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                    handler.observer.notifyConferenceUpdated(conferenceId)
                }
                "lock" -> {
                    ConferenceRegistry.conferencesById.get(conferenceId)?.locked =
                        true
                    Intent().putConferenceAction(ConferenceStreamAction.CONF_LOCK, conferenceId)
                        .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                    handler.observer.notifyConferenceUpdated(conferenceId)
                }
                "unlock" -> {
                    // Mirrors lock with locked cleared and the unlock action sent.
                    ConferenceRegistry.conferencesById.get(conferenceId)?.locked =
                        false
                    Intent().putConferenceAction(ConferenceStreamAction.CONF_UNLOCK, conferenceId)
                        .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                    handler.observer.notifyConferenceUpdated(conferenceId)
                }
                "add-member" -> {
                    // The list parsed above is discarded and rebuilt from the array's first
                    // element only. This branch therefore needs a non-empty members array and
                    // ignores any further entries.
                    members.clear()
                    members.add(Member.fromJson(messageJson.optJSONArray("members")!!.getJSONObject(0)!!))
                    val foundConference =
                        ConferenceRegistry.conferencesById.get(conferenceId)
                    if (foundConference != null) {
                        // Setting by uuid replaces a member already present, so a repeated add
                        // does not grow the count. Size is then recomputed from the map rather
                        // than incremented.
                        foundConference.members.set(members[0].uuid, members[0])
                        foundConference.size = foundConference.members.size
                    }
                    // Only the user's own entry links its call label to this conference, so later
                    // lookups by that label find it.
                    if (members[0].isSelf) {
                        handler.observer.linkConference(conferenceId, members[0].callLabel)
                    }
                    // Unlike the other member actions, this broadcast carries the whole Member
                    // object, not just its uuid.
                    Intent().putConferenceAction(ConferenceStreamAction.CONF_MEMBER_ADD, conferenceId)
                        .putExtra("conferenceMember", members[0]).also {
                            handler.observer.broadcaster.context.sendBroadcast(it)
                        }
                    handler.observer.notifyConferenceUpdated(conferenceId)
                }
                "del-member" -> {
                    for (member in members) {
                        // Null when the conference or the member is unknown. The registry still
                        // gets its size recomputed below.
                        val removed: Member? =
                            ConferenceRegistry.conferencesById.get(conferenceId)?.members?.remove(
                                member.uuid
                            )
                        val conference = ConferenceRegistry.conferencesById.get(conferenceId)
                        if (conference != null) {
                            conference.size = conference.members.size
                        }
                        // The link is dropped by the label of the member actually removed from the
                        // registry, not by the label in the message.
                        ConferenceRegistry.linksByCallLabel.remove(removed?.callLabel)
                        Intent().putConferenceAction(ConferenceStreamAction.CONF_MEMBER_REMOVE, conferenceId)
                            .also { it.putExtra("conferenceMemberId", member.uuid) }
                            .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                        handler.observer.notifyConferenceUpdated(conferenceId)
                    }
                }
                "mute-member" -> {
                    // Same per-member pattern as raise-hand, applied to isMuted, with one mute
                    // broadcast and one update notice for each member.
                    for (member in members) {
                        ConferenceRegistry.conferencesById.get(conferenceId)?.members?.get(
                            member.uuid
                        )?.isMuted = true
                        Intent().putConferenceAction(ConferenceStreamAction.CONF_MEMBER_MUTE, conferenceId)
                            .also { it.putExtra("conferenceMemberId", member.uuid) }
                            .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                        handler.observer.notifyConferenceUpdated(conferenceId)
                    }
                }
                "unmute-member" -> {
                    // Mirrors mute-member with isMuted cleared.
                    for (member in members) {
                        ConferenceRegistry.conferencesById.get(conferenceId)?.members?.get(
                            member.uuid
                        )?.isMuted = false
                        Intent().putConferenceAction(ConferenceStreamAction.CONF_MEMBER_UNMUTE, conferenceId)
                            .also { it.putExtra("conferenceMemberId", member.uuid) }
                            .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                        handler.observer.notifyConferenceUpdated(conferenceId)
                    }
                }
                "start-talking" -> {
                    // Same per-member pattern as raise-hand, applied to the talking flag.
                    for (member in members) {
                        ConferenceRegistry.conferencesById.get(conferenceId)?.members?.get(
                            member.uuid
                        )?.talking = true
                        Intent().putConferenceAction(ConferenceStreamAction.CONF_MEMBER_TALKING_START, conferenceId)
                            .also { it.putExtra("conferenceMemberId", member.uuid) }
                            .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                        handler.observer.notifyConferenceUpdated(conferenceId)
                    }
                }
                "stop-talking" -> {
                    // Mirrors start-talking with the talking flag cleared.
                    for (member in members) {
                        ConferenceRegistry.conferencesById.get(conferenceId)?.members?.get(
                            member.uuid
                        )?.talking = false
                        Intent().putConferenceAction(ConferenceStreamAction.CONF_MEMBER_TALKING_STOP, conferenceId)
                            .also { it.putExtra("conferenceMemberId", member.uuid) }
                            .also { handler.observer.broadcaster.context.sendBroadcast(it) }
                        handler.observer.notifyConferenceUpdated(conferenceId)
                    }
                }
                "floor-change" -> {
                    // Only the floor value is copied from each message member to the stored
                    // member, and every other stored field stays as it was.
                    for (member in members) {
                        ConferenceRegistry.conferencesById.get(conferenceId)?.members?.get(
                            member.uuid
                        )?.floor = member.floor
                    }
                    // One broadcast carries all members as an array, and a single update notice
                    // follows. For example, three members yield one floor-change broadcast and one
                    // CONF_UPDATED broadcast.
                    Intent().putConferenceAction(ConferenceStreamAction.CONF_FLOOR_CHANGE, conferenceId)
                        .putExtra("conferenceMemberList", members.toTypedArray()).also {
                            handler.observer.broadcaster.context.sendBroadcast(it)
                        }
                    handler.observer.notifyConferenceUpdated(conferenceId)
                }
                "conference-destroy" -> {
                    // After the conference is removed, every call-label link whose conferenceId
                    // matches is removed too. removeIf on the values view deletes those map
                    // entries.
                    ConferenceRegistry.conferencesById.remove(conferenceId)
                    ConferenceRegistry.linksByCallLabel.values.removeIf { info -> info.conferenceId == conferenceId }
                    // Both broadcasts still go out after removal, so receivers looking the id up
                    // in the registry will not find it.
                    Intent().putConferenceAction(ConferenceStreamAction.CONF_DESTROY, conferenceId).also {
                        handler.observer.broadcaster.context.sendBroadcast(
                            it
                        )
                    }
                    handler.observer.notifyConferenceUpdated(conferenceId)
                }
                "bootstrap" -> {
                    // Builds a fresh Conference from the message and stores it under its own uuid.
                    // Any earlier entry is replaced wholesale, including hand, mute and talking
                    // state. This branch uses that uuid instead of conferenceId.
                    Conference.fromJson(messageJson.optJSONObject("conference")!!).also { foundConference ->
                        for (member in members) {
                            foundConference.members.set(member.uuid, member)
                        }
                        // Size reflects members from the conference object merged with those from
                        // the members array, where the array wins on equal uuids.
                        foundConference.size = foundConference.members.size
                        ConferenceRegistry.conferencesById.set(foundConference.uuid, foundConference)
                        // Every self member found in the rebuilt conference links its call label,
                        // just as add-member does for a single member.
                        foundConference.members.forEach {
                            if (it.value.isSelf) {
                                handler.observer.linkConference(
                                    foundConference.uuid,
                                    it.value.callLabel
                                )
                            }
                        }
                        // The action is set directly, so this broadcast has no conferenceId extra
                        // and carries the full conference object instead.
                        val conferenceIntent: Intent = Intent()
                        handler.observer.broadcaster.context.sendBroadcast(conferenceIntent.also {
                            it.action = ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_BOOTSTRAP)
                            it.putExtra("conference", foundConference)
                        })
                        handler.observer.notifyConferenceUpdated(foundConference.uuid)
                    }
                }
                else -> {
                    // The log includes the unhandled action value.
                    Log.e(
                        "MessageValidator",
                        "THIS EVENT ${messageJson.optString("action")} IS NOT HANDLED"
                    )
                }
            }
        }

        /**
         * Returns true for every error; the throwable and response are not inspected, so every
         * failure gets the same answer.
         */
        override fun onRetryError(
            sse: ServerSentEvent?,
            throwable: Throwable?,
            response: Response?
        ): Boolean {
            return true
        }

        /**
         * Once the stream closes, all conference and call-label state is gone. Only later
         * bootstrap or add-member messages refill it.
         */
        override fun onClosed(sse: ServerSentEvent?) {
            ConferenceRegistry.conferencesById.clear()
            ConferenceRegistry.linksByCallLabel.clear()
        }
    }
}
