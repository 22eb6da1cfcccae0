/*
 * Builds the three call notifications (active call, calls on hold and incoming call) and registers
 * a high-importance channel for each. The constructor creates all channels and presets every
 * builder once, so callers reuse the exposed builders. Only the on-hold builder gets text per use,
 * through buildOnHoldNotification, which writes into that shared builder and then adds flags to
 * the built notification.
 */
package app.sip.call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.nordemex.sipservice.externalaccess.NotificationInformation
import mobile.app.sunrise.cloudpbx.R

class CallNotificationBuilder(val context: Context, notificationInformation: NotificationInformation) {
    val inCallBuilder: Notification.Builder
    val onHoldBuilder: Notification.Builder
    val incomingCallBuilder: Notification.Builder

    init {
        inCallBuilder = Notification.Builder(context, notificationInformation.inCallChannelId)
        onHoldBuilder = Notification.Builder(context, notificationInformation.onHoldChannelId)
        incomingCallBuilder = Notification.Builder(context, notificationInformation.incomingCallChannelId)
        // The manager is taken as nullable. If it is null, the safe calls below skip creating
        // channels, but the builders are still configured.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val inCallChannel = NotificationChannel(notificationInformation.inCallChannelId, notificationInformation.inCallChannelName, NotificationManager.IMPORTANCE_HIGH)
        inCallChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.createNotificationChannel(inCallChannel)

        val onHoldChannel = NotificationChannel(notificationInformation.onHoldChannelId, notificationInformation.onHoldChannelName, NotificationManager.IMPORTANCE_HIGH)
        onHoldChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.createNotificationChannel(onHoldChannel)

        val incomingCallChannel = NotificationChannel(notificationInformation.incomingCallChannelId, notificationInformation.incomingCallChannelName, NotificationManager.IMPORTANCE_HIGH)
        // The incoming-call channel turns vibration and sound off, while the other two channels
        // keep the channel defaults.
        incomingCallChannel.enableVibration(false)
        incomingCallChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        incomingCallChannel.setSound(null,null)
        notificationManager?.createNotificationChannel(incomingCallChannel)

        inCallBuilder.setLargeIcon(notificationInformation.appLogo)
                .setSmallIcon(notificationInformation.smallIcon)
                .setContentTitle(notificationInformation.inCallContentTitle)
                .setCategory(Notification.CATEGORY_CALL)
                .setColor(ContextCompat.getColor(context, R.color.colorGreen))
                .addAction(notificationInformation.inCallAction)
                .setColorized(true)
                .setContentIntent(notificationInformation.inCallContentIntent)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .createHeadsUpContentView()

        // No content text is set here, because buildOnHoldNotification fills it in each time.
        onHoldBuilder.setLargeIcon(notificationInformation.appLogo)
                .setSmallIcon(notificationInformation.smallIcon)
                .setContentTitle(notificationInformation.onHoldContentTitle)
                .setCategory(Notification.CATEGORY_CALL)
                .setColor(ContextCompat.getColor(context, R.color.statusBGColorYellow))
                .setColorized(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(notificationInformation.onHoldContentIntent)

        // No content title is set for incoming calls. The full-screen intent reuses the content
        // intent with highPriority true, and setOngoing keeps the notification from being swiped
        // away.
        incomingCallBuilder.setLargeIcon(notificationInformation.appLogo)
                .setSmallIcon(notificationInformation.smallIcon)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentIntent(notificationInformation.incomingCallContentIntent)
                .setColor(ContextCompat.getColor(context, R.color.colorGreen))
                .addAction(notificationInformation.incomingCallAcceptCallAction)
                .addAction(notificationInformation.incomingCallEndCallAction)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setFullScreenIntent(notificationInformation.incomingCallContentIntent, true)
                .setOngoing(true)
                .setStyle(Notification.DecoratedCustomViewStyle())
    }

    /**
     * The count is prefixed only when more than one call is on hold: 3 and "calls on hold" give "3
     * calls on hold", while 1 or 0 gives the text alone. The text stays on the shared builder
     * until the next call.
     */
    fun buildOnHoldNotification(callsOnHold : Int, text: String) : Notification {
        if (callsOnHold > 1) {
            onHoldBuilder.setContentText("$callsOnHold $text")
        } else {
            onHoldBuilder.setContentText(text)
        }

        // FLAG_INSISTENT has no builder setter, so it is OR-ed onto the built notification
        // together with FLAG_ONGOING_EVENT. It makes the sound repeat until the notification is
        // cancelled or the shade is opened.
        return onHoldBuilder.build().apply { this.flags = this.flags or (Notification.FLAG_INSISTENT or Notification.FLAG_ONGOING_EVENT) }
    }
}
