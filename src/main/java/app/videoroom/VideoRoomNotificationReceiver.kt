/*
 * Registers itself for NOTIFY and READY broadcasts and forwards them to abstract hooks. NOTIFY is
 * passed to onNotify with its three required string extras, and READY is passed to onReady with
 * none. READY is what VideoRoomInitializer sends once the factory is built.
 */
package app.videoroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import app.sip.videoroom.state.VideoRoomUtils

abstract class VideoRoomNotificationReceiver : BroadcastReceiver() {
    /**
     * Nothing reaches onReceive until this is called, so it must run before the broadcasts of
     * interest are sent.
     */
    fun register(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(VideoRoomUtils.buildAction(VRAction.NOTIFY))
        intentFilter.addAction(VideoRoomUtils.buildAction(VRAction.READY))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, intentFilter)
        }
    }

    abstract fun onNotify(uuid: String, feedId: String, displayType: String)

    abstract fun onReady()

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return

        when(intent.action) {
            VideoRoomUtils.buildAction(VRAction.NOTIFY) -> {
                // Each extra is required and throws through !! if absent; unlike the action
                // receiver, no roomId is read.
                val uuid = intent.getStringExtra("videoRoomUid")!!
                val feedId = intent.getStringExtra("videoRoomFeedId")!!
                val displayType = intent.getStringExtra("videoRoomDisplayType")!!
                onNotify(uuid, feedId, displayType)
            }
            VideoRoomUtils.buildAction(VRAction.READY) -> {
                onReady()
            }
        }
    }
}
