/*
 * Builds and manages call notifications. At construction it prepares three reusable action buttons
 * (end, decline and accept) that broadcast to NotificationActionReceiver. For each call it
 * assembles a NotificationInformation bundle of icons, titles, channel ids, pending intents and an
 * optional custom caller view. The same three action objects are attached to every bundle it
 * returns. It also posts a single grouped notification listing missed calls. Cancelling, checking
 * and posting all go through getNotificationManager, which fetches the system service lazily and
 * caches it.
 */
package app.notify

import android.app.Notification
import app.phonebook.AppUtils
import app.call.service.TimedName
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.view.View
import android.widget.RemoteViews
import app.call.service.CallController
import com.nordemex.elnezo.shared.CallAction
import com.nordemex.elnezo.shared.NotificationActionReceiver
import com.nordemex.elnezo.ui.main.call.IncomingCallActivity
import com.nordemex.elnezo.ui.main.call.callview.CallItem
import com.nordemex.sipservice.externalaccess.NotificationInformation
import java.util.Locale
import mobile.app.sunrise.cloudpbx.R

class CallNotificationHelper(
    private val context: Context,
    private val callService: CallController
) {

    companion object NotificationCompanion {
        /**
         * Channel id and fixed notification id for the missed-calls notification; because the id
         * is reused, each showCallList post replaces the previous one.
         */
        private const val MISSED_CALLS_CHANNEL = "MISSED_CALLS_NOTIFICATION_CHANNEL"
        private const val MISSED_CALLS_NOTIFICATION = 1002
    }

    /**
     * Decoded once when the helper is built and reused as the large icon in every
     * NotificationInformation.
     */
    private val largeIcon =
        BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)

    /**
     * Stays null until getNotificationManager first fills it.
     */
    private var notificationManager: NotificationManager? = null

    val inCallAction: Notification.Action

    val incomingCallEndCallAction: Notification.Action

    val incomingCallAcceptCallAction: Notification.Action

    init {

        // Build end call notification action button.
        val endCallActionIntent = Intent(context, NotificationActionReceiver::class.java)
        endCallActionIntent.putExtra("action", CallAction.END)
        // The receiver tells the buttons apart only by the action extra. Request codes 0, 2 and 1
        // keep the three broadcasts distinct, because PendingIntent matching ignores extras and
        // FLAG_UPDATE_CURRENT would otherwise overwrite one button's extra with another's.
        val pendingIntentEndCallAction = PendingIntent.getBroadcast(
            context, 0, endCallActionIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        inCallAction =
            Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_call_ended_round),
                context.getString(R.string.end_call_action), pendingIntentEndCallAction
            ).build()

        // Build end call notification action button.
        val incomingCallEndCallActionIntent = Intent(context, NotificationActionReceiver::class.java)
        // Declining an incoming call reuses the end-call icon and label, and differs only by the
        // DECLINE extra and request code 2.
        incomingCallEndCallActionIntent.putExtra("action", CallAction.DECLINE)
        val incomingCallPendingIntentEndCallAction =
            PendingIntent.getBroadcast(context, 2,
                incomingCallEndCallActionIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        incomingCallEndCallAction = Notification.Action.Builder(
            Icon.createWithResource(context, R.drawable.ic_call_ended_round),
            context.getString(R.string.end_call_action), incomingCallPendingIntentEndCallAction
        ).build()

        // Build accept call notification action button.
        val incomingCallAcceptCallIntent = Intent(context, NotificationActionReceiver::class.java)
        incomingCallAcceptCallIntent.putExtra("action", CallAction.ACCEPT)
        val incomingCallPendingIntentAcceptCallAction = PendingIntent.getBroadcast(
            context, 1, incomingCallAcceptCallIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Built once here and shared by every NotificationInformation built afterward.
        incomingCallAcceptCallAction =
            Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_call_solid_round),
                context.getString(R.string.accept_call_action), incomingCallPendingIntentAcceptCallAction
            ).build()
    }

    /**
     * Cancels by id alone, with no tag.
     */
    fun cancelNotification(notificationId: Int) {
        getNotificationManager().cancel(notificationId)
    }

    fun buildCallNotification(caller: CallItem?): NotificationInformation {
        val callIntent = callService.getCallIntent()
        // FLAG_CANCEL_CURRENT invalidates any earlier PendingIntent matching this intent and
        // request code 0, so content intents held by older notifications stop working; the next
        // line then gets the newly created one under FLAG_UPDATE_CURRENT.
        val pendingIntent = PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_CANCEL_CURRENT
                or PendingIntent.FLAG_IMMUTABLE)
        val onGoingPendingIntent = PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val fullScreenIntent = Intent(Intent.ACTION_MAIN, null)
        // NEW_TASK is needed to start an activity from a non-activity context, and SINGLE_TOP
        // reuses IncomingCallActivity when it is already on top instead of stacking another copy.
        fullScreenIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        fullScreenIntent.setClass(context, IncomingCallActivity::class.java)
        // Request code 1 does not clash with the accept broadcast's request code 1, since activity
        // and broadcast PendingIntents are matched separately.
        val fullScreenPendingIntent = PendingIntent.getActivity(context, 1, fullScreenIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notificationIcon = largeIcon
        val inCallNotificationTitle = context.getString(
            R.string.in_call_notification_title
        )
        val holdCallNotificationTitle = context.getString(
            R.string.hold_call_notification_title
        )
        val holdCallNotificationCallsLeft = context.getString(
            R.string.hold_call_notification_calls
        )
        // These are passed on as raw format strings and are not filled in here.
        val inCallLogLineFormat = context.getString(
            R.string.in_call_notification_name
        )
        val holdCallLogLineFormat = context.getString(
            R.string.hold_call_notification_name
        )

        // Generate remote views for notification.
        val caller = if (caller == null) {
            null
        } else {
            val packageName: String = context.packageName
            val views = RemoteViews(packageName, R.layout.incoming_call_notification)
            // Falls back to the number when the name is blank, e.g. name " " with number "200"
            // shows "200".
            var customCallText = if (caller.name.isNotBlank()) caller.name else caller.number
            // The trunk line is set only when isVisible is false and forwardedTo is non-empty;
            // otherwise the layout's own text stays.
            if (!caller.isVisible) {
                if (!caller.forwardedTo.isNullOrEmpty()) {
                    views.setTextViewText(R.id.notification_trunk,
                        context.getString(R.string.incoming_call_title_via_trunk, caller.forwardedTo))
                }
            }
            // Lowercasing makes the resource lookup case-insensitive, e.g. reason "Queue" looks up
            // notification_diversion_reason_queue.
            val reason = caller.callDiversion?.reason?.lowercase(Locale.getDefault())

            // getIdentifier returns 0 when no string has that name. Unknown reasons therefore skip
            // the diversion line, and so does a missing diversion, whose lookup name ends in
            // _null.
            val reasonText = context.resources.getIdentifier(
                "notification_diversion_reason_$reason",
                "string", context.packageName
            )
            if (caller.callDiversion != null && reasonText != 0) {
                views.setViewVisibility(R.id.notification_diversion_name, View.VISIBLE)
                // This shadows the resource id with the resolved text.
                val reasonText = context.getString(reasonText)
                val format: String = context.getString(
                    R.string.incoming_call_diversion_description,
                    reasonText, caller.callDiversion?.name
                )
                views.setTextViewText(R.id.notification_diversion_name, format)

                var resource = 0
                // Only group, queue and skill get an icon; any other matched reason keeps 0, which
                // leaves the line without a start drawable.
                when (reason) {
                    "group" -> resource = R.drawable.ic_icon_group_solid_black
                    "queue" -> resource = R.drawable.ic_icon_queues_solid_black
                    "skill" -> resource = R.drawable.ic_icon_skill_solid_black
                }
                views.setTextViewCompoundDrawables(R.id.notification_diversion_name,resource,0,0,0)
            }
            // Set for every non-null caller, whatever its visibility or diversion.
            views.setTextViewText(R.id.notification_caller, customCallText)
            views
        }

        // Arguments are positional and must follow NotificationInformation's constructor order;
        // the three actions are not constructor arguments and are assigned afterwards.
        val notificationInformation = NotificationInformation(notificationIcon,
            R.drawable.ic_icon_elnezo_solid_black, inCallNotificationTitle,
            holdCallNotificationTitle, 556, 1001
            , "IN_CALL_NOTIFICATION_CHANNEL", "HOLD_CALL_NOTIFICATION_CHANNEL", "INCOMING_NOTIFICATION_CHANNEL",
            holdCallNotificationCallsLeft, inCallLogLineFormat, holdCallLogLineFormat, "Incoming Calls",
            pendingIntent, onGoingPendingIntent, fullScreenPendingIntent,
            caller)
        notificationInformation.inCallAction = inCallAction
        notificationInformation.incomingCallEndCallAction = incomingCallEndCallAction
        notificationInformation.incomingCallAcceptCallAction = incomingCallAcceptCallAction
        return notificationInformation
    }

    /**
     * Caches the service on the first call; the !! relies on getSystemService having returned a
     * manager.
     */
    fun getNotificationManager(): NotificationManager {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(
                NotificationManager::class.java
            )
        }
        return notificationManager!!
    }

    fun hasActiveNotification(notificationId: Int): Boolean {
        val manager = getNotificationManager()
        // activeNotifications holds only this app's notifications that are still shown, so a
        // dismissed or cancelled id gives false; matching uses the id alone and ignores tags.
        val notifications = manager.activeNotifications
        for (notification in notifications) {
            if (notification.id == notificationId)
                return true
        }
        return false
    }

    /**
     * Lists the callers of the calls that were missed while the last call ended, with their times,
     * in one notification.
     */
    fun showCallList(missedCalls: ArrayList<TimedName>) {
        // Re-creating an existing channel keeps its user-changed settings, so doing it on every
        // call only makes sure the channel exists.
        val channel = NotificationChannel(MISSED_CALLS_CHANNEL, context.getString(R.string.missed_calls_notification_title), NotificationManager.IMPORTANCE_DEFAULT)
        getNotificationManager().createNotificationChannel(channel)
        val lines = Notification.InboxStyle()
        // Adds one inbox line per missed call with its name and formatted time; an empty list
        // still posts a notification with no lines and empty text.
        missedCalls.forEach {
            lines.addLine(context.getString(R.string.missed_calls_notification_line, it.name, AppUtils.formatTimestamp(it.timestamp, true)))
        }
        // The collapsed text joins names with joinToString's default ", ", e.g. [A, B] gives "A,
        // B"; setAutoCancel removes the notification when it is tapped.
        val notification = Notification.Builder(context, MISSED_CALLS_CHANNEL)
            .setSmallIcon(R.drawable.ic_icon_elnezo_solid_black)
            .setContentTitle(context.getString(R.string.missed_calls_notification_title))
            .setContentText(missedCalls.joinToString { it.name })
            .setStyle(lines)
            .setAutoCancel(true)
            .build()
        getNotificationManager().notify(MISSED_CALLS_NOTIFICATION, notification)
    }
}
