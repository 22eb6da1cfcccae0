/*
 * Parcelable record of the packet, byte, loss and discard counters for one direction of an audio
 * stream, so it can be sent through a Parcel.
 */
package com.nordemex.sipservice.shared

import android.os.Parcel
import android.os.Parcelable

/**
 * One direction (received or sent) of a call's audio stream, as its RTCP counts it.
 */
data class RtpStreamStats(val packets: Long, val bytes: Long, val lost: Long, val discarded: Long) : Parcelable {

    /**
     * The write order packets, bytes, lost, discarded must match the read order in
     * createFromParcel, or the values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(packets)
        parcel.writeLong(bytes)
        parcel.writeLong(lost)
        parcel.writeLong(discarded)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RtpStreamStats> {
        override fun createFromParcel(parcel: Parcel) =
            RtpStreamStats(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong())

        override fun newArray(size: Int): Array<RtpStreamStats?> = arrayOfNulls(size)
    }
}
