/*
 * Parcelable value that pairs a codec id with its priority and is ordered for sorting codec lists.
 */
package com.nordemex.sipservice.internal.pjsip

import android.os.Parcel
import android.os.Parcelable

/**
 * A codec of the SIP stack (e.g. "G722/16000/1") with its priority, 0 (off) to 255. Sorted, the
 * codec of highest priority comes first.
 */
data class CodecPriority(val codecId: String, val priority: Int) : Parcelable, Comparable<CodecPriority> {

    /**
     * Higher priority comes first and ties go by codec id, ascending: (A,200) sorts before (B,100)
     * because 100.compareTo(200) is -1, and (A,50) sorts before (B,50). The result is zero only
     * for equal pairs, which matches equals.
     */
    override fun compareTo(other: CodecPriority): Int =
        if (priority != other.priority) other.priority.compareTo(priority) else codecId.compareTo(other.codecId)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(codecId)
        parcel.writeInt(priority)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CodecPriority> {
        override fun createFromParcel(parcel: Parcel) = CodecPriority(parcel.readString()!!, parcel.readInt())

        override fun newArray(size: Int): Array<CodecPriority?> = arrayOfNulls(size)
    }
}
