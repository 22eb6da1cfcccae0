/*
 * Subscribes a broadcast receiver to sixteen namespaced conference actions and turns each received
 * intent into a typed callback with its extras unpacked. register builds the intent filter from
 * ConferenceActionBuilder strings and must run before anything is delivered; unregister pairs with
 * it and tolerates a missing registration. onReceive compares the incoming action against each
 * rebuilt action string in turn and passes the conferenceId, member ids, Member objects or a whole
 * Conference to hook methods. Subclasses override the open hooks for the events they care about.
 */
package app.conference.stream

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.nordemex.elnezo.core.service.conference.ConferenceStreamAction
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.core.service.conference.streamschemas.Member

/**
 * A BroadcastReceiver that listens for the conference stream actions and
 * declares a set of callback methods that are invoked for each of them.
 *
 */
open class ConferenceStreamMessageReceiver : BroadcastReceiver() {

    /**
     * Registers this instance as an conference message receiver
     *
     * @param context used to register the receiver.
     */
    fun register(context: Context) {
        // Each entry is the shared prefix plus the action name; onReceive rebuilds the same
        // strings for comparison, so both sides must go through ConferenceActionBuilder or nothing
        // matches.
        val filter = IntentFilter().apply {
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MUTE))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_UNMUTE))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_LOCK))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_UNLOCK))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_DESTROY))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_BOOTSTRAP))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_ADD))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_REMOVE))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_FLOOR_CHANGE))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_HAND_RAISE))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_HAND_LOWER))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_MUTE))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_UNMUTE))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_TALKING_STOP))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_TALKING_START))
            addAction(ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_UPDATED))
        }

        // On API 33 and above, RECEIVER_NOT_EXPORTED keeps other apps from delivering these
        // broadcasts; older versions register without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, filter)
        }
    }

    /**
     * Unregisters the receiver registered previously
     */
    open fun unregister(context: Context) {
        // unregisterReceiver throws IllegalArgumentException when this instance is not registered,
        // for example on a second unregister; the exception is logged instead of propagated.
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver was not registered but you tried to unregister: $e")
        }
    }

    /**
     * A null intent is ignored. Otherwise extras are read with !! and unchecked casts, so a
     * matching action that lacks its conferenceId or member id throws NullPointerException, and an
     * extra of the wrong type throws ClassCastException.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }

        // A null action or one not listed below falls through every branch and triggers no
        // callback.
        val action = intent.action

        // Conference-wide events carry only the conference id, under the extra key conferenceId.
        if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MUTE)) {
          onMute(intent.getStringExtra("conferenceId")!!)
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_UNMUTE)) {
          onUnmute(intent.getStringExtra("conferenceId")!!)
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_LOCK)) {
            onLock(intent.getStringExtra("conferenceId")!!)
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_UNLOCK)) {
            onUnlock(intent.getStringExtra("conferenceId")!!)
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_DESTROY)) {
            onDestroy(intent.getStringExtra("conferenceId")!!)
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_BOOTSTRAP)) {
            // Bootstrap delivers the whole Conference as a serializable extra under conference;
            // the hard cast throws if it is missing or of another type.
            onBootstrap(
                intent.getSerializableExtra("conference") as Conference
            )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_ADD)) {
            // Member additions carry the full Member object under conferenceMember, together with
            // the conference id.
            logMemberAdded(
                intent.getStringExtra("conferenceId")!!,
                intent.getSerializableExtra("conferenceMember") as Member
            )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_REMOVE)) {
            // Member-level events carry only the member id, under conferenceMemberId.
            onMemberRemoved(
                intent.getStringExtra("conferenceId")!!,
                intent.getStringExtra("conferenceMemberId")!!
            )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_HAND_RAISE)) {
          onHandRaise(
            intent.getStringExtra("conferenceId")!!,
            intent.getStringExtra("conferenceMemberId")!!
          )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_HAND_LOWER)) {
          onHandLower(
            intent.getStringExtra("conferenceId")!!,
            intent.getStringExtra("conferenceMemberId")!!
          )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_MUTE)) {
          onMemberMute(
            intent.getStringExtra("conferenceId")!!,
            intent.getStringExtra("conferenceMemberId")!!
          )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_UNMUTE)) {
          onMemberUnmute(
            intent.getStringExtra("conferenceId")!!,
            intent.getStringExtra("conferenceMemberId")!!
          )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_FLOOR_CHANGE)) {
          // Floor changes carry the affected members under conferenceMemberList; the cast needs an
          // actual Array<Member>, so a sender putting a list there makes this branch throw.
          onFloorChange(
            intent.getStringExtra("conferenceId")!!,
            intent.getSerializableExtra("conferenceMemberList") as Array<Member>
          )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_TALKING_START)) {
            onMemberTalkingStart(
                intent.getStringExtra("conferenceId")!!,
                intent.getStringExtra("conferenceMemberId")!!,
            )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_MEMBER_TALKING_STOP)) {
            onMemberTalkingStop(
                intent.getStringExtra("conferenceId")!!,
                intent.getStringExtra("conferenceMemberId")!!,
            )
        } else if (action == ConferenceActionBuilder.getIntentAction(ConferenceStreamAction.CONF_UPDATED)) {
            // Updates pass just the conference id; no changed fields travel with this broadcast.
            onUpdated(intent.getStringExtra("conferenceId")!!)
        }
    }

    /*
     * ************************************************************************
     *                          Callback methods
     * ************************************************************************
     */
    open fun onMute(id: String) {}

    open fun onUnmute(id: String) {}

    open fun onLock(id: String) {}

    open fun onUnlock(id: String) {}

    open fun onDestroy(id: String) {}

    open fun onBootstrap(conf: Conference) {}

    /**
     * Open hook for member additions; unlike onMemberRemoved it receives the full Member, not only
     * its id.
     */
    open fun logMemberAdded(id: String, member: Member) {
        val logMessage = "Conference ($id): member ($member) added"
    }

    open fun onMemberRemoved(id: String, memberId: String) {}

    /**
     * Hand raise/lower and member mute/unmute handlers are private and empty, so these four
     * actions end here and subclasses cannot react to them through this class.
     */
    private fun onHandRaise(id: String, memberId: String) {}

    private fun onHandLower(id: String, memberId: String) {}

    private fun onMemberMute(id: String, memberId: String) {}

    private fun onMemberUnmute(id: String, memberId: String) {}

    /**
     * Talking start and stop arrive as separate broadcasts carrying the same conference and member
     * id extras.
     */
    open fun onMemberTalkingStart(id: String, memberId: String) {}

    open fun onMemberTalkingStop(id: String, memberId: String) {}


    /**
     * Private like the hand and member-mute handlers, so floor changes reach no subclass.
     */
    private fun onFloorChange(
      id: String,
      affectedMembers: Array<Member>
    ) {
        val logMessage = "Conference ($id) gets floor change ($affectedMembers)"
    }

    /**
     * Open hook for CONF_UPDATED; it gets only the conference id.
     */
    open fun onUpdated(id: String) {}

    companion object {
        /**
         * Log tag, used only by the error message in unregister.
         */
        private const val TAG = "ConferenceStreamMessageReceiver"
    }
}
