/*
 * Drives the app's calls under Robolectric, which only records the services an app starts. pump
 * reads those intents back and feeds each to a controller: one long-lived instance each for
 * SipService and WebSocketService, and a fresh AppService per intent. It then drains the started
 * activities into started. until repeats pump in short slices while polling a condition, and dial,
 * press and texts act on and read the dialpad and its views. The SIP controllers live across
 * pumps, so shutdown must come last: it destroys them, waits for the SIP worker and empties the
 * static registries that would otherwise carry calls into the next test.
 */
package com.nordemex.elnezo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.conference.stream.ConferenceRegistry
import app.session.Session
import app.dialpad.ui.DialpadFragment
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.elnezo.core.service.app.AppService
import com.nordemex.sipservice.internal.pjsip.SipService
import com.nordemex.sipservice.internal.videoroom.websocket.WebSocketService
import mobile.app.sunrise.cloudpbx.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app of [harness] with its calls: runs the services the app starts (SIP, the video-room client, the sound
 * service), as Android would, and collects the activities it starts in [started]. Call [shutdown] after the test.
 */
class CallHarness(val harness: AppHarness = AppHarness()) {
    /**
     * Created on the first SIP intent and reused after that, so every intent reaches the same
     * service instance; it stays null until then.
     */
    var sip: ServiceController<SipService>? = null
    private var webSocket: ServiceController<WebSocketService>? = null
    /**
     * One counter gives the start ids for both the SIP and web-socket controllers, so every
     * startCommand gets a new, rising id.
     */
    private var startId = 0
    val started = mutableListOf<Intent>()
    /**
     * Every intent sent to the SIP service, in order; the failure message of until lists their
     * actions.
     */
    val sipIntents = mutableListOf<Intent>()

    /** Stops the services and forgets the calls, conferences and video rooms, which outlive the test in their singletons. */
    fun shutdown() {
        webSocket?.destroy()
        sip?.destroy()
        sip?.get()?.workerThread?.join(60000) // the service's worker (its stack's stop, with a full GC) ends before the next test starts one
        SipService.activeSipAccounts.clear()
        ConferenceRegistry.linksByCallLabel.clear()
        ConferenceRegistry.conferencesById.clear()
        VideoRoomUtils.defaultHelper.activeVideoRooms.clear()
        harness.shutdown()
    }

    /** Runs the services on the intents the app sent and collects the activities it started since the last call. */
    fun pump(millis: Long = 500) {
        harness.idle(millis)
        // The main looper is advanced by the same span, so posts delayed by up to millis run
        // before the started services are read.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS) // the app's delayed steps (e.g. closing after "call ended")
        val shadow = shadowOf(harness.app)
        // The queue is read until it is empty, so a service that starts another service while
        // handling its intent has that intent picked up by the same loop.
        while (true) {
            val intent = shadow.nextStartedService ?: break
            // Intents for any other component are taken off the queue and dropped.
            when (intent.component?.className) {
                SipService::class.java.name -> {
                    sipIntents += intent
                    (sip ?: Robolectric.buildService(SipService::class.java).create().also { sip = it })
                        .withIntent(intent).startCommand(0, ++startId)
                }
                WebSocketService::class.java.name -> (webSocket ?: Robolectric.buildService(WebSocketService::class.java).create().also { webSocket = it })
                    .withIntent(intent).startCommand(0, ++startId)
                // Unlike the two services above, AppService gets a new controller each time,
                // always with start id 1.
                AppService::class.java.name -> Robolectric.buildService(AppService::class.java, intent).create().startCommand(0, 1)
            }
        }
        // Activities are appended, not replaced, so started holds every activity from all pumps in
        // the order they were started.
        while (true) started += shadow.nextStartedActivity ?: break
    }

    /** Runs [step] (pumping the services) until it holds, for at most about 60 s (a slow or loaded machine); [detail] adds to the failure. */
    fun <T> until(what: String, detail: () -> String = { "" }, step: () -> T?): T {
        // 240 rounds of pump(250) make the 60 s. step runs after each pump, and its first non-null
        // result is returned at once; for example, a step that first answers in round 3 returns
        // after about 750 ms of pumped time.
        repeat(240) { pump(250); step()?.let { return it } }
        // The SIP actions and whether Session has a user name help tell a missing sign-in from a
        // missing call.
        throw AssertionError("timed out waiting for $what${detail()}; SIP service got ${sipIntents.map { it.action }}; signed in: ${Session.username.isNotEmpty()}")
    }

    /**
     * Call ids of every active SIP account, flattened into one list; the list is empty when no
     * account is active.
     */
    fun callIds(): List<String> = SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }

    /** The texts [view] shows, its own or its children's. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the keys of [digits] on [dialpad]. */
    fun press(dialpad: DialpadFragment, digits: String) {
        // getValue throws for any character that has no key, such as a letter or a plus sign.
        for (digit in digits) harness.tap(dialpad.requireView().findViewById(keys.getValue(digit)), 100)
    }

    /** Opens the dialpad of the main screen [main], dials [number] and presses call. */
    fun dial(main: Activity, number: String) {
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        // Both casts throw if main is not a FragmentActivity or if no fragment carries the
        // dialpad's canonical class name as its tag.
        val dialpad = (main as FragmentActivity).supportFragmentManager
            .findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        press(dialpad, number)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
    }

    /** The SIP user the backend gave the app (its account "sip:user@registrar"). */
    fun sipUser() = SipService.activeSipAccounts.keys.first().substringAfter("sip:").substringBefore("@")

    /**
     * Only digits, star and hash are dialable; each maps to its key's view id.
     */
    private val keys = mapOf('0' to R.id.dialpad_btn_0, '1' to R.id.dialpad_btn_1, '2' to R.id.dialpad_btn_2,
        '3' to R.id.dialpad_btn_3, '4' to R.id.dialpad_btn_4, '5' to R.id.dialpad_btn_5, '6' to R.id.dialpad_btn_6,
        '7' to R.id.dialpad_btn_7, '8' to R.id.dialpad_btn_8, '9' to R.id.dialpad_btn_9, '*' to R.id.dialpad_btn_star,
        '#' to R.id.dialpad_btn_hash)
}
