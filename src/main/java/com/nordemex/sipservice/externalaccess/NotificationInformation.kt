/*
 * Bundles everything needed to build call notifications for three states (in-call, on-hold and
 * incoming) into one Parcelable that can pass between Android components. The constructor takes
 * the icon, logo, titles, text, notification ids, channel ids and names, tap intents and an
 * optional incoming-call layout. Four notification actions are mutable properties assigned
 * afterwards. writeToParcel writes the constructor values first and the actions last, and CREATOR
 * reads them back in that same order: it constructs the object, then fills in the actions.
 */
package com.nordemex.sipservice.externalaccess

import android.app.Notification
import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.widget.RemoteViews

class NotificationInformation(
    val appLogo: Bitmap?,
    val smallIcon: Int,
    val inCallContentTitle: String,
    val onHoldContentTitle: String,
    val inCallNotificationId: Int,
    val incomingCallNotificationId: Int,
    val inCallChannelId: String,
    val onHoldChannelId: String,
    val incomingCallChannelId: String,
    val onHoldContentText: String,
    val inCallChannelName: String,
    val onHoldChannelName: String,
    val incomingCallChannelName: String,
    val inCallContentIntent: PendingIntent,
    val onHoldContentIntent: PendingIntent,
    val incomingCallContentIntent: PendingIntent,
    val incomingCallRemoteViews: RemoteViews?
) : Parcelable {
    /**
     * These are not constructor parameters, so they stay null until a caller assigns them. They
     * are parceled after all constructor values.
     */
    var inCallAction: Notification.Action? = null
    var onHoldAction: Notification.Action? = null
    var incomingCallEndCallAction: Notification.Action? = null
    var incomingCallAcceptCallAction: Notification.Action? = null

    /**
     * The order of writes is the wire format: createFromParcel reads the same fields in the same
     * sequence, so adding, removing or reordering a field here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(appLogo, flags)
        parcel.writeInt(smallIcon)
        parcel.writeString(inCallContentTitle)
        parcel.writeString(onHoldContentTitle)
        parcel.writeInt(inCallNotificationId)
        parcel.writeInt(incomingCallNotificationId)
        parcel.writeString(inCallChannelId)
        parcel.writeString(onHoldChannelId)
        parcel.writeString(incomingCallChannelId)
        parcel.writeString(onHoldContentText)
        parcel.writeString(inCallChannelName)
        parcel.writeString(onHoldChannelName)
        parcel.writeString(incomingCallChannelName)
        parcel.writeParcelable(inCallContentIntent, flags)
        parcel.writeParcelable(onHoldContentIntent, flags)
        parcel.writeParcelable(incomingCallContentIntent, flags)
        parcel.writeParcelable(incomingCallRemoteViews, flags)
        parcel.writeParcelable(inCallAction, flags)
        parcel.writeParcelable(onHoldAction, flags)
        parcel.writeParcelable(incomingCallEndCallAction, flags)
        parcel.writeParcelable(incomingCallAcceptCallAction, flags)
    }

    /**
     * 0 means no file descriptors are flagged among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationInformation> {
        /**
         * Reads values by position into the constructor. The strings and the three PendingIntents
         * are asserted non-null with !!, so a parcel holding null in any of those slots throws
         * NullPointerException. appLogo and incomingCallRemoteViews may come back null.
         */
        override fun createFromParcel(parcel: Parcel): NotificationInformation {
            return NotificationInformation(
                parcel.readParcelable<Bitmap>(Bitmap::class.java.classLoader),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<PendingIntent>(PendingIntent::class.java.classLoader)!!,
                parcel.readParcelable<PendingIntent>(PendingIntent::class.java.classLoader)!!,
                parcel.readParcelable<PendingIntent>(PendingIntent::class.java.classLoader)!!,
                parcel.readParcelable<RemoteViews>(RemoteViews::class.java.classLoader)
            ).apply {
                // The actions are read only after the constructor values, matching their place at
                // the end of writeToParcel.
                inCallAction = parcel.readParcelable<Notification.Action>(Notification.Action::class.java.classLoader)
                onHoldAction = parcel.readParcelable<Notification.Action>(Notification.Action::class.java.classLoader)
                incomingCallEndCallAction = parcel.readParcelable<Notification.Action>(Notification.Action::class.java.classLoader)
                incomingCallAcceptCallAction = parcel.readParcelable<Notification.Action>(Notification.Action::class.java.classLoader)
            }
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<NotificationInformation?> {
            return arrayOfNulls(size)
        }
    }
}
